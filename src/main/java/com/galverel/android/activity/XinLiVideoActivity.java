/*
 * Shows a web page in a WebView whose address carries the logged-in user's id, a millisecond
 * timestamp and an MD5 check built from them, and keeps navigation inside the page. init sets up
 * the toolbar, pull-to-refresh and both web clients before the first load. MyWebViewClient records
 * each finished URL in reLoadUrl, which onRefresh reloads. MyChromeClient swaps the WebView in
 * framelayout for a fullscreen video view and back. Back and the up arrow step back through web
 * history before closing, while the toolbar close button finishes at once, and the share item
 * opens a share dialog for the same address with all three query values empty.
 */
package com.galverel.android.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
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

public class XinLiVideoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Filled in by the generated binder; the toolbar id comes from a different R class than the
     * other three views.
     */
    @Bind(com.galverel.service.R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.framelayout)
    FrameLayout framelayout;
    @Bind(R.id.webview)
    WebView mWebView;
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout refreshLayout;
    /**
     * Set from page script through getInfo.
     */
    private String msg_title;
    private String msg_desc;
    private String msg_cdn_url;
    private String msg_link;
    /**
     * Three %s slots filled in order with uid, timestamp and md5check; formatting it with three
     * empty strings keeps every parameter present but blank.
     */
    private String url = "http://m.video.example/video?uid=%s&timestamp=%s&md5check=%s";
    /**
     * Built in init; onActivityResult formats its own local copy, so this field keeps the first
     * address.
     */
    private String showUrl;
    /**
     * Last URL reported by onPageFinished, query included; null until the first page has finished.
     */
    private String reLoadUrl;
    private View myView = null;                                     //视频全屏
    private boolean canShare = false;                               // 是否能分享
    /**
     * Set together with myView when fullscreen starts, and told when that view is taken down.
     */
    private WebChromeClient.CustomViewCallback myCallBack = null;

    /**
     * Exposed to page script on the object named setJSShare in init; JavaScript calls to it arrive
     * on a WebView background thread, not the UI thread.
     */
    @JavascriptInterface
    public void getInfo(String msg_title, String msg_desc, String msg_cdn_url, String msg_link) {       //供js调用
        this.msg_title = msg_title;
        this.msg_desc = msg_desc;
        this.msg_cdn_url = msg_cdn_url;
        this.msg_link = msg_link;
        // The menu is rebuilt through onCreateOptionsMenu on the next pass.
        invalidateOptionsMenu(); /* 强制重新绘制menu */
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share item is pinned to the bar, while the write item from the same menu resource is
        // hidden, so only sharing is offered.
        getMenuInflater().inflate(R.menu.share, menu);
        MenuItem share = menu.findItem(R.id.ab_share);
        MenuItemCompat.setShowAsAction(share, MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuItem write = menu.findItem(R.id.ab_write);
        menu.findItem(R.id.ab_write).setVisible(false);
        MenuItemCompat.setShowAsAction(write, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow acts like the back key: it walks the web history first and finishes
                // only when there is none.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.ab_share:
                // The page as a logged-out visitor opens it: the uid and md5check stay with this user.
                showShare("http://www.share.example/public/statics/images/phonelogo.png", "心理视频", "示例咨询服务",
                        String.format(url, "", "", ""));
                break;
            default:
                break;
        }
        // Every item returns true, so selections count as handled even in the default branch.
        return true;
    }


    @Override
    protected void init() {
        // The keyboard starts hidden, and the window resizes when it opens so page inputs stay
        // visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);                //设置输入法显示模式
        addCustomActionBar(toolbar, "心理视频");                      //添加actionbar
        // A pull calls onRefresh, and the spinner stops only when onPageFinished runs.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorScheme(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);        //允许js自动打开窗口
        mWebView.getSettings().setLoadWithOverviewMode(true);                         //缩放至充满WebView
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);  //增加单列显示
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);                      //使插件支持
        mWebView.getSettings().setJavaScriptEnabled(true);                                     //使可以执行js脚本
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setBuiltInZoomControls(false);                                  //不支持缩放
        // Both clients are set before the loadUrl below, so the first page's finish and any
        // fullscreen request reach them.
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyChromeClient());
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");//用于处理网页中出现未知编码的情况
        // With JavaScript enabled above, the page can call setJSShare.getInfo(...) to hand over
        // its share details.
        mWebView.addJavascriptInterface(this, "setJSShare");         //将当前类作为js回调连接
        mWebView.requestFocus();                                                //调用requestFocus方法是为了使WebView获取键盘输入的焦点
        LoginRes loginBean = mBaseApplication.getLoginBean();
        String uid = "";
        String timestamp = "";
        String md5check = "";
        // Without a login bean all three values stay empty, giving uid=&timestamp=&md5check= in
        // the query.
        if (null != loginBean) {
            uid = loginBean.getUserid();
            timestamp = System.currentTimeMillis() + "";
            String publicpassword = loginBean.getPublicpassword();
            // The hash covers the plain concatenation with no separators: uid 42 and timestamp t
            // hash "42" + t + password + the fixed suffix, and that same t is placed in the URL
            // beside it.
            md5check = MD5.doMD5(uid + timestamp + publicpassword + "MD5_SALT_PLACEHOLDER");
        }
        showUrl = String.format(url, uid, timestamp, md5check);
        // Only the uid is logged, not the full address with its check value.
        MyLog.d(TAG, "showUrl loaded for uid: " + uid);
        mWebView.loadUrl(showUrl);                 //加载网址
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_xinli_video;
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
                // Builds the same URL as init with a fresh timestamp, so the page reloads with the
                // login state present when the result arrives; other request codes and non-OK
                // results do nothing.
                case 1001:
                    LoginRes loginBean = mBaseApplication.getLoginBean();
                    String uid = "";
                    String timestamp = "";
                    String md5check = "";
                    if (null != loginBean) {
                        uid = loginBean.getUserid();
                        timestamp = System.currentTimeMillis() + "";
                        String publicpassword = loginBean.getPublicpassword();
                        md5check = MD5.doMD5(uid + timestamp + publicpassword + "MD5_SALT_PLACEHOLDER");
                    }
                    // This local shadows the showUrl field, which keeps the value set in init.
                    String showUrl = String.format(url, uid, timestamp, md5check);
                    MyLog.d(TAG, "showUrl loaded for uid: " + uid);
                    mWebView.loadUrl(showUrl);
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {                                 // 点击返回键时  网页返回 app不直接关闭
        boolean ret = true;
        // Back is consumed while the WebView has history; otherwise the key goes to the base class
        // and its result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            // 按返回键返回上一次浏览的页面
            mWebView.goBack();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * The title link, content link and site link all get the same url argument; only the image,
     * title and text vary by caller.
     */
    private void showShare(String imgUrl, String title, String text, String url) {
        OnekeyShare oks = new OnekeyShare();
        oks.setAddress("12345678901");
        // title标题
        oks.setTitle(title);
        // titleUrl是标题的网络链接
        oks.setTitleUrl(url);
        // text是分享文本
        oks.setText(text);
        // 分享图片的网络地址
        oks.setImageUrl(imgUrl);
        // 分享的链接
        oks.setUrl(url);
        // comment是对这条分享的评论
        oks.setComment("分享");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(url);

        // 令编辑页面显示为Dialog模式
        oks.setDialogMode();

        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // 经纬度
        oks.setLatitude(23.056082f);
        oks.setLongitude(113.385711f);


        // 是否直接分享（true则直接分享）
        oks.setSilent(false);

        // Results are only logged; nothing is shown to the user or retried.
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
        // The empty customizer leaves the parameters set above unchanged for every platform.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
            }
        });

        // 启动分享GUI
        oks.show(this);
    }

    @Override
    public void onRefresh() {
        // Reloads the last finished URL with its original timestamp and md5check, not newly built
        // ones as in init.
        mWebView.loadUrl(reLoadUrl);
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            MyLog.d("GWebViewActivity", "url--->" + url.split("\\?")[0]);   // the query may carry md5check
            // Stored after every finished page, including in-page navigation, so a refresh reloads
            // the page the user is on.
            reLoadUrl = url;
            // Stopping the spinner here is what ends a pull-to-refresh started in onRefresh.
            if (refreshLayout != null)
                refreshLayout.setRefreshing(false);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Delegates to the default, so no request is replaced.
            return super.shouldInterceptRequest(view, url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the WebView after the base class has run its own teardown.
        if (mWebView != null) mWebView.destroy();            //销毁webview
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The reload is issued before pausing; WebView.onPause is called only on API 11 and above.
        mWebView.reload();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebView.onPause();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only logs the new orientation; the layout and web view are left as they are.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.i("webview", "   现在是横屏1");
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.i("webview", "   现在是竖屏1");
        }
    }

    public class MyChromeClient extends WebChromeClient {

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // A second fullscreen request while one is showing is refused by telling its callback
            // the view is already hidden.
            if (myView != null) {
                callback.onCustomViewHidden();
            } else {
                // The WebView leaves framelayout and the video view takes its place, so the
                // container holds exactly one of the two at a time.
                framelayout.removeView(mWebView);
                framelayout.addView(view);
                myView = view;
                myCallBack = callback;
                Log.d(TAG, "进入全屏");
                getSupportActionBar().hide();
            }
        }

        @Override
        public void onHideCustomView() {
            // The guard makes a repeated hide do nothing; myCallBack is non-null here because it
            // is always set together with myView.
            if (myView != null) {
                framelayout.removeView(myView);
                myView = null;
                // The WebView goes back into the container before the callback is told, then the
                // action bar returns.
                framelayout.addView(mWebView);
                myCallBack.onCustomViewHidden();
                Log.d(TAG, "退出全屏");
                getSupportActionBar().show();
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            Log.d("ZR", consoleMessage.message() + " at " +
                    consoleMessage.sourceId() + ":" + consoleMessage.lineNumber());
            // Logs the message with its source and line, then leaves the return value to the
            // default.
            return super.onConsoleMessage(consoleMessage);
        }
    }

    /**
     * 添加自定义Toolbar 返回键Close
     */
    private void addCustomActionBar(Toolbar mToolbar, String strTitle) {
        //add close button in custom actionbar
        TextView mClose = (TextView) mToolbar.findViewById(R.id.tvClose);
        // Close finishes at once and skips web history, unlike the up arrow and the back key.
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView mTitle = (TextView) mToolbar.findViewById(com.galverel.service.R.id.toolbar_title);
        mTitle.setText(strTitle);

        // Must run before the getSupportActionBar calls below, which return this toolbar only once
        // it is set.
        setSupportActionBar(mToolbar);
        // The built-in title is hidden because the text is shown in toolbar_title; the up arrow
        // arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayShowTitleEnabled(false); //去掉主标题
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //返回箭头
    }

}
