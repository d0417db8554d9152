/*
 * A lighter twin of BaseFragment. It keeps the same cached activity, context and application
 * fields and the same toast and activity-start helpers. It has a single init hook and no login or
 * for-result helpers.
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

import com.galverel.android.ui.BaseApplication;

/**
 * Base of the ButterKnife fragments: the subclass inflates (or reuses) and binds {@link #mView},
 * then calls super.onCreateView, which runs {@link #init()} on every view creation and returns
 * mView.
 */
public abstract class BaseFragmentEx extends Fragment {

    protected String TAG = getClass().getSimpleName();

    protected View mView;

    protected Activity mActivity;

    protected Context mContext;

    protected BaseApplication mBaseApplication;

    protected abstract void init();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Filled before onCreateView, so init can rely on mActivity, mContext and
        // mBaseApplication. The cast requires the application class to be BaseApplication.
        mActivity = getActivity();
        mContext = mActivity;
        mBaseApplication = (BaseApplication) mActivity.getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs each time the view is created, including when a kept mView is returned again, so
        // init must be safe to repeat.
        init();
        return mView;
    }

    public void showToast(String msg) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(mActivity, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }
}
