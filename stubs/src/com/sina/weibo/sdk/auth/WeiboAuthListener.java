/* Stand-in for the Weibo sign-in SDK's result listener (com.sina.weibo.sdk.auth.WeiboAuthListener). */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onWeiboException(RuntimeException e);

    void onCancel();
}
