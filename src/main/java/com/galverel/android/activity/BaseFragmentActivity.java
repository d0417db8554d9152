package com.galverel.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.galverel.android.ui.BaseApplication;

/**
 * Base of the fragment-hosting screens. The subclass sets its own content view before calling
 * super.onCreate; this then runs {@link #findViewById()}, {@link #setListener()} and {@link #init()}.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    protected BaseApplication mBaseApplication;

    protected abstract void findViewById();

    protected abstract void setListener();

    protected abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBaseApplication = (BaseApplication) getApplication();
        findViewById();
        setListener();
        init();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void openActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }
}
