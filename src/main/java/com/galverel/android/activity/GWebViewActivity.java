/*
 * Shows one of several fixed rule or agreement pages in a WebView. init configures the WebView and
 * reads the int extra page_type. A switch over the eleven constants then sets the matching toolbar
 * title and page address before loading it. The nested client only logs each finished page.
 */
package com.galverel.android.activity;

import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import com.galverel.android.framework.utils.MyLog;
import com.galverel.android.full.expert.R;

public class GWebViewActivity extends BaseActivity {

    @Bind(com.galverel.service.R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.wv_protocal)
    WebView mWebView;

    /**
     * Overwritten in init from the page_type extra; Bundle.getInt yields 0 when the key is absent,
     * which selects AGREEMENT.
     */
    private int pageType = 0;
    /**
     * Values 0 to 10 that init's switch compares with page_type; each selects one title and page.
     */
    public static final int AGREEMENT = 0;  //用户协议
    public static final int FEES_RULE = 1;  //咨询计费规则
    public static final int REWARD_RULE = 2;//推广有奖
    public static final int RECHARGE_RULE = 3;//用户充值及有效期
    public static final int CREDIT_RULE = 4;//专家积分规则
    public static final int RANK_RULE = 5;//专家搜索排名规则
    public static final int RUZHU_LS = 6;//律师
    public static final int RUZHU_YS = 7;//医生
    public static final int RUZHU_XL = 8;//心理
    public static final int RUZHU_QG = 9;//情感
    public static final int RUZHU_DN = 10;//电脑

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_protocol;
    }

    @Override
    protected void init() {
        // JavaScript and zoom controls are turned on for the loaded pages, and utf-8 is the
        // default text encoding for pages that declare none.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        // Setting a WebViewClient keeps link taps inside this WebView instead of handing them to
        // another app, and it also supplies the finish logging.
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.requestFocus();
        pageType = getIntent().getExtras().getInt("page_type");
        String url = "";
        // A page_type outside 0 to 10 matches no case, so no title is added and the empty url is
        // loaded.
        switch (pageType) {
            case AGREEMENT:
                addActionBar(toolbar, "用户协议");
                url = "http://www.agreements.example/xieyi/yh.html";
                break;
            case FEES_RULE:
                addActionBar(toolbar, "咨询计费规则");
                url = "http://www.agreements.example/xieyi/zxjfgz.html";
                break;
            case REWARD_RULE:
                addActionBar(toolbar, "推广奖励规则");
                url = "http://www.agreements.example/xieyi/tgjlgz.html";
                break;
            case RECHARGE_RULE:
                addActionBar(toolbar, "用户充值及有效期规则");
                url = "http://www.agreements.example/xieyi/yhczjyxqgz.html";
                break;
            case CREDIT_RULE:
                addActionBar(toolbar, "专家积分规则");
                url = "http://www.agreements.example/xieyi/gjjfgz.html";
                break;
            case RANK_RULE:
                addActionBar(toolbar, "专家搜索排名规则");
                url = "http://www.agreements.example/xieyi/gzsspmgz.html";
                break;
            case RUZHU_LS:
                addActionBar(toolbar, "律师专家入驻协议");
                url = "http://www.agreements.example/xieyi/zjrzxyls.html";
                break;
            case RUZHU_YS:
                addActionBar(toolbar, "医生专家入驻协议");
                url = "http://www.agreements.example/xieyi/zjrzxyys.html";
                break;
            case RUZHU_XL:
                addActionBar(toolbar, "心理专家入驻协议 ");
                url = "http://www.agreements.example/xieyi/zjrzxyxl.html";
                break;
            case RUZHU_QG:
                addActionBar(toolbar, "情感专家入驻协议");
                url = "http://www.agreements.example/xieyi/zjrzxyqg.html";
                break;
            case RUZHU_DN:
                addActionBar(toolbar, "电脑专家入驻协议");
                url = "http://www.agreements.example/xieyi/zjrzxydn.html";
                break;
        }
        mWebView.loadUrl(url);
    }

    /**
     * Only logs each finished page's url under the GWebViewActivity tag; all other loading
     * behaviour is the WebViewClient default.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            MyLog.d("GWebViewActivity", "url--->" + url);
        }
    }
}
