/*
 * Drives SendWeiBoActivity through its checks before posting: a Weibo type must be chosen, the
 * text must reach 20 characters, and a picture picked from the gallery is uploaded to the stub
 * backend. The send menu action and the gallery pick are wrapped in helpers; each pick goes
 * through the picture dialog and feeds a result back as if the gallery had answered. Failed picks
 * leave picture slot 2 empty, while a real temp file in slot 1 creates one new file key on the
 * backend. Finally the forwarded post is stored with the 【转】 prefix and the uploaded picture's
 * URL.
 */
package com.galverel.android.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import com.galverel.android.TestUtil;
import com.galverel.android.activity.SendWeiBoActivity;
import com.galverel.android.full.expert.R;
import com.galverel.android.ui.widget.ModifyAvatarDialog;
import com.galverel.stub.Backend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** K5: posting a mood Weibo with a type, at least 20 characters and uploaded pictures. */
@RunWith(RobolectricTestRunner.class)
public class SendWeiBoTest {

    private static void send(SendWeiBoActivity a) {
        ((Toolbar) a.findViewById(com.galverel.service.R.id.toolbar)).getMenu().performIdentifierAction(R.id.ab_title, 0);
        TestUtil.until(() -> true);
    }

    /** Picks file from the gallery for picture slot ivId, as the picture dialog does. */
    private static void pick(SendWeiBoActivity a, int ivId, File file) {
        // Tapping the slot opens the picture dialog, and doGoToImg chooses the gallery, which must
        // start an ACTION_PICK for a result.
        a.findViewById(ivId).performClick();
        ((ModifyAvatarDialog) ShadowDialog.getLatestDialog()).doGoToImg();
        Intent pickIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
        // The file URI is returned as the gallery's answer, so the activity goes on to read and
        // upload that file.
        shadowOf(a).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void postsAWeiboWithAPicture() throws Exception {
        Backend.reset();
        TestUtil.login();
        SendWeiBoActivity a = Robolectric.buildActivity(SendWeiBoActivity.class).setup().get();
        EditText text = a.findViewById(R.id.etContent);

        send(a);
        assertEquals("请选择您要发表的微博类型！", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.radioGroupButton0).performClick();
        text.setText("今天心情不错");
        // The tip counts down from 140: six characters typed leave 134.
        assertEquals("您还可以输入" + (140 - 6) + "个字符", ((TextView) a.findViewById(R.id.tvTip)).getText().toString());
        send(a);
        assertEquals("您要发表的微博内容不能小于20个字符！", ShadowToast.getTextOfLatestToast());

        // A file that does not exist makes the upload fail, so the failure toast is awaited
        // instead of a new backend file.
        pick(a, R.id.ivAddPic2, new File("/nonexistent/none.png"));
        TestUtil.until(() -> "发送失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
        // a picture the gallery has no row for
        a.findViewById(R.id.ivAddPic2).performClick();
        ((ModifyAvatarDialog) ShadowDialog.getLatestDialog()).doGoToImg();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(TestUtil.emptyPick()));
        TestUtil.until(() -> "图片没找到".equals(ShadowToast.getTextOfLatestToast()));

        File png = File.createTempFile("weibo", ".png");
        // A short file with PNG header bytes is enough for the pick and upload path.
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        // The backend's file keys are copied before the upload so the new key can be found as the
        // only one not in this set.
        java.util.Set<String> seeded = new java.util.HashSet<>(Backend.state().getJSONObject("files").keySet());
        pick(a, R.id.ivAddPic1, png);
        // Waits until exactly one more file exists on the backend.
        TestUtil.until(() -> Backend.state().optJSONObject("files").length() == seeded.size() + 1);
        String object = null;
        for (String key : Backend.state().getJSONObject("files").keySet()) if (!seeded.contains(key)) object = key;
        // The key passed as the assert message is shown if it fails; it must sit under geili/ and
        // end in u plus the user id and .JPG.
        assertTrue(object, object.matches("geili/.*u" + TestUtil.expert().optString("userid") + "\\.JPG"));

        // 17 typed characters plus the 3 of 【转】 make the 20 needed for a forward.
        a.findViewById(R.id.radioGroupButton1).performClick();
        text.setText("这是一条转发的心情微博内容哦哦哦哦");
        assertEquals(17, text.getText().length());
        send(a);
        TestUtil.until(a::isFinishing);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        JSONArray weibos = Backend.state().getJSONArray("weibos");
        assertEquals(1, weibos.length());
        JSONObject w = weibos.getJSONObject(0);
        assertEquals("【转】这是一条转发的心情微博内容哦哦哦哦", w.getString("msg"));
        // The stored image URL is the images host plus the key with its geili/ prefix removed.
        assertEquals("http://images.example/" + object.substring("geili/".length()), w.getString("img1"));
        // Slot 2 never got an uploaded picture, so its field is stored empty.
        assertEquals("", w.getString("img2"));
    }
}
