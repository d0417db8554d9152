/*
 * Shared base for fragments. onAttach caches the host activity, its context and the application
 * object. Helper methods build intents to start activities, optionally with extras or a request
 * code. The login-gated open checks the application's login bean to choose between the login
 * screen and the target.
 */
package com.galverel.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galverel.android.activity.LoginActivity;
import com.galverel.android.ui.BaseApplication;

/**
 * Base of the plain fragments. The subclass inflates (or reuses) {@link #mView}, then calls
 * super.onCreateView, which runs {@link #findViewById()}, {@link #setListener()} and {@link #init()}
 * on every view creation and returns mView.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The subclass's simple name, resolved at construction, for use as a log tag.
     */
    protected String TAG = getClass().getSimpleName();

    protected View mView;

    protected Activity mActivity;

    protected Context mContext;

    protected BaseApplication mBaseApplication;

    protected abstract void findViewById();

    protected abstract void setListener();

    protected abstract void init();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached here because onAttach runs before onCreateView, so findViewById, setListener and
        // init may use these fields. The cast fails unless the application class is
        // BaseApplication.
        mActivity = getActivity();
        mContext = mActivity;
        mBaseApplication = (BaseApplication) mActivity.getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        findViewById();
        setListener();
        init();
        return mView;
    }

    protected View findViewById(int id) {
        // Valid only after the subclass has assigned mView; the no-argument findViewById hook runs
        // after that assignment, so it may call this.
        return mView.findViewById(id);
    }

    public void showToast(String msg) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(mActivity, cls);
        // Null extras are skipped, so callers may pass null when there is nothing to send.
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    public void openActivityForResult(Class<?> cls, Bundle extras, int requestCode) {
        Intent intent = new Intent(mActivity, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Logged out: opens the login screen for a result with this request code. Logged in: opens
     * the target itself with no result, so the re-open on an OK login result does not loop.
     */
    public void openActivityForResultNeedLogin(Class<?> cls, int requestCode) {
        if (mBaseApplication.getLoginBean() == null) {
            Bundle bundle = new Bundle();
            // Only the request code reaches the login screen, not cls, so the caller's result
            // handling decides what opens afterwards.
            bundle.putBoolean("needAutoLogo", false);
            openActivityForResult(LoginActivity.class, bundle, requestCode);
        } else {
            openActivity(cls);
        }
    }
}
