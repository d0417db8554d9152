/*
 * Robolectric tests of the expert's profile screen and the screens it opens: editing one field,
 * sex and birthday, the avatar upload and changing the mobile number. They run against the stubbed
 * Backend after a login in setUp. openProfile builds ModifyUserMsgActiivty and waits until its
 * record has loaded and main_layout shows. Tests then click rows, answer the dialogs or child
 * activities, return their results with receiveResult, and check both the screen text and expert,
 * the backend's own record that the app's requests change.
 */
package com.galverel.android.account;

import static com.galverel.android.TestUtil.until;
import static com.galverel.android.account.RegisterTest.click;
import static com.galverel.android.account.RegisterTest.clickMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galverel.android.TestUtil;
import com.galverel.android.activity.ChangeMobileActivity;
import com.galverel.android.activity.CropImageActivity;
import com.galverel.android.activity.ModifyUserItemInfoActivity;
import com.galverel.android.activity.ModifyUserMsgActiivty;
import com.galverel.android.framework.utils.SharedPreferencesUtil;
import com.galverel.android.full.expert.R;
import com.galverel.android.ui.BaseApplication;
import com.galverel.stub.Backend;
import com.galverel.stub.LoginPaths;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Base64;

/** C1 profile, C2 one field, C3 sex and birthday, C4 avatar, C5 change mobile. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private BaseApplication app;
    private JSONObject expert;

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        TestUtil.login();
        app = BaseApplication.getInstance();
        // The backend's own record, so every change the app sends can be read back from it
        // directly.
        expert = Backend.findUser("userid", TestUtil.expert().optString("userid"));
    }

    private ModifyUserMsgActiivty openProfile() {
        ModifyUserMsgActiivty profile = Robolectric.buildActivity(ModifyUserMsgActiivty.class).setup().get();
        // main_layout turns visible once the profile's reload from the server succeeds, so after
        // this wait every field holds the server's values.
        until(() -> profile.findViewById(R.id.main_layout).getVisibility() == View.VISIBLE);
        return profile;
    }

    private static String text(Activity a, int id) {
        // Reads a view's text as a String; an id that is not a TextView throws ClassCastException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void toast(String text) {
        // Waits for this exact text as the latest toast, so an earlier toast with other text does
        // not count.
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void profileShowsTheServersRecord() throws Exception {
        ModifyUserMsgActiivty profile = openProfile();
        assertEquals(expert.optString("userid"), text(profile, R.id.userid_et));
        assertEquals(expert.optString("nickname"), text(profile, R.id.nickname_tv));
        assertEquals(expert.optString("typename"), text(profile, R.id.typename_tv));
        // 已认证 and 是 are the texts the profile shows for the seeded record's auth and new-question
        // values.
        assertEquals("已认证", text(profile, R.id.tv_auth));
        assertEquals(expert.optString("sex"), text(profile, R.id.sex_tv));
        assertEquals("是", text(profile, R.id.tv_new_question_tip));
        // the profile reloads what the server now holds
        expert.put("nickname", "新名字");
        assertEquals("新名字", text(openProfile(), R.id.nickname_tv));

        // no saved password: no refresh, the profile stays hidden
        new SharedPreferencesUtil(app).setValue("password", "");
        ModifyUserMsgActiivty hidden = Robolectric.buildActivity(ModifyUserMsgActiivty.class).setup().get();
        // The looper is idled so all posted work has run before main_layout is checked to still be
        // GONE.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, hidden.findViewById(R.id.main_layout).getVisibility());
    }

    private ModifyUserItemInfoActivity editItem(int type, String value) {
        // Builds the single-field editor directly with a modify_type and the current value, the
        // same extras the profile passes, so a field can be edited without going through the
        // profile.
        Intent i = new Intent(app, ModifyUserItemInfoActivity.class).putExtra("modify_type", type).putExtra("modify_value", value);
        return Robolectric.buildActivity(ModifyUserItemInfoActivity.class, i).setup().get();
    }

    @Test
    public void editOneField() throws Exception {
        ModifyUserMsgActiivty profile = openProfile();
        click(profile, R.id.name_layout);
        ShadowActivity.IntentForResult req = shadowOf(profile).getNextStartedActivityForResult();
        // The name row is started with request code 100 and the current nickname; editItem below
        // is given the same 100.
        assertEquals(100, req.requestCode);
        assertEquals(expert.optString("nickname"), req.intent.getStringExtra("modify_value"));

        // unchanged: closes without asking the server
        ModifyUserItemInfoActivity same = editItem(100, expert.optString("nickname"));
        // clickMenu presses the screen's save action; an unchanged value finishes the screen at
        // once with no request, so isFinishing holds without waiting.
        clickMenu(same);
        assertTrue(same.isFinishing());

        // empty name: the server's error, the screen stays
        ModifyUserItemInfoActivity edit = Robolectric.buildActivity(ModifyUserItemInfoActivity.class, req.intent).setup().get();
        ((EditText) edit.findViewById(R.id.value_et)).setText("");
        // The blank name is sent and refused by the server, so the toast carries the server's text
        // and the screen stays open for another try.
        clickMenu(edit);
        toast("内容不能为空");
        assertFalse(edit.isFinishing());

        ((EditText) edit.findViewById(R.id.value_et)).setText("王大夫");
        clickMenu(edit);
        until(edit::isFinishing);
        // A successful save finishes with RESULT_OK and the new value in the result intent, which
        // the profile uses to update nickname_tv.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("王大夫", expert.optString("nickname"));
        shadowOf(profile).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("王大夫", text(profile, R.id.nickname_tv));

        // company marks the profile unverified; the new-question switch is sent as "0"
        ModifyUserItemInfoActivity company = editItem(107, expert.optString("company"));
        // The company editor (type 107) uses plain text input; the mask keeps only the class bits,
        // so flags such as multi-line do not affect the check.
        assertEquals(InputType.TYPE_CLASS_TEXT, ((EditText) company.findViewById(R.id.value_et)).getInputType() & InputType.TYPE_MASK_CLASS);
        ((EditText) company.findViewById(R.id.value_et)).setText("市第二医院");
        clickMenu(company);
        until(company::isFinishing);
        assertEquals("市第二医院", expert.optString("company"));
        assertEquals("未认证", expert.optString("auth"));
        // Type 116 is edited through switchButton1 instead of the text field; the profile reloaded
        // after the save shows 否.
        ModifyUserItemInfoActivity warn = editItem(116, "是");
        ((android.widget.CompoundButton) warn.findViewById(R.id.switchButton1)).setChecked(false);
        clickMenu(warn);
        until(warn::isFinishing);
        assertEquals("0", expert.optString("warn"));
        assertEquals("否", text(openProfile(), R.id.tv_new_question_tip));
    }

    @Test
    public void sexAndBirthday() throws Exception {
        ModifyUserMsgActiivty profile = openProfile();
        click(profile, R.id.ll_sex);
        AlertDialog sex = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the sex dialog is 女; the screen shows it at once, while the record's sex and
        // the auth change reach the server later, hence the waits.
        shadowOf(sex).clickOnItem(0);
        assertEquals("女", text(profile, R.id.sex_tv));
        until(() -> "女".equals(expert.optString("sex")));
        until(() -> "未认证".equals(text(profile, R.id.tv_auth)));

        click(profile, R.id.ll_birthday);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so (1980, 0, 2) is 2 January 1980, which is stored
        // and shown as 1980-1-2 without zero padding.
        date.updateDate(1980, 0, 2);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> "1980-1-2".equals(expert.optString("birthday")));
        assertEquals("1980-1-2", text(profile, R.id.birthday_tv));

        // the server refuses (password changed elsewhere): the error is shown, the new value stays
        expert.put("password", "changed");
        click(profile, R.id.ll_sex);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        toast("用户验证失败");
        // The screen keeps 男 while the server still holds 女, so after a refused save the two
        // disagree.
        assertEquals("男", text(profile, R.id.sex_tv));
        assertEquals("女", expert.optString("sex"));
    }

    @Test
    public void changeAvatar() throws Exception {
        ModifyUserMsgActiivty profile = openProfile();
        // oldUptime is read before the upload so the wait below can tell when the server has
        // refreshed the record.
        String oldUptime = expert.optString("uptime");
        File picture = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        click(profile, R.id.photo_layout);
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.avatar_from_album).performClick();
        // Choosing the album closes the chooser dialog before the picker starts.
        assertFalse(chooser.isShowing());
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // a picture the gallery cannot resolve
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media.none/images/1")));
        assertEquals("图片没找到", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(TestUtil.emptyPick()));
        assertEquals("图片没找到", ShadowToast.getTextOfLatestToast());

        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        // A readable file goes to CropImageActivity with its absolute path, and is not uploaded
        // directly.
        assertEquals(picture.getAbsolutePath(), crop.intent.getStringExtra("path"));

        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // Saving the crop finishes with a result intent whose path extra names the cropped file,
        // and that intent is handed back to the profile as the crop result.
        clickMenu(cropper);
        assertTrue(cropper.isFinishing());
        Intent cropped = shadowOf(cropper).getResultIntent();
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, cropped);

        // The avatar object is named with the user id plus .png. The stub keeps file contents
        // Base64-encoded under the geili/ prefix, so the equality proves the cropped bytes
        // themselves were uploaded.
        String name = expert.optString("userid") + ".png";
        byte[] croppedBytes = Files.readAllBytes(new File(cropped.getStringExtra("path")).toPath());
        // the seeded picture of that name is replaced
        until(() -> Base64.getEncoder().encodeToString(croppedBytes).equals(Backend.state().optJSONObject("files").optString("geili/" + name)));
        until(() -> !oldUptime.equals(expert.optString("uptime")));
        assertEquals(name, expert.optString("faceJPG"));
    }

    @Test
    public void changeMobile() throws Exception {
        String newMobile = "13600000066";
        ModifyUserMsgActiivty profile = openProfile();
        click(profile, R.id.modify_phone_layout);
        ShadowActivity.IntentForResult req = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(1000, req.requestCode);

        ChangeMobileActivity change = Robolectric.buildActivity(ChangeMobileActivity.class, req.intent).setup().get();
        EditText mobileEt = (EditText) change.findViewById(R.id.new_mobile);
        EditText codeEt = (EditText) change.findViewById(R.id.new_mobile_verifycode);
        // A four-digit number is refused before any code is requested, and saving with no code is
        // refused too; both toasts are read at once, without waiting.
        mobileEt.setText("1360");
        click(change, R.id.get_new_mobile_verify);
        assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
        clickMenu(change);
        assertEquals("验证码为空请重新输入！", ShadowToast.getTextOfLatestToast());

        mobileEt.setText(newMobile);
        click(change, R.id.get_new_mobile_verify);
        toast("获取验证码成功");
        // LoginPaths.smsCode returns the code the stub issued for this number and purpose, and the
        // wrong code is chosen to differ from it: 111111 when the real one is 000000, otherwise
        // 000000.
        String code = LoginPaths.smsCode(newMobile, "changemobile");
        codeEt.setText(code.equals("000000") ? "111111" : "000000");
        clickMenu(change);
        toast("验证码错误");

        codeEt.setText(code);
        clickMenu(change);
        // The right code finishes the screen with RESULT_OK and sets the new number both on the
        // server record and in the saved user_name used for auto-login.
        until(change::isFinishing);
        assertEquals("更换手机号码成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(newMobile, expert.optString("mobile"));
        assertEquals(newMobile, new SharedPreferencesUtil(app).getValue("user_name", ""));
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());

        // the profile sends the user to log in again
        shadowOf(profile).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(change).getResultIntent());
        assertEquals("com.galverel.android.activity.LoginActivity", shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertTrue(profile.isFinishing());
    }
}
