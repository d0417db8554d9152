/*
 * Lets the user type an answer to the question named by the qid extra and submit it through
 * CommonApi; images are attached only as file paths appended to the text. init wires the toolbar
 * and the API callback and reads qid, and the options menu supplies the submit item. A submit
 * click shows a progress dialog and calls addAnswer. Gallery or camera picks go through
 * startActivityForResult, and onActivityResult turns each result into a path line in etQuestion.
 * The server reply reaches success or fail, which both close the dialog first; a status of "1"
 * finishes the screen with RESULT_OK.
 */
package com.galverel.android.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galverel.android.framework.bean.responsebean.CreateQuestionRes;
import com.galverel.android.framework.network.CommonApi;
import com.galverel.android.framework.network.UICallBack;
import com.galverel.android.framework.utils.ConstantUtil;
import com.galverel.android.framework.utils.MyLog;
import com.galverel.android.full.expert.R;
import com.galverel.android.ui.widget.ModifyAvatarDialog;

import java.io.File;
import java.util.Date;

/**
 * 咨询问题页面
 */
public class ConsultQuestionActivity extends BaseActivity implements UICallBack {

    /**
     * The toolbar id comes from the com.galverel.service R class, while every other view here
     * uses the full.expert R class; the generated binder resolves the ids the same way.
     */
    @Bind(com.galverel.service.R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.ll_age_sex)
    LinearLayout llAgeSex;
    @Bind(R.id.ll_age)
    LinearLayout llAge;
    @Bind(R.id.ll_sex)
    LinearLayout llSex;
    @Bind(R.id.tv_age)
    TextView tvAge;
    @Bind(R.id.tv_sex)
    TextView tvSex;
    @Bind(R.id.et_question)
    EditText etQuestion;
    @Bind(R.id.bt_insert_image)
    Button btInsertImage;

    private String showname = "";
    private String userreadtype = "";
    private String useranswertype = "";
    private String money = "";
    private String type1 = "";
    private String type2 = "";
    private String type3 = "";
    private String type4 = "";
    /**
     * Question id read from the launching intent in init and sent unchanged with the typed text in
     * addAnswer.
     */
    private String qid = "";

