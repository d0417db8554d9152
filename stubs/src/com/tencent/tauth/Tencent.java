/*
 * Stand-in for the QQ sign-in SDK's Tencent entry point (com.tencent.tauth), a sign-in service
 * that cannot be reached here. login() signs the device's stand-in QQ account in at once: its
 * openid is made once per app install and kept in the stand-in's own preferences.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context.getApplicationContext();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    /**
     * Ignores activity and scope and completes at once with a local openid and token, never
     * cancelling; the SDK opens QQ or a web page first.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        SharedPreferences sp = context.getSharedPreferences("qq_signin_standin", Context.MODE_PRIVATE);
        String openid = sp.getString("openid", null);
        if (openid == null) {
            openid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            sp.edit().putString("openid", openid).apply();
        }
        try {
            JSONObject res = new JSONObject();
            res.put("ret", 0);
            res.put("openid", openid);
            res.put("access_token", Integer.toHexString((appId + openid).hashCode()));
            res.put("expires_in", "7776000");
            listener.onComplete(res);
        } catch (Exception e) {
            listener.onError(new UiError(-1, e.toString(), null));
        }
        return 0;
    }
}
