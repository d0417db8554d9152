/*
 * Shows a web page in a WebView under a toolbar, with an optional share action. init sets up the
 * WebView, reads the "url" and "msg" extras from the starting intent, titles the toolbar with msg,
 * loads the page and decides whether the share item is shown. invalidateOptionsMenu then makes
 * onPrepareOptionsMenu apply that choice. Tapping a toolbar menu item opens the ShareSDK share
 * dialog for the current url, and the back key walks back through the page history before leaving
 * the screen.
 */
package com.galverel.android.activity;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.galverel.android.framework.utils.MyLog;
import com.galverel.android.full.expert.R;
import com.galverel.android.ui.widget.TitleBarLayout;

import java.util.HashMap;

/***
 * 介绍webview
 */
public class WebViewActivity extends BaseActivity implements TitleBarLayout.ITitleBarBack {
    @Bind(R.id.wv_protocal)
    WebView mWebView;
    @Bind(com.galverel.service.R.id.toolbar)
    Toolbar toolbar;
    /**
     * Both are set once in init from the intent extras: url is loaded and also shared, and msg is
     * the toolbar title and decides whether the share item is visible.
     */
    private String url, msg;

    /**
     * True only when msg equals the same title that showShare uses; onPrepareOptionsMenu reads it
     * to show or hide the share item.
     */
    private boolean isTest = false;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.text, menu);
        // The item from the menu resource is relabeled as the share action and forced onto the
        // action bar.
        MenuItem item = menu.findItem(R.id.ab_title);
        item.setTitle("分享");
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    /**
     * Runs again after invalidateOptionsMenu in init, so the item is hidden for any page whose msg
     * differs from that title, including a null msg.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        //dymaic change MenuItem
        if (isTest) {
            MenuItem item = menu.findItem(R.id.ab_title);
            item.setVisible(true);
        } else {
            MenuItem item = menu.findItem(R.id.ab_title);
            item.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_protocol;
    }


    @Override
    protected void init() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.requestFocus();
        Bundle mBundle = getIntent().getExtras();
        url = mBundle.getString("url");
        msg = mBundle.getString("msg");
        addActionBar(toolbar, msg);
        // The listener ignores which item was tapped and always shares the current url with a
        // fixed image, title and text.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                showShare("http://www.app-site.example/public/statics/images/phonelogo.png","心理测试", "给力心理测试", url);
                return true;
            }
        });
        mWebView.loadUrl(url);
        // The flag is set before the menu refresh below, so the refresh sees it; TextUtils.equals
        // returns false for a null msg.
        if (TextUtils.equals(msg, "心理测试")) {
            isTest = true;
        } else {
            isTest = false;
        }
        invalidateOptionsMenu();
    }


    @Override
    public void onBackListener() {
        finish();
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            MyLog.d("GWebViewActivity", "url--->" + url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // Back first steps through the WebView's own history; only when there is none does the
        // default key handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            ret = true;
        } else
            ret = super.onKeyDown(keyCode, event);

        return ret;
    }

    /**
     * Builds a one-shot OnekeyShare request. The image string is used as image path, image url and
     * file path, and the page url as title link, link and site link. The callbacks only log, the
     * content customizer leaves each platform's parameters unchanged, and show opens the share
     * interface in dialog mode.
     */
    private void showShare(String pic, String title, String comment, String url) {
        OnekeyShare oks = new OnekeyShare();
        oks.setAddress("12345678901");
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(comment);
        oks.setImagePath(pic);
        oks.setImageUrl(pic);
        oks.setUrl(url);
        oks.setFilePath(pic);
        oks.setComment("分享");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(url);
        oks.setLatitude(23.056082f);
        oks.setLongitude(113.38571f);
        oks.setSilent(false);
        oks.setDialogMode();
        oks.disableSSOWhenAuthorize();
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                MyLog.d(TAG, "onError");
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                MyLog.e(TAG, "onComplete");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                MyLog.d(TAG, "onCancel");
            }
        });
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams shareParams) {

            }
        });
        // 启动分享GUI
        oks.show(this);
    }

}
