/*
 * Uses an already registered WeChat API object to check whether WeChat is installed. It also sends
 * a web page link with a title and description to a single chat session.
 */
package com.galverel.android.framework.action;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 分享到微信: sends a web page to WeChat through the registered api; WeChat answers the
 * share in WXEntryActivity.onResp.
 */
public class ShareWeChatAction {

    private IWXAPI api;

    public ShareWeChatAction(Activity activity, IWXAPI api) {
        this.api = api;
    }

    /**
     * 是否安装了微信
     */
    public boolean isInstall() {
        return api.isWXAppInstalled();
    }

    /**
     * 分享网页到微信好友
     */
    public boolean shareWebPage(String webpageUrl, String title, String description) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp suffix makes each share's transaction id differ, so a response can be
        // matched to its request.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // WXSceneSession targets one chat rather than the timeline. The returned boolean only says
        // whether the request was handed to WeChat.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        return api.sendReq(req);
    }
}
