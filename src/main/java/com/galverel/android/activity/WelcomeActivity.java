/*
 * Acts as a splash screen. init stores the screen width, height and density in static fields of
 * ConstantUtil, then posts a task that opens MainActivity and finishes this activity after 500 ms.
 * Each onResume also starts the login service.
 */
package com.galverel.android.activity;

import android.os.Handler;
import android.util.DisplayMetrics;

import com.galverel.android.framework.service.LoginService;
import com.galverel.android.framework.utils.ConstantUtil;
import com.galverel.android.full.expert.R;

public class WelcomeActivity extends BaseActivity {


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void init() {
        //屏幕宽高常量保存
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        ConstantUtil.SCREEN_WIDTH = dm.widthPixels;
        ConstantUtil.SCREEN_HEIGHT = dm.heightPixels;
        ConstantUtil.DENSITY = dm.density;
        new Handler().postDelayed(goHomeRunnable,500);
    }

    Runnable goHomeRunnable = new Runnable() {
        @Override
        public void run() {
            openActivity(MainActivity.class);
            finish();
        }
    };



    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so coming back to this screen before the delayed task
        // finishes starts the login again.
        startLoginSerice();
    }

    private void startLoginSerice() {
        LoginService.startGLZXLogin(this);
    }



}
