/*
 * Stand-in for the Weibo sign-in SDK's SsoHandler (com.sina.weibo.sdk.auth.sso), a sign-in
 * service that cannot be reached here. authorize() signs the device's stand-in Weibo account in at
 * once: its uid is made once per app install and kept in the stand-in's own preferences.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.Random;

public class SsoHandler {
    private final Activity activity;
    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    /**
     * Completes at once with a locally made uid and token and never cancels or errors; the SDK
     * opens the Weibo app or a web page first and reports later.
     */
    public void authorize(WeiboAuthListener listener) {
        SharedPreferences sp = activity.getSharedPreferences("weibo_signin_standin", Context.MODE_PRIVATE);
        String uid = sp.getString("uid", null);
        if (uid == null) {
            uid = String.valueOf(1000000000L + new Random().nextInt(999999999));
            sp.edit().putString("uid", uid).apply();
        }
        Bundle values = new Bundle();
        values.putString("uid", uid);
        values.putString("access_token", Integer.toHexString((authInfo.getAppKey() + uid).hashCode()));
        values.putString("expires_in", "157679999");
        listener.onComplete(values);
    }
}
