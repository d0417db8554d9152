/*
 * Shows a chat-record or call-record web page for a searched user. init picks one of two URL
 * templates from the "historyType" extra, signs the logged-in user's id with a timestamp and an
 * MD5 check, and loads the result into the WebView. Page script calls back through the
 * "setJSShare" bridge, either to store share text or to open an expert or user profile screen.
 * Each finished page is recorded by MyWebViewClient, and pull-to-refresh reloads that last page.
 * Back and up step through web history before closing the screen.
 */
package com.galverel.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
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
import com.galverel.service.R;

import java.util.HashMap;

public class ChatHistoryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "ChatHistoryActivity";

    @Bind(com.galverel.android.full.expert.R.id.webview)
    WebView mWebView;

    @Bind(com.galverel.android.full.expert.R.id.swipe_refresh)
    SwipeRefreshLayout refreshLayout;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Format template with four %s slots, filled in the order uid, timestamp, md5check,
     * searchuserid. Both init and onActivityResult use it.
     */
    private String url = "";
    /**
     * Last URL reported by onPageFinished, which onRefresh reloads.
     */
    private String reLoadUrl;
    //标记是否可以分享
    private boolean canShare = false;
    /**
     * The four msg_* fields are filled by the page through getInfo and emptied whenever a page
     * outside the comment path finishes.
     */
    private String msg_title;
    private String msg_desc;
    private String msg_cdn_url;
    private String msg_link;
    /**
     * 0 selects the chat-record template, and any other value selects the call-record one. A
     * missing extra reads as 1.
     */
    private int historyType = 0;
    private String searchuserid = "";

    @Override
    protected int getContentViewLayoutID() {
        return com.galverel.android.full.expert.R.layout.activity_xinyu_weibo;
    }

    // 菜单事件
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up steps back in web history when it can, otherwise it finishes the screen. Returning
        // true for every item keeps all menu selections from reaching the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
                break;
        }
        return true;
    }

    @Override
    protected void init() {
        // The window resizes around the soft keyboard and starts with it hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Requires the launching intent to carry extras. A missing "searchuserid" leaves null,
        // which String.format writes into the URL as the text "null".
        historyType = getIntent().getExtras().getInt("historyType",1);
        searchuserid = getIntent().getExtras().getString("searchuserid");
        if(historyType == 0){  //聊天记录
            addCustomActionBar(mToolbar, "聊天记录");
            url = "https://m.psychapp.example/secret/chatrecord?uid=%s&timestamp=%s&md5check=%s&searchuserid=%s";
        }else {        //呼叫历史
            addCustomActionBar(mToolbar, "呼叫纪录");
            url = "https://m.psychapp.example/secret/callrecord?uid=%s&timestamp=%s&md5check=%s&searchuserid=%s";
        }
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorScheme(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        WebSettings setting = mWebView.getSettings();
        // JavaScript must be enabled for the page's calls into the bridge added below.
        setting.setJavaScriptEnabled(true);
        setting.setUseWideViewPort(true);
        mWebView.setWebViewClient(new MyWebViewClient());
        setting.setDefaultTextEncodingName("utf-8");
        // The page reaches GetJsData as the global object setJSShare; only its
        // @JavascriptInterface methods can be called from script.
        mWebView.addJavascriptInterface(new GetJsData(), "setJSShare");
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
            }

            // Progress and title callbacks are left empty, so only the alert handling changes
            // default behaviour.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // No dialog is shown, so the alert is confirmed here; otherwise the page's script
                // would wait on it.
                result.confirm();
                return true;
            }
        });
        LoginRes loginRes = mBaseApplication.getLoginBean();
        String uid = "";
        String timestamp = "";
        String md5check = "";
        // Without a login bean, uid, timestamp and md5check all stay empty, and the URL carries
        // empty values for those three slots.
        if(loginRes != null){
            uid = loginRes.getUserid();
            // The timestamp is current epoch milliseconds as text, so every load is signed with a
            // new value.
            timestamp = "" + System.currentTimeMillis();
            String publicpassword = loginRes.getPublicpassword();
            // The hash input is the plain concatenation uid, timestamp, public password and fixed
            // suffix; for example, uid "42" with timestamp "1000" starts the string with "421000".
            md5check = MD5.doMD5(uid + timestamp + publicpassword +
                    "MD5_SALT_PLACEHOLDER");
        }
        // For example, uid "42", timestamp "1000", hash "h" and searchuserid "7" fill the template
        // as uid=42&timestamp=1000&md5check=h&searchuserid=7.
        String showUrl = String.format(url, uid, timestamp, md5check, searchuserid);
        MyLog.d(TAG, "showUrl loaded for uid: " + uid);
        mWebView.loadUrl(showUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1001 rebuilds the signed URL, with a fresh timestamp,
        // using the same steps as init.
        if(resultCode == RESULT_OK && requestCode == 1001){
            LoginRes loginRes = mBaseApplication.getLoginBean();
            String uid = "";
            String timestamp = "";
            String md5check = "";
            if(loginRes != null){
                uid = loginRes.getUserid();
                timestamp = "" + System.currentTimeMillis();
                String publicpassword = loginRes.getPublicpassword();
                md5check = MD5.doMD5(uid + timestamp + publicpassword +
                        "MD5_SALT_PLACEHOLDER");
            }
            String showUrl = String.format(url, uid, timestamp, md5check, searchuserid);
            MyLog.d(TAG, "showUrl loaded for uid: " + uid);
            mWebView.loadUrl(showUrl);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through web history first, and leaves the screen through the superclass only
        // when there is no page to return to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Records every finished URL for refresh and decides from the URL whether the current page can
     * be shared.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            MyLog.d("GWebViewActivity", "url--->" + url.split("\\?")[0]);   // the query may carry md5check
            reLoadUrl = url;
            // Only pages under the comment path allow sharing. Any other page clears the stored
            // share fields, so text from a previous page is not carried over.
            if (url.contains("https://m.psychapp.example/weibo/comment?")) {
                canShare = true;
            } else {
                canShare = false;
                msg_title = "";
                msg_desc = "";
                msg_cdn_url = "";
                msg_link = "";
            }
            // 刷新 Menu
            invalidateOptionsMenu();
            // Stops the refresh spinner after any page finishes, including reloads started by
            // pull-to-refresh.
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Sets up the custom toolbar: the close text finishes the screen, and the title goes into the
     * toolbar's own TextView. The default title is hidden, and the up arrow is shown for
     * onOptionsItemSelected to handle.
     */
    private void addCustomActionBar(Toolbar mToolbar, String strTitle) {
        TextView mClose = (TextView) mToolbar.findViewById(com.galverel.android.full.expert.R.id.tvClose);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatHistoryActivity.this.finish();
            }
        });
        TextView mTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        mTitle.setText(strTitle);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    /**
     * Builds a OnekeyShare dialog in which url serves as the title link, page link and site link.
     * The listener callbacks only log, and the content-customize callback leaves the parameters
     * unchanged.
     */
    private void showShare(String imgUrl, String title, String text, String url) {
        OnekeyShare oks = new OnekeyShare();
        oks.setAddress("12345678901");
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(title);
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(url);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(text);
        oks.setImageUrl(imgUrl);
        oks.setUrl(url);
        // 评论文字
        oks.setComment("分享");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(url);
        oks.setLatitude(23.056082f); // 纬度
        oks.setLongitude(113.38571f); // 经度
        oks.setSilent(false);
        oks.setDialogMode();
        oks.disableSSOWhenAuthorize();
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                MyLog.d(TAG, "onError");
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                MyLog.e(TAG, "onComplete");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                MyLog.d(TAG, "onCancel");
            }
        });
        // 编辑完回调
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
            }
        });
        // Presents the configured share dialog over this activity.
        oks.show(this);
    }

    @Override
    public void onRefresh() {
        // Reloads the last finished page, which can differ from the signed URL first loaded in
        // init.
        mWebView.loadUrl(reLoadUrl);
    }

    /**
     * Object exposed to page script as setJSShare; only its annotated methods are callable from
     * the page.
     */
    class GetJsData {
        @JavascriptInterface
        public void getInfo(String msg_title, String msg_desc, String msg_cdn_url, String msg_link) {
            Log.e(TAG, "getInfo coming");
            ChatHistoryActivity.this.msg_title = msg_title;
            ChatHistoryActivity.this.msg_desc = msg_desc;
            ChatHistoryActivity.this.msg_cdn_url = msg_cdn_url;
            ChatHistoryActivity.this.msg_link = msg_link;
            invalidateOptionsMenu();
        }

        @JavascriptInterface
        public void clickOnAndroid(int uid, String utype) {
            Log.e(TAG, "uid: " + uid + ": utype: " + utype);
            Bundle bundle = new Bundle();
            if(TextUtils.equals("2",utype)){
                bundle.putString("expert_id", String.valueOf(uid));
                ChatHistoryActivity.this.openActivity(ExpertDetailActivity.class, bundle);
            }else{
                bundle.putString("userid", String.valueOf(uid));
                ChatHistoryActivity.this.openActivity(UserDetailActivity.class, bundle);
            }

        }
    }

}