    /**
     * Created in init with this activity as its callback, so replies to its requests arrive in
     * success or fail.
     */
    private CommonApi commonApi;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_consult_question;
    }

    @Override
    protected void init() {
        addActionBar(toolbar, "回答问题");
        // Runs on a toolbar menu click. The text is read at that moment, so path lines already
        // appended by onActivityResult are submitted as part of the answer. Empty text stops with
        // a toast and sends nothing.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                String question = etQuestion.getText().toString();
                if (TextUtils.isEmpty(question)) {
                    showToast("请输入您需要咨询的问题！");
                } else {
                    // A new progress dialog is stored in the inherited dialog field on each
                    // submit; success() and fail() close it through cancelDialog().
                    dialog = new ProgressDialog(ConsultQuestionActivity.this);
                    dialog.setMessage("正在提交中，请稍候。");
                    dialog.show();
                    commonApi.addAnswer(qid, question);
                }
                // Returning true marks the click as handled whether or not a request was sent.
                return true;
            }
        });
        // commonApi is created after the listener is set; this order works because the listener
        // reads it only on a later click.
        commonApi = new CommonApi(mContext);
        commonApi.setCallback(this);
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras holding a qid string; getString returns null if
        // the key is absent.
        qid = bundle.getString("qid");
        // The age/sex row is hidden here, so its selectors cannot be reached while it stays GONE.
        llAgeSex.setVisibility(View.GONE);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.text, menu);
        // ab_title is retitled to the submit label and forced into the toolbar, so the submit
        // action never sits in the overflow menu.
        MenuItem menuItem = menu.findItem(R.id.ab_title);
        menuItem.setTitle("提交");
        MenuItemCompat.setShowAsAction(menuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return true;
    }


    @OnClick({R.id.ll_age, R.id.ll_sex, R.id.bt_insert_image})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_age:// 选择年龄
                // Age choices are the strings "1" to "99": slot i holds i + 1, so the 99 slots
                // give the values 1 through 99.
                String[] typeArray = new String[99];
                for (int i = 0; i < typeArray.length; i++) {
                    typeArray[i] = (i + 1) + "";
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("请选择年龄");
                // Index 29 pre-selects "30". Choosing index which writes typeArray[which] into
                // tvAge; for example, which = 0 shows "1".
                builder.setSingleChoiceItems(typeArray, 29,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                tvAge.setText(typeArray[which]);
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
                break;
            case R.id.ll_sex:
                String[] sextypeArray = new String[]{"男", "女"};
                AlertDialog.Builder sexBuilder = new AlertDialog.Builder(this);
                sexBuilder.setTitle("请选择性别");
                // -1 pre-selects nothing, so the dialog opens with neither option checked; the
                // chosen label is copied into tvSex.
                sexBuilder.setSingleChoiceItems(sextypeArray, -1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                tvSex.setText(sextypeArray[which]);
                                dialog.dismiss();
                            }
                        });
                sexBuilder.create().show();
                break;
            case R.id.bt_insert_image:
                uploadImage();
                break;
            default:
                break;
        }
    }

    /**
     * Offers two ways to get an image, gallery or camera. Each dismisses the dialog and starts an
     * activity for result, and onActivityResult tells them apart by request code.
     */
    private void uploadImage() {
        ModifyAvatarDialog modifyAvatarDialog = new ModifyAvatarDialog(this) {
            @Override
            public void doGoToImg() {
                dismiss();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, GallyActivityCode);
            }

            @Override
            public void doGoToPhone() {
                dismiss();
                // The camera starts only when external storage is mounted; otherwise the tap just
                // closes the dialog.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    try {
                        localTempImageFileName = "";
                        // The capture file is named from the current time in milliseconds plus
                        // .png, so a time value T gives "T.png". The name is kept in a static
                        // field so onActivityResult can rebuild the same path.
                        localTempImageFileName = String.valueOf((new Date())
                                .getTime()) + ".png";
                        File filePath = ConstantUtil.FILE_PIC_SCREENSHOT;
                        if (!filePath.exists()) {
                            // Creates the target directory, with any parents, before the camera
                            // app writes into it.
                            filePath.mkdirs();
                        }
                        Intent intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        File f = new File(filePath, localTempImageFileName);
                        Uri u = Uri.fromFile(f);
                        intent.putExtra("orientation", 0);
                        // EXTRA_OUTPUT tells the camera app to write the image to this file, which
                        // is why the CameraActivityCode branch reads no result data.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                        startActivityForResult(intent, CameraActivityCode);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        modifyAvatarDialog.setTitle("插入图片");
        modifyAvatarDialog.show();
    }

    /**
     * Static, so one value is shared by every instance of this class in the process; doGoToPhone
     * sets it and the CameraActivityCode branch reads it.
     */
    private static String localTempImageFileName = "";
    private final int CameraActivityCode = 1006;// 通过相机拍摄
    private final int GallyActivityCode = 1005;// 通过相册

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        MyLog.d(TAG, "onActivityResult ");
        // Canceled picks make no change; only RESULT_OK results become a path.
        if (resultCode == RESULT_OK) {
            String path = "";
            switch (requestCode) {
                case GallyActivityCode:
                    if (data != null) {
                        Uri uri = data.getData();
                        // A URI with an authority is a content URI, so it is queried for its DATA
                        // column. One without an authority, such as a file URI, already carries
                        // the path.
                        if (!TextUtils.isEmpty(uri.getAuthority())) {
                            // 查询选择图片
                            Cursor cursor = getContentResolver().query(uri,
                                    new String[]{MediaStore.Images.Media.DATA}, null,
                                    null, null);
                            // 返回 没找到选择图片
                            if (cursor == null) {
                                showToast("图片没找到");
                                return;
                            }
                            // An empty cursor or one without the DATA column has no path either.
                            if (!cursor.moveToFirst() || cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {
                                cursor.close();
                                showToast("图片没找到");
                                return;
                            }
                            // The DATA column was checked above, so getColumnIndex returns a valid
                            // index here.
                            path = cursor.getString(cursor
                                    .getColumnIndex(MediaStore.Images.Media.DATA));
                            cursor.close();
                            MyLog.i(TAG, "path=" + path);
                            // Each path goes on its own line at the end of the text, so several
                            // images add several lines.
                            etQuestion.getEditableText().append(path + "\n");
                        } else {
                            path = uri.getPath();
                            MyLog.i(TAG, "path=" + path);
                            etQuestion.getEditableText().append(path + "\n");
                        }
                    }
                    break;
                case CameraActivityCode:
                    // The path is rebuilt from the directory and the file name chosen in
                    // doGoToPhone.
                    File f = new File(ConstantUtil.FILE_PIC_SCREENSHOT,
                            localTempImageFileName);
                    path = f.getAbsolutePath();
                    MyLog.i(TAG, "path=" + path);
                    etQuestion.getEditableText().append(path + "\n");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void success(short MISSION, Object baseRes) {
        cancelDialog();
        if (MISSION == 30) {
            CreateQuestionRes createQuestionRes = (CreateQuestionRes) baseRes;
            String error = createQuestionRes.getError();
            String status = createQuestionRes.getStatus();
            String msg = createQuestionRes.getMsg();
            // A non-empty error wins over status. Status "1" finishes with RESULT_OK so the caller
            // can react. Any other status shows msg and keeps the typed text so the user can try
            // again.
            if (!TextUtils.isEmpty(error)) {
                showToast(error);
            } else if (TextUtils.equals(status, "1")) {
                showToast(msg);
                setResult(RESULT_OK);
                finish();
            } else {
                showToast(msg);
            }
        }
    }

    @Override
    public void fail(short MISSION, String error) {
        cancelDialog();
        showToast(error);
    }
}
