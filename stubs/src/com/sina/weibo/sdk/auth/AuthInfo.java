/* Stand-in for the Weibo sign-in SDK's app description (com.sina.weibo.sdk.auth.AuthInfo). */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    private final String appKey;

    /**
     * Only appKey is kept; the SDK's AuthInfo also keeps redirectUrl and scope.
     */
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }
}
