/*
 * Shows a weibo web page inside a WebView and links it to the native action bar. init signs the
 * start URL with the logged-in user's id, a millisecond timestamp and an MD5 check, then loads it.
 * MyWebViewClient records every finished page, decides whether the share item or the write item is
 * visible, and asks for the menu to be rebuilt. Page script passes share text in through getInfo,
 * and the share item hands those fields to showShare. Writing opens SendWeiBoActivity for request
 * 1001, and a successful return reloads a freshly signed start URL.
 */
package com.galverel.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.galverel.android.framework.bean.responsebean.LoginRes;
import com.galverel.android.framework.utils.MD5;
import com.galverel.android.framework.utils.MyLog;
import com.galverel.android.full.expert.R;

import java.util.HashMap;

public class XinYuWeiBoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The generated ViewBinder fills these fields and requires each of the ids to be present in
     * the layout.
     */
    @Bind(R.id.webview)
    WebView mWebView;

    @Bind(com.galverel.service.R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout refreshLayout;

    /**
     * Template with three %s slots that String.format fills in order with uid, timestamp and
     * md5check; init and onActivityResult both build their URL from it.
     */
    private String url = "http://m.site.example/" + "weibo" + "?uid=%s"
            + "&timestamp=%s" + "&md5check=%s";

    /**
     * 分享
     */
    private String msg_title;
    /**
     * Like msg_title, these are written by getInfo and reset to empty by onPageFinished whenever
     * the finished page is not a comment page.
     */
    private String msg_desc;
    private String msg_cdn_url;
    private String msg_link;

    /**
     * Full URL of the last page that finished loading, query included. onRefresh reloads exactly
     * this, so a pull-to-refresh reuses the old timestamp and check instead of signing again.
     */
    private String reLoadUrl;
    /**
     * True only while the last finished page is a comment page; onPrepareOptionsMenu shows the
     * share item when it is true and the write item otherwise.
     */
    private boolean canShare = false;

    /**
     * Exposed to page script under the name setJSShare, registered in init. It stores the four
     * share values and rebuilds the menu so that onPrepareOptionsMenu runs again.
     */
    @JavascriptInterface
    public void getInfo(
            String msg_title,
            String msg_desc,
            String msg_cdn_url,
            String msg_link
    ) {
        this.msg_title = msg_title;
        this.msg_desc = msg_desc;
        this.msg_cdn_url = msg_cdn_url;
        this.msg_link = msg_link;

        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate menu to add items to action bar if it is present.
        getMenuInflater().inflate(R.menu.share, menu);
        // Both items are created as always-shown actions; onPrepareOptionsMenu decides afterwards
        // which one is actually visible.
        MenuItem shareItem = menu.findItem(R.id.ab_share);
        shareItem.setTitle("分享");
        MenuItemCompat.setShowAsAction(shareItem, MenuItem.SHOW_AS_ACTION_ALWAYS);

        MenuItem writeItem = menu.findItem(R.id.ab_write);
        writeItem.setTitle("写微博");
        MenuItemCompat.setShowAsAction(writeItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Log.d("XinYuWeiBoActivity", "canShare: " + canShare);
        // Exactly one of the two items is visible at a time: share on a comment page, write
        // everywhere else.
        if (canShare) {
            menu.findItem(R.id.ab_share).setVisible(true);
            menu.findItem(R.id.ab_write).setVisible(false);
        } else {
            menu.findItem(R.id.ab_share).setVisible(false);
            menu.findItem(R.id.ab_write).setVisible(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Event handling for all menu items.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            //back home button
            case android.R.id.home:
                // Home first walks back through the web history and finishes the activity only
                // when there is no earlier page left.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                    break;
                }
                finish();
                break;
            case R.id.ab_write:

                // Writing requires a login. Request code 1001 is what onActivityResult matches in
                // order to reload the page.
                LoginRes loginBean = mBaseApplication.getLoginBean();
                if (loginBean != null) {
                    Bundle bundle = new Bundle();
                    openActivityForResult(SendWeiBoActivity.class, bundle, 1001);
                } else {
                    showToast("您尚未登录，请登录后再操作！");
                }
                break;
            case R.id.ab_share:

                // Sharing needs both a comment page and a non-empty title from getInfo; otherwise
                // a toast tells the user which one is missing.
                if (canShare) {
                    if (!TextUtils.isEmpty(msg_title)) {
                        showShare(msg_cdn_url, msg_title,
                                msg_desc, msg_link);
                    } else {
                        showToast("拉取分享内容失败！");
                    }

                } else {
                    showToast("只能分享单条微博！");
                }
                break;
        }
        // Returns true for every item, including ids not handled above, so the selection is always
        // reported as consumed.
        return true;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_xinyu_weibo;
    }

    @Override
    protected void init() {
        // Keeps the keyboard hidden at start and resizes the window when the keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        addCustomActionBar(toolbar, "心情微博");

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorScheme(
                android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light
        );

        // JavaScript must be enabled for the page to call getInfo through the setJSShare interface
        // added below.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.addJavascriptInterface(this, "setJSShare");
        mWebView.requestFocus();

        // Without a login all three values stay empty and the URL carries no signature. With a
        // login, the check is the MD5 of userid, timestamp, public password and a fixed suffix,
        // joined in that order. For example, userid 7 and timestamp 1000 hash the string 71000
        // followed by the password and the suffix.
        String userid = "", timestamp = "", publicPassword = "", md5check = "";
        LoginRes loginBean = mBaseApplication.getLoginBean();
        if (loginBean != null) {
            userid = loginBean.getUserid();
            timestamp = System.currentTimeMillis() + "";
            publicPassword = loginBean.getPublicpassword();
            String md5Str = userid + timestamp + publicPassword + "MD5_SALT_PLACEHOLDER";
            md5check = MD5.doMD5(md5Str);
        }
        String showUrl = String.format(url, userid, timestamp, md5check);
        MyLog.d(TAG, "showUrl loaded for uid: " + userid);
        mWebView.loadUrl(showUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only after a successful return from the write screen. A new timestamp is taken,
        // so the check is regenerated rather than reusing reLoadUrl.
        if (resultCode == RESULT_OK && requestCode == 1001) {

            String userid = "", timestamp = "", publicPassword = "", md5check = "";
            LoginRes loginBean = mBaseApplication.getLoginBean();
            if (loginBean != null) {
                userid = loginBean.getUserid();
                timestamp = System.currentTimeMillis() + "";
                publicPassword = loginBean.getPublicpassword();
                String md5Str = userid + timestamp + publicPassword + "MD5_SALT_PLACEHOLDER";
                md5check = MD5.doMD5(md5Str);
            }
            String showUrl = String.format(url, userid, timestamp, md5check);
            MyLog.d(TAG, "showUrl loaded for uid: " + userid);
            mWebView.loadUrl(showUrl);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // The back key is consumed while the WebView has history, so the activity is left only
        // from the first page.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && mWebView.canGoBack()) {
            flag = true;      //做其他处理，不再执行父类方法
            mWebView.goBack();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }


    /**
     * Receives page-finished events and keeps reLoadUrl, canShare and the share fields in step
     * with the page now shown.
     */
    private class MyWebViewClient extends WebViewClient {

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Splitting on the escaped question mark keeps only the part before the first ?, so
            // for example a/weibo?uid=7 is logged as a/weibo.
            MyLog.d("GWebViewActivity", "url--->" + url.split("\\?")[0]);   // the query may carry md5check
            reLoadUrl = url;
            // Any URL that contains the comment path followed by a query counts as a single-post
            // page that may be shared.
            if (url.contains("http://m.site.example/weibo/comment?")) {
                canShare = true;
            } else {
                canShare = false;
                // Clearing the fields here means share data from an earlier comment page is never
                // offered on another page.
                msg_title = "";
                msg_desc = "";
                msg_cdn_url = "";
                msg_link = "";
            }
            // Rebuilds the menu after canShare changes, then ends the pull-to-refresh spinner
            // started by onRefresh; the null check skips the spinner when the field is not bound.
            invalidateOptionsMenu();
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * 分享
     */
    private void showShare(String imgUrl, String title, String text, String url) {
        // Builds a OnekeyShare dialog from the page's share values. url serves as the title link,
        // the content link and the site link, and the callbacks only log the outcome.
        final OnekeyShare oks = new OnekeyShare();
        oks.setAddress("12345678901");
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(text);
        oks.setImageUrl(imgUrl);
        oks.setUrl(url);
        oks.setComment("分享");
        oks.setSite(this.getString(R.string.app_name));
        oks.setSiteUrl(url);
        oks.setLatitude(23.056082f);
        oks.setLongitude(113.385711f);

        oks.setSilent(false);
        oks.setDialogMode();

        // 在自动授权时可以禁用SSO方式
        oks.disableSSOWhenAuthorize();

        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                MyLog.d(TAG, "onError");
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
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
        oks.show(this);
    }

    @Override
    public void onRefresh() {
        // Loads reLoadUrl again; the spinner is stopped in onPageFinished once that load
        // completes.
        mWebView.loadUrl(reLoadUrl);
    }

    private void addCustomActionBar(Toolbar mToolbar, String strTitle) {
        // The toolbar's own title TextView shows strTitle, which is why the built-in action bar
        // title is turned off below. The close view finishes the activity directly and skips the
        // web history that home and back walk through.
        TextView mClose = (TextView) mToolbar.findViewById(R.id.tvClose);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView mTitle = (TextView) mToolbar.findViewById(com.galverel.service.R.id.toolbar_title);
        mTitle.setText(strTitle);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
