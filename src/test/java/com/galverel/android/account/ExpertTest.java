/*
 * Robolectric tests of choosing an expert type, of the expert-type request, of an OSS upload and
 * of expert authentication, all run against the stubbed Backend after a login in setUp. Each test
 * builds a screen, clicks through it with RegisterTest.click and follows the activities it starts
 * through shadows, feeding results back with receiveResult as the system would. expert is the
 * backend's own record for the logged-in user, so the changes the app sends are read straight from
 * it. toast() waits until the latest toast shows a given text.
 */
package com.galverel.android.account;

import static com.galverel.android.TestUtil.until;
import static com.galverel.android.account.RegisterTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galverel.android.TestUtil;
import com.galverel.android.activity.BigImageActivity;
import com.galverel.android.activity.ExpertAuthActivity;
import com.galverel.android.activity.ExpertTypeActivity;
import com.galverel.android.activity.GWebViewActivity;
import com.galverel.android.activity.ModifyUserMsgActiivty;
import com.galverel.android.activity.SecondExpertTypeActivity;
import com.galverel.android.framework.network.CommonApi;
import com.galverel.android.framework.network.UICallBack;
import com.galverel.android.framework.utils.AliYunOssUtil;
import com.galverel.android.framework.utils.SharedPreferencesUtil;
import com.galverel.android.full.expert.R;
import com.galverel.android.ui.BaseApplication;
import com.galverel.stub.AccountPaths;
import com.galverel.stub.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/** C6 expert type, C7 expert authentication (with C8's agreement pages 6-10). */
@RunWith(RobolectricTestRunner.class)
public class ExpertTest {
    private BaseApplication app;
    private JSONObject expert;

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        TestUtil.login();
        app = BaseApplication.getInstance();
        // expert is looked up in the Backend state rather than taken from TestUtil.expert(), so
        // assertions see what the server side holds after each request.
        expert = Backend.findUser("userid", TestUtil.expert().optString("userid"));
    }

    /** Clicks the list row showing name (row positions count the list's header). */
    private static void clickRow(ListView list, String name) {
        // clickRow scans every adapter position, header and footer rows included, and skips items
        // that are null or carry another name. The matching position is passed as both position
        // and id, so the click uses the list's own numbering with the headers counted.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item != null && name.equals(((com.galverel.android.framework.bean.responsebean.ExpertTypeResItem) item).getGradename())) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        // When no row matches, the test fails with the name it was looking for.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void chooseExpertType() throws Exception {
        ModifyUserMsgActiivty profile = Robolectric.buildActivity(ModifyUserMsgActiivty.class).setup().get();
        // The profile is waited on until main_layout is shown, meaning its record has loaded
        // before any row is clicked.
        until(() -> profile.findViewById(R.id.main_layout).isShown());
        click(profile, R.id.ll_type);
        ShadowActivity.IntentForResult req = shadowOf(profile).getNextStartedActivityForResult();
        // The type screen is started for a result with request code 1234, and the same intent is
        // used later to return that result to the profile.
        assertEquals(1234, req.requestCode);

        ExpertTypeActivity types = Robolectric.buildActivity(ExpertTypeActivity.class, req.intent).setup().get();
        ListView list = (ListView) types.findViewById(R.id.listview);
        // The count leaves out header and footer views; the seeded backend holds four top-level
        // types.
        until(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 4);
        // a pull refresh loads the list again
        Backend.state().getJSONArray("experttypes").put(new JSONObject().put("typegrade", "5").put("ftypegrade", "0").put("gradename", "电脑"));
        types.onRefresh();
        until(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 5);

        // 健康 has sub-types, so clicking it starts SecondExpertTypeActivity with its three
        // sub-types as a parcelable list instead of finishing.
        clickRow(list, "健康");
        ShadowActivity.IntentForResult second = shadowOf(types).getNextStartedActivityForResult();
        assertEquals(3, second.intent.getParcelableArrayListExtra("secondExpertTypeResList").size());
        SecondExpertTypeActivity seconds = Robolectric.buildActivity(SecondExpertTypeActivity.class, second.intent).setup().get();
        clickRow((ListView) seconds.findViewById(R.id.listview), "外科");
        // Choosing a sub-type finishes the second screen and stores the choice in the application
        // as expertType2; the first screen finishes once it receives RESULT_OK.
        assertTrue(seconds.isFinishing());
        assertEquals("外科", app.getExpertType2().getGradename());
        shadowOf(types).receiveResult(second.intent, Activity.RESULT_OK, null);
        assertTrue(types.isFinishing());

        // The profile's result handling shows both levels as top/sub, saves them to the server
        // (typename plus type2 102 on the record) and leaves expertType1 null.
        shadowOf(profile).receiveResult(req.intent, Activity.RESULT_OK, null);
        assertEquals("健康/外科", ((TextView) profile.findViewById(R.id.typename_tv)).getText().toString());
        until(() -> "健康/外科".equals(expert.optString("typename")));
        assertEquals("102", expert.optString("type2"));
        assertNull(app.getExpertType1());
        // the next login shows the new type
        TestUtil.login();
        assertEquals("健康/外科", app.getLoginBean().getTypename());

        // a top type without sub-types is chosen at once
        ExpertTypeActivity again = Robolectric.buildActivity(ExpertTypeActivity.class).setup().get();
        ListView list2 = (ListView) again.findViewById(R.id.listview);
        until(() -> list2.getAdapter().getCount() > 4);
        clickRow(list2, "心理");
        assertTrue(again.isFinishing());
        assertEquals("心理", app.getExpertType1().getGradename());

        // the server fails: its error is shown
        Backend.on("/cgibinexpert/getexperttype", r -> { throw new IllegalStateException("down"); });
        try {
            Robolectric.buildActivity(ExpertTypeActivity.class).setup();
            toast("com.android.volley.ServerError");
        } finally {
            // The finally block registers the account paths again so the throwing handler does not
            // stay in place after this test.
            AccountPaths.register();
        }
    }

    @Test
    public void expertTypesAnsweredOnce() throws Exception {
        // the list reaches the page once, not again with nothing
        List<Object> got = new ArrayList<>();
        // CommonApi is called directly with a callback that records every success and every
        // failure, so a second, empty answer would show up as a second entry.
        CommonApi api = new CommonApi(app);
        api.setCallback(new UICallBack() {
            public void success(short mission, Object res) { got.add(res); }
            public void fail(short mission, String error) { got.add(error); }
        });
        api.getExpertType();
        until(() -> !got.isEmpty());
        assertEquals(1, got.size());
    }

    @Test
    public void uploadOfAFileWhoseMd5StartsWithZero() throws Exception {
        byte[] data = null;
        // Tries "photo 0", "photo 1" and so on until the first MD5 byte has a zero high nibble,
        // which makes the hex form of the digest start with "0".
        for (int i = 0; data == null; i++) {
            byte[] d = ("photo " + i).getBytes();
            if ((MessageDigest.getInstance("MD5").digest(d)[0] & 0xf0) == 0) data = d;
        }
        File file = new File(app.getCacheDir(), "zero.png");
        Files.write(file.toPath(), data);
        int[] status = {-1};
        AliYunOssUtil upload = AliYunOssUtil.getInstance(app);
        // init sets bucket, file type, object name and local path before uploadFile is called. The
        // listener stores the status it reports, and -1 means no status has arrived yet.
        upload.init("your-oss-bucket", AliYunOssUtil.FileType.image, "zero.png", file.getPath());
        upload.setUploadFileListener((type, s) -> status[0] = s);
        upload.uploadFile();
        until(() -> status[0] != -1);
        assertEquals(1, status[0]);
    }

    /**
     * toast waits until the latest toast has exactly this text, so an earlier toast with other
     * text does not satisfy it.
     */
    private static void toast(String text) {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Walks the whole authentication screen: the badge flag, the agreement links, refusals for a
     * missing photo or field, a photo upload, a successful submit and the photo viewer.
     */
    @Test
    public void expertAuthentication() throws Exception {
        // show_auth_dot is set to true before the screen opens and read back with a default of
        // true, so the check passes only if opening the screen wrote false.
        new SharedPreferencesUtil(app).setValue("show_auth_dot", true);
        ExpertAuthActivity auth = Robolectric.buildActivity(ExpertAuthActivity.class).setup().get();
        assertTrue(!new SharedPreferencesUtil(app).getValue("show_auth_dot", true));
        assertEquals(expert.optString("expertname"), ((EditText) auth.findViewById(R.id.et_account_username)).getText().toString());

        // the agreement pages 6-10
        int[] links = {R.id.tv_xieyi_ls, R.id.tv_xieyi_ys, R.id.tv_xieyi_xl, R.id.tv_xieyi_qg, R.id.tv_xieyi_dn};
        // The links are listed in page order, so link i must open GWebViewActivity with page_type
        // 6 + i; the third, tv_xieyi_xl, gives 8.
        for (int i = 0; i < links.length; i++) {
            click(auth, links[i]);
            Intent page = shadowOf(auth).getNextStartedActivity();
            assertEquals(GWebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(6 + i, page.getIntExtra("page_type", -1));
        }

        // no photo yet: refused
        click(auth, R.id.submit);
        toast("请上传执业证照片");

        // a photo that cannot be read fails to upload
        click(auth, R.id.bt_selected_2);
        // The photo buttons open a chooser dialog; its album entry starts a picker for a result,
        // and the test answers that request with a Uri of its own.
        ShadowDialog.getLatestDialog().findViewById(R.id.avatar_from_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(auth).getNextStartedActivityForResult();
        // A file Uri to a path that does not exist ends in the upload-failed toast, while the
        // empty pick from TestUtil produces the not-found toast instead.
        shadowOf(auth).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/nonexistent.png"))));
        toast("图片上传失败，请重试！");
        shadowOf(auth).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(TestUtil.emptyPick()));
        toast("图片没找到");

        // A real 200x200 PNG is written to the cache so the picked file can be read and uploaded.
        File picture = new File(app.getCacheDir(), "licence.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(auth, R.id.bt_selected_1);
        ShadowDialog.getLatestDialog().findViewById(R.id.avatar_from_album).performClick();
        pick = shadowOf(auth).getNextStartedActivityForResult();
        shadowOf(auth).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The object name is the user id followed by workjpg1 and the file's extension; the wait
        // ends when the stub's files map holds it under the bucket prefix.
        String name = expert.optString("userid") + "workjpg1.png";
        until(() -> Backend.state().optJSONObject("files").has("your-oss-bucket/" + name));

        // a missing field: refused
        ((EditText) auth.findViewById(R.id.et_account_no)).setText("");
        // With the bank number cleared the form counts as incomplete, even though a photo has been
        // uploaded.
        click(auth, R.id.submit);
        toast("请填写完整的认证信息");

        ((EditText) auth.findViewById(R.id.et_account_no)).setText("6222000000009999");
        // radioGroupButton3 is the choice that the record then stores as xieyiid 4.
        click(auth, R.id.radioGroupButton3);
        click(auth, R.id.submit);
        toast("申请认证成功，请等待审核！");
        // The submit stores the uploaded object name, the number and the agreement choice on the
        // server; the login bean is updated later, so it is waited on rather than checked at once.
        assertEquals(name, expert.optString("workJPG1"));
        assertEquals("6222000000009999", expert.optString("banknumber"));
        assertEquals("4", expert.optString("xieyiid"));
        until(() -> "6222000000009999".equals(app.getLoginBean().getBanknumber()));
        assertEquals("4", app.getLoginBean().getXieyiid());

        // a photo opens in the big-image viewer
        click(auth, R.id.iv_1);
        Intent big = shadowOf(auth).getNextStartedActivity();
        assertEquals(BigImageActivity.class.getName(), big.getComponent().getClassName());
        // The viewer receives the image host's address joined with the stored object name.
        assertEquals("http://images.example/" + name, big.getStringExtra("bigImageUrl"));
    }
}
