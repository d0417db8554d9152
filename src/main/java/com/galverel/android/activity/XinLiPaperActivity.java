/*
 * Shows an article page in a WebView, first opened with a URL signed from the logged-in user's id,
 * a timestamp and an MD5 check, and lets the user share single detail pages. The page client
 * records each finished URL for pull-to-refresh and decides, by the URL's prefix, whether sharing
 * is allowed, while the page's script supplies the title, description, image and link through
 * getInfo. Both paths call invalidateOptionsMenu, so onPrepareOptionsMenu shows or hides the share
 * item from canShare, and selecting it opens a share dialog with the stored values.
 */
package com.galverel.android.activity;

import android.content.Intent;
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

public class XinLiPaperActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * ToolBar
     **/
    @Bind(com.galverel.service.R.id.toolbar)
    Toolbar toolbar;

    /**
     * 加载网页
     ***/
    @Bind(R.id.webview)
    WebView mWebView;

    /**
     * 刷新控件
     **/
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout refreshLayout;

    /**
     * The three %s slots are filled in order with uid, timestamp and md5check in init and
     * onActivityResult; with no login, all three are empty strings.
     */
    private String url = "https://m.article-site.example/article?uid=%s&timestamp=%s&md5check=%s";
    /**
     * Set to the last URL reported by onPageFinished; onRefresh reloads this page, not the signed
     * entry URL.
     */
    private String reLoadUrl;
    /**
     * Written by getInfo and blanked by onPageFinished on pages that are not detail pages; sharing
     * needs msg_title to be non-empty.
     */
    private String msg_title, msg_desc, msg_cdn_url, msg_link;

    /**
     * True only while the last finished page URL contains the detail prefix; it drives both the
     * visibility of the share item and the share action.
     */
    private boolean canShare = false;


    /**
     * Page scripts reach this under the name setJSShare, registered in init; it stores the four
     * values and rebuilds the menu so the share item matches the current state.
     */
    @JavascriptInterface
    public void getInfo(String title, String desc,
                        String imgUrl, String link) {
        msg_title = title;
        msg_desc = desc;
        msg_cdn_url = imgUrl;
        msg_link = link;
        invalidateOptionsMenu();
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            MyLog.d("GWebViewActivity", "url--->" + url);
            reLoadUrl = url;
            // The signed entry URL has the form /article?uid=..., which lacks /article/detail, so
            // it turns sharing off and wipes any values getInfo stored; only a detail page keeps
            // them.
            if (url.contains("https://m.article-site.example/article/detail")) {
                canShare = true;
            } else {
                canShare = false;
                msg_title = "";
                msg_desc = "";
                msg_cdn_url = "";
                msg_link = "";
            }
            invalidateOptionsMenu();
            // Stops the spinner that a pull-to-refresh started once the reloaded page finishes.
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both items are shown as action buttons, but the write item is hidden here and again on
        // every prepare, so it never appears.
        getMenuInflater().inflate(R.menu.share, menu);
        MenuItem shareItem = menu.findItem(R.id.ab_share);
        // 设置显示的模式
        MenuItemCompat.setShowAsAction(shareItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuItem writeItem = menu.findItem(R.id.ab_write);
        menu.findItem(R.id.ab_write).setVisible(false);
        MenuItemCompat.setShowAsAction(writeItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Log.d("XinYuWeiBoActivity", "canShare: " + canShare);
        menu.findItem(R.id.ab_write).setVisible(false);
        // Evaluated each time the menu is invalidated, which happens after each page finish and
        // each getInfo call.
        if (canShare) {
            menu.findItem(R.id.ab_share).setVisible(true);
        } else {
            menu.findItem(R.id.ab_share).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The up arrow walks back through the web history first and closes the activity only
            // when there is no earlier page.
            case android.R.id.home:
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
                break;

            case R.id.ab_share:
                // There are two failure toasts: on a detail page whose script has not yet supplied
                // a title, and on any page that is not a detail page.
                if (canShare) {
                    if (!TextUtils.isEmpty(msg_title)) {
                        showShare(msg_cdn_url, msg_title, msg_desc, msg_link);
                    } else {
                        showToast("拉取分享内容失败！");
                    }
                } else {
                    showToast("只能分享单条微博！");
                }
                break;
        }
        // Returns true for every item, including unknown ids, so no item falls through to the
        // superclass.
        return true;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_xinyu_weibo;
    }

    @Override
    protected void init() {
        // Keeps the keyboard hidden on entry and resizes the layout when it opens, so page inputs
        // stay visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        addCustomActionBar(toolbar, "心理文章");
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorScheme(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        // JavaScript is enabled just above, which is what lets the page call getInfo on this
        // activity.
        mWebView.addJavascriptInterface(this, "setJSShare");
        mWebView.requestFocus();
        LoginRes loginBean = mBaseApplication.getLoginBean();
        String uid = "";
        String timestamp = "";
        String md5check = "";
        // The URL is signed only when logged in: md5check is the MD5 of uid, the millisecond
        // timestamp, the user's public password and a fixed suffix, joined in that order. For
        // example, uid 42 and timestamp 1000 hash "421000" followed by the password and the
        // suffix.
        if (loginBean != null) {
            uid = loginBean.getUserid();
            timestamp = System.currentTimeMillis() + "";
            String publicpassword = loginBean.getPublicpassword();
            md5check = MD5.doMD5(uid + timestamp + publicpassword + "MD5_SALT_PLACEHOLDER");
        }
        String showUrl = String.format(url, uid, timestamp, md5check);
        // the URL carries the login check value, so only the uid is logged
        MyLog.d(TAG, "showUrl for uid: " + uid);
        mWebView.loadUrl(showUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // On an OK result for request 1001, the signed URL is rebuilt exactly as in init
                // from the current login, with a fresh timestamp, so the page reloads as the newly
                // logged-in user.
                case 1001:
                    LoginRes loginBean = mBaseApplication.getLoginBean();
                    String uid = "";
                    String timestamp = "";
                    String md5check = "";
                    if (loginBean != null) {
                        uid = loginBean.getUserid();
                        timestamp = System.currentTimeMillis() + "";
                        String publicpassword = loginBean.getPublicpassword();
                        md5check = MD5.doMD5(uid + timestamp + publicpassword + "MD5_SALT_PLACEHOLDER");
                    }
                    String showUrl = String.format(url, uid, timestamp, md5check);
                    // the URL carries the login check value, so only the uid is logged
                    MyLog.d(TAG, "showUrl for uid: " + uid);
                    mWebView.loadUrl(showUrl);
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key consumes the web history before passing the event to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The same link fills the title URL, the share URL and the site URL, and the title, text and
     * image come from the values getInfo stored.
     */
    private void showShare(String img_url, String title, String text, String link) {
        OnekeyShare oks = new OnekeyShare();
        oks.setAddress("12345678901");
        // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
        oks.setTitle(title);
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(link);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(text);
        oks.setImageUrl(img_url);
        oks.setUrl(link);
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment("分享");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(link);
        //经緯度
        oks.setLatitude(23.056082f);
        oks.setLongitude(113.38571f);
        // 是否直接分享
        oks.setSilent(false);
        // 设置对话框主题
        oks.setDialogMode();
        oks.disableSSOWhenAuthorize();
        // The outcomes are only logged; the user gets no feedback on success, error or cancel.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                // 回调函数
                MyLog.d(TAG, "onError");
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                // 回调函数
                MyLog.e(TAG, "onComplete");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                // 回调函数
                MyLog.d(TAG, "onCancel");
            }
        });

        // It leaves the share parameters unchanged, so every platform receives the values set
        // above.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // ShareSDK在用户点击分享内容时抛出的回调接口，通过该接口可以改变分享的内容
            }

        });
        // 启动分享GUI
        oks.show(this);
    }


    @Override
    public void onRefresh() {
        // The spinner is cleared by onPageFinished when this load completes.
        mWebView.loadUrl(reLoadUrl);
    }

    /**
     * The close text view finishes the activity at once, ignoring the web history, unlike the up
     * arrow and the back key. The toolbar's own title is turned off so only the custom title text
     * shows.
     */
    private void addCustomActionBar(Toolbar mToolbar, String strTitle) {
        TextView mClose = (TextView) mToolbar.findViewById(R.id.tvClose);
        mClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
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
