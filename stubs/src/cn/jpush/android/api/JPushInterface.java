/*
 * Stand-in for JPush's cn.jpush.android.api.JPushInterface (not served; the push service is not
 * rebuilt). The real calls report an activity's resume and pause to the push statistics; here they
 * are only logged.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    public static void onResume(Context context) {
        Log.d("JPush", "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d("JPush", "onPause " + context.getClass().getSimpleName());
    }
}
