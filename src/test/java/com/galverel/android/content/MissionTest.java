/*
 * Exercises the mission requests through UserMsgAction and the page sharing done by
 * WXEntryActivity. A mission is fetched, finished twice, and the expert's money on the stub
 * backend must grow by the mission's gift only once, after which the mission shows as done. Next,
 * a package with WeChat's name is installed in the shadow package manager so the share goes out as
 * an intent to it. WeChat's answers are then fed in two ways: first by calling onResp directly,
 * then by replaying the intent the SDK's MMessageActV2.send builds, as WeChat would start this
 * screen again.
 */
package com.galverel.android.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.galverel.android.TestUtil;
import com.galverel.android.framework.action.UserMsgAction;
import com.galverel.android.framework.bean.responsebean.FinishMissionRes;
import com.galverel.android.framework.bean.responsebean.GetMissionRes;
import com.galverel.android.full.expert.wxapi.WXEntryActivity;
import com.galverel.android.ui.BaseApplication;
import com.galverel.stub.Backend;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/** C12: the missions (getmission, finishmission counted once) and sharing a mission page to WeChat. */
@RunWith(RobolectricTestRunner.class)
public class MissionTest {

    /**
     * Replaces the shared action's callback with one that stores the result, runs the request
     * given as req, and waits until a non-null result arrives; because the callback is set again
     * on every call, each call returns only its own request's answer.
     */
    private static Object call(java.util.function.Consumer<UserMsgAction> req) {
        AtomicReference<Object> got = new AtomicReference<>();
        UserMsgAction action = UserMsgAction.getInstance(BaseApplication.getInstance());
        action.setCallback(got::set);
        req.accept(action);
        TestUtil.until(() -> got.get() != null);
        return got.get();
    }

    @Test
    public void missionIsFinishedOnceAndItsPageSharedToWeChat() {
        Backend.reset();
        TestUtil.login();
        // The numeric argument is the request code passed on to UserMsgAction; 1 is used for
        // fetching missions and 2 for finishing one.
        GetMissionRes missions = (GetMissionRes) call(a -> a.getMissionReq((short) 1));
        assertEquals("去完成", missions.getData().get(0).getButton());
        String id = missions.getData().get(0).getId(), page = missions.getData().get(0).getMissionpageurl();

        // The expert's money is read from the backend before finishing so the gift can be checked
        // as a difference.
        double before = Double.parseDouble(TestUtil.expert().optString("money"));
        FinishMissionRes done = (FinishMissionRes) call(a -> a.finishMissionReq((short) 2, id));
        assertEquals("success", done.getResult());
        // Finishing the same id a second time must be refused with an error and not pay again.
        FinishMissionRes again = (FinishMissionRes) call(a -> a.finishMissionReq((short) 2, id));
        assertEquals("该任务已完成", again.getError());
        double gift = Double.parseDouble(missions.getData().get(0).getGiftmoney());
        // Money is compared as doubles with a 0.001 tolerance; for example, before 10.0 and gift 5
        // must give 15.0 after two finish calls, not 20.0.
        assertEquals(before + gift, Double.parseDouble(TestUtil.expert().optString("money")), 0.001);
        assertEquals("已完成", ((GetMissionRes) call(a -> a.getMissionReq((short) 1))).getData().get(0).getButton());

        // WeChat installed: the page goes to WeChat, whose answer comes back through onResp.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // With a package of this name installed, the share goes out to WeChat as an activity start
        // that the shadow application records.
        shadowOf(BaseApplication.getInstance().getPackageManager()).installPackage(wechat);
        WXEntryActivity a = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent().putExtra("missionPageUrl", page)).setup().get();
        Intent toWeChat = shadowOf(BaseApplication.getInstance()).getNextStartedActivity();
        assertNotNull(toWeChat);
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // The page URL travels in the SDK's web-page extra of the outgoing intent, so this shows
        // the mission's page was the one shared.
        assertEquals(page, toWeChat.getStringExtra("_wxwebpageobject_webpageUrl"));

        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // onResp is called directly with ERR_OK, standing in for WeChat's reply.
        a.onResp(resp);
        assertEquals("分享到微信成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());

        WXEntryActivity cancelled = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent().putExtra("missionPageUrl", page)).setup().get();
        // The same response object is reused with the cancel code on a second, fresh screen.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        cancelled.onResp(resp);
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());

        // WeChat's answer starts this screen again: it is shown and closed, with no second share
        BaseApplication app = BaseApplication.getInstance();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = new Bundle();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.toBundle(args.bundle);
        // send does not reach WeChat; it starts an activity in this app's own package carrying the
        // response bundle, and that start is captured below.
        MMessageActV2.send(app, args);
        // The captured intent gets the wx_token_key extra and is then replayed as
        // WXEntryActivity's start intent.
        Intent answer = shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        // Cleared so the null check at the end sees only activities started by the answered
        // screen.
        shadowOf(app).clearNextStartedActivities();
        WXEntryActivity answered = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        assertEquals("分享到微信成功", ShadowToast.getTextOfLatestToast());
        assertTrue(answered.isFinishing());
        // No new start means the returned answer was handled without sharing the page again.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
