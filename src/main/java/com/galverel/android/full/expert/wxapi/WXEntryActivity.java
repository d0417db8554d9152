/*
 * Opens as an invisible, title-less screen that registers with the WeChat SDK, shares a web page
 * and reports the outcome. On first launch it reads missionPageUrl from the intent extras and
 * shares it if WeChat is installed. WeChat's reply relaunches the activity, and handleIntent
 * routes it to onResp. onResp shows a toast, sets RESULT_OK only on success, and finishes.
 */
package com.galverel.android.full.expert.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.galverel.android.framework.action.ShareWeChatAction;
import com.galverel.android.framework.utils.MyLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new View(this));
        // The SDK handle must be created and registered before handleIntent and before
        // ShareWeChatAction use it.
        api = WXAPIFactory.createWXAPI(getApplicationContext(), WECHAT_APP_ID, false);
        //注册向微信注册app
        api.registerApp(WECHAT_APP_ID);
        api.handleIntent(getIntent(), this);
        // WeChat's answer to a share starts this screen again; onResp has shown it and finished.
        if (isFinishing()) {
            return;
        }
        ShareWeChatAction weChatAction = new ShareWeChatAction(this, api);
        // Falls back to a default address when the extra is absent; getExtras itself must return a
        // bundle here.
        String missionPageUrl = getIntent().getExtras().getString("missionPageUrl", "www.consult-app.example");
        // When WeChat is not installed nothing is shared and the screen stays open with its empty
        // view.
        if (weChatAction.isInstall()) {
            weChatAction.shareWebPage(missionPageUrl, "给力咨询专家", "给力咨询专家-助您做出正确决策！");
        }
    }

    /**
     * Requests arriving from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        String result;
        // Every code except ERR_OK leaves the activity result untouched, so the caller receives
        // the default RESULT_CANCELED.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "分享被拒绝";
                break;
            case BaseResp.ErrCode.ERR_COMM:
                result = "分享被返回";
                break;
            case BaseResp.ErrCode.ERR_OK:
                result = "分享到微信成功";
                setResult(RESULT_OK);
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result = "分享被返回";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "取消分享";
                break;
            default:
                result = "分享被返回";
                break;
        }
        Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
        MyLog.d(TAG, result);
        finish();
    }

}
