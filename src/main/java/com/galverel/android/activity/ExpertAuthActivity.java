/*
 * Shows a form for applying for expert certification, with three work photos, a name, bank details
 * and a choice among five radio options, prefilled from the logged-in user's LoginRes. init wires
 * the listeners, fills the form and registers this activity as the CommonApi callback. A photo
 * button opens a chooser dialog; its gallery or camera result comes back through onActivityResult
 * and goes to the upload utility under a per-user file name. The slot being filled is kept in
 * workJpgType and read again when uploadFileStatus reports the upload. submitAuth sends the stored
 * file names, the text fields and xieyiid, and the server's answer arrives in success.
 */
package com.galverel.android.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galverel.android.framework.action.LoginAction;
import com.galverel.android.framework.bean.responsebean.CommonRes;
import com.galverel.android.framework.bean.responsebean.LoginRes;
import com.galverel.android.framework.network.CommonApi;
import com.galverel.android.framework.network.UICallBack;
import com.galverel.android.framework.utils.AliYunOssUtil;
import com.galverel.android.framework.utils.ConstantUtil;
import com.galverel.android.framework.utils.LoadingImgUtil;
import com.galverel.android.framework.utils.MyLog;
import com.galverel.android.framework.utils.SharedPreferencesUtil;
import com.galverel.android.framework.utils.UploadFileListener;
import com.galverel.android.full.expert.R;
import com.galverel.android.ui.widget.ModifyAvatarDialog;

import java.io.File;
import java.util.Date;

/**
 * 专家申请认证
 */
public class ExpertAuthActivity extends BaseActivity implements View.OnClickListener,
        UICallBack, UploadFileListener {

    @Bind(com.galverel.service.R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.submit)
    LinearLayout llSubmit;

    @Bind(R.id.tv_xieyi_ls)
    TextView tvXeyiLs;
    @Bind(R.id.tv_xieyi_ys)
    TextView tvXeyiYs;
    @Bind(R.id.tv_xieyi_xl)
    TextView tvXeyiXl;
    @Bind(R.id.tv_xieyi_qg)
    TextView tvXeyiQg;
    @Bind(R.id.tv_xieyi_dn)
    TextView tvXeyiDn;

    @Bind(R.id.bt_selected_1)
    Button bt_selected_1;
    @Bind(R.id.bt_selected_2)
    Button bt_selected_2;
    @Bind(R.id.bt_selected_3)
    Button bt_selected_3;

    @Bind(R.id.iv_1)
    ImageView ivWorkJpg1;
    @Bind(R.id.iv_2)
    ImageView ivWorkJpg2;
    @Bind(R.id.iv_3)
    ImageView ivWorkJpg3;

    @Bind(R.id.et_account_username)
    EditText etExpertName;
    @Bind(R.id.et_account_bank_name)
    EditText etBankName;
    @Bind(R.id.et_account_bank_branch_name)
    EditText etBankBranch;
    @Bind(R.id.et_account_no)
    EditText etBankAccountNo;
    @Bind(R.id.radioGroup1)
    RadioGroup mRadioGroup;

    /**
     * workJPGn holds the file name for photo slot n. The initial "0" is treated by onClick like an
     * empty name, and initValues overwrites all three from loginBean.
     */
    private String workJPG1 = "0", workJPG2 = "0", workJPG3 = "0", expertname;
    private String bankname, bankbranch, banknumber;
    /**
     * The chosen radio option, 1 to 5. -1 means no change has reached the group listener yet, and
     * submitAuth refuses to send while it stays -1.
     */
    private int xieyiid = -1;

    private CommonApi mCommonApi;
    private LoginRes loginBean;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_expert_auth;
    }

    @Override
    protected void init() {
        addActionBar(toolbar, "申请认证");
        // setListener must run before initValues. The setChecked call there only reaches the field
        // xieyiid through this listener, and a RadioGroup fires it only when the checked button
        // actually changes.
        setListener();
        new SharedPreferencesUtil(getApplicationContext()).setValue("show_auth_dot", false);
        // loginBean must be set before initValues, which reads every prefilled value from it.
        loginBean = mBaseApplication.getLoginBean();
        initValues();
        mCommonApi = CommonApi.getInstance(mContext);
        // From here on, CommonApi reports request outcomes to success and fail on this activity.
        mCommonApi.setCallback(this);

    }

    /**
     * Fills the form from loginBean. A photo is loaded only when its stored name is non-empty; a
     * null or empty name leaves the ImageView unchanged and the field null.
     */
    private void initValues() {
        workJPG1 = loginBean.getWorkJPG1();
        if (!TextUtils.isEmpty(workJPG1))
            LoadingImgUtil.loadimgAnimate("http://images.example/" + workJPG1 + "@!online", ivWorkJpg1);

        workJPG2 = loginBean.getWorkJPG2();
        if (!TextUtils.isEmpty(workJPG2))
            LoadingImgUtil.loadimgAnimate("http://images.example/" + workJPG2 + "@!online", ivWorkJpg2);

        workJPG3 = loginBean.getWorkJPG3();
        if (!TextUtils.isEmpty(workJPG3))
            LoadingImgUtil.loadimgAnimate("http://images.example/" + workJPG3 + "@!online", ivWorkJpg3);

        etExpertName.setText(loginBean.getExpertname());
        etBankName.setText(loginBean.getBankname());
        etBankBranch.setText(loginBean.getBankbranch());
        etBankAccountNo.setText(loginBean.getBanknumber());
        // This local shadows the field. An empty value parses as 0, and a non-numeric value makes
        // parseInt throw NumberFormatException.
        int xieyiid = TextUtils.isEmpty(loginBean.getXieyiid()) ? 0 : Integer.parseInt(loginBean.getXieyiid());

        // A stored value n checks radioGroupButton(n-1). For example, "3" checks
        // radioGroupButton2. 0 and any value outside 1 to 5 fall back to radioGroupButton0.
        switch (xieyiid) {
            case 1:
                ((RadioButton) findViewById(R.id.radioGroupButton0)).setChecked(true);
                break;
            case 2:
                ((RadioButton) findViewById(R.id.radioGroupButton1)).setChecked(true);
                break;
            case 3:
                ((RadioButton) findViewById(R.id.radioGroupButton2)).setChecked(true);
                break;
            case 4:
                ((RadioButton) findViewById(R.id.radioGroupButton3)).setChecked(true);
                break;
            case 5:
                ((RadioButton) findViewById(R.id.radioGroupButton4)).setChecked(true);
                break;
            default:
                ((RadioButton) findViewById(R.id.radioGroupButton0)).setChecked(true);
                break;
        }
    }

    private void setListener() {
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Maps the checked button back to 1 to 5, the inverse of initValues, so
                // radioGroupButton2 gives 3. Any other id, including -1 when the group is cleared,
                // becomes 1.
                switch (checkedId) {
                    case R.id.radioGroupButton0:
                        xieyiid = 1;
                        break;

                    case R.id.radioGroupButton1:
                        xieyiid = 2;
                        break;

                    case R.id.radioGroupButton2:
                        xieyiid = 3;
                        break;

                    case R.id.radioGroupButton3:
                        xieyiid = 4;
                        break;

                    case R.id.radioGroupButton4:
                        xieyiid = 5;
                        break;

                    default:
                        xieyiid = 1;
                        break;
                }

                MyLog.d(TAG, "xieyiid--->" + xieyiid);
            }
        });
    }

    /**
     * Image taps enlarge the photo, button taps pick a new photo for the same slot, text-view taps
     * open GWebViewActivity with a page_type constant, and submit sends the form.
     */
    @OnClick({R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.bt_selected_1, R.id.bt_selected_2, R.id.bt_selected_3,
            R.id.tv_xieyi_ls, R.id.tv_xieyi_ys, R.id.tv_xieyi_xl, R.id.tv_xieyi_qg, R.id.tv_xieyi_dn, R.id.submit})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_1:
                // Enlarges only when the slot holds a real name. The initial "0" and an empty or
                // null name are skipped, so no enlarged view opens for a slot without a photo.
                if (!TextUtils.isEmpty(workJPG1) && !TextUtils.equals(workJPG1, "0")) {
                    Bundle pBundle = new Bundle();
                    pBundle.putString("bigImageUrl", "http://images.example/" +
                            workJPG1);
                    openActivity(BigImageActivity.class, pBundle);
                }
                break;
            // The number passed becomes workJpgType and decides which slot the picked image fills.
            case R.id.bt_selected_1:
                showChooseAuthPictureDialog(1);
                break;
            case R.id.iv_2:
                if (!TextUtils.isEmpty(workJPG2) && !TextUtils.equals(workJPG2, "0")) {
                    Bundle pBundle = new Bundle();
                    pBundle.putString("bigImageUrl", "http://images.example/" +
                            workJPG2);
                    openActivity(BigImageActivity.class, pBundle);
                }
                break;
            case R.id.bt_selected_2:
                showChooseAuthPictureDialog(2);
                break;
            case R.id.iv_3:
                if (!TextUtils.isEmpty(workJPG3) && !TextUtils.equals(workJPG3, "0")) {
                    Bundle pBundle = new Bundle();
                    pBundle.putString("bigImageUrl", "http://images.example/" +
                            workJPG3);
                    openActivity(BigImageActivity.class, pBundle);
                }
                break;
            case R.id.bt_selected_3:
                showChooseAuthPictureDialog(3);
                break;
            case R.id.tv_xieyi_ls:
                // mBundle is declared in this case and reused by the later ones, since all cases
                // share one switch scope.
                Bundle mBundle = new Bundle();
                mBundle.putInt("page_type", GWebViewActivity.RUZHU_LS);
                openActivity(GWebViewActivity.class, mBundle);
                break;
            case R.id.tv_xieyi_ys:
                mBundle = new Bundle();
                mBundle.putInt("page_type", GWebViewActivity.RUZHU_YS);
                openActivity(GWebViewActivity.class, mBundle);
                break;
            case R.id.tv_xieyi_xl:
                mBundle = new Bundle();
                mBundle.putInt("page_type", GWebViewActivity.RUZHU_XL);
                openActivity(GWebViewActivity.class, mBundle);
                break;
            case R.id.tv_xieyi_qg:
                mBundle = new Bundle();
                mBundle.putInt("page_type", GWebViewActivity.RUZHU_QG);
                openActivity(GWebViewActivity.class, mBundle);
                break;
            case R.id.tv_xieyi_dn:
                mBundle = new Bundle();
                mBundle.putInt("page_type", GWebViewActivity.RUZHU_DN);
                openActivity(GWebViewActivity.class, mBundle);
                break;
            case R.id.submit:
                submitAuth();
                break;
        }
    }

    /**
     * 提交认证信息
     */
    private void submitAuth() {
        expertname = etExpertName.getText().toString();
        bankname = etBankName.getText().toString();
        bankbranch = etBankBranch.getText().toString();
        banknumber = etBankAccountNo.getText().toString();
        // The text fields go out as typed, empty ones included. Only xieyiid is checked before the
        // request is made.
        if (xieyiid == -1) {
            showToast("请选择同意专家入驻协议");
        } else {
            // The photo names are sent as they stand. A name recorded by uploadImage2Server is
            // included even if its upload later reported a status other than 1.
            mCommonApi.updateExpertAuthInfo(workJPG1, workJPG2, workJPG3, expertname, bankname,
                    bankbranch, banknumber, xieyiid);
        }

    }

    private int workJpgType = 0;

    private void showChooseAuthPictureDialog(int type) {
        // workJpgType is set before the dialog opens and stays until the next call.
        // onActivityResult, uploadImage2Server and uploadFileStatus all act on this slot.
        workJpgType = type;
        ModifyAvatarDialog modifyAvatarDialog = new ModifyAvatarDialog(this) {
            @Override
            public void doGoToImg() {
                dismiss();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                // Request code 1005 brings the picked image's URI back to onActivityResult.
                ExpertAuthActivity.this.startActivityForResult(intent, 1005);
            }

            @Override
            public void doGoToPhone() {
                dismiss();
                String storageState = Environment.getExternalStorageState();
                // When external storage is not mounted, the dialog only closes and no camera is
                // started.
                if (storageState.equals(Environment.MEDIA_MOUNTED)) {
                    try {
                        localTempImageFileName = "";
                        // The file is named after the current time in milliseconds, as
                        // <millis>.png, and kept in localTempImageFileName so onActivityResult can
                        // rebuild the same path.
                        localTempImageFileName = String.valueOf((new Date())
                                .getTime()) + ".png";
                        File filePath = ConstantUtil.FILE_PIC_SCREENSHOT;
                        if (!filePath.exists()) {
                            filePath.mkdirs();
                        }
                        Intent intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        File f = new File(filePath, localTempImageFileName);
                        Uri u = Uri.fromFile(f);
                        intent.putExtra("orientation", 0);
                        // EXTRA_OUTPUT makes the camera write the photo to this file, which is why
                        // the 1006 branch reads the file and not data.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                        ExpertAuthActivity.this.startActivityForResult(intent,
                                1006);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        String dTitle = getString(com.galverel.service.R.string.choose_avatar);
        modifyAvatarDialog.setTitle(dTitle);
        modifyAvatarDialog.show();
    }

    /**
     * Being static, the name outlives this activity instance within the process, so a recreated
     * activity still finds the camera file.
     */
    private static String localTempImageFileName = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and the slot keeps its old image and name.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 1006 means the camera wrote to the file named before launch, so the path is
                // rebuilt from the same directory and name.
                case 1006:
                    File f = new File(ConstantUtil.FILE_PIC_SCREENSHOT, localTempImageFileName);
                    uploadImage2Server(f.getAbsolutePath());
                    break;
                // 1007 expects the file path as a "path" string extra.
                case 1007:
                    if (data != null) {
                        String path = data.getStringExtra("path");
                        uploadImage2Server(path);
                    }
                    break;
                case 1005:
                    if (data != null) {
                        Uri uri = data.getData();
                        String imagePath = "";
                        // A URI with an authority is treated as a content URI and resolved to a
                        // file path through the DATA column. One without an authority, such as a
                        // file URI, is used by its path directly.
                        if (!TextUtils.isEmpty(uri.getAuthority())) {
                            Cursor cursor = getContentResolver().query(uri,
                                    new String[]{MediaStore.Images.Media.DATA},
                                    null, null, null);
                            if (null == cursor) {
                                showToast("图片没找到");
                                return;
                            }
                            // So does an empty cursor or one without the DATA column.
                            if (!cursor.moveToFirst() || cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {
                                cursor.close();
                                showToast("图片没找到");
                                return;
                            }
                            imagePath = cursor.getString(cursor
                                    .getColumnIndex(MediaStore.Images.Media.DATA));
                            // The cursor is closed before uploading in every branch that opened
                            // it.
                            cursor.close();
                            MyLog.i(TAG, "path=" + imagePath);

                            uploadImage2Server(imagePath);
                        } else {
                            imagePath = uri.getPath();
                            MyLog.i(TAG, "path=" + imagePath);
                            uploadImage2Server(imagePath);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void uploadImage2Server(String imageLocalPath) {
        MyLog.i(TAG, "上传的图片路径是 = " + imageLocalPath);
        // The remote name depends only on the user id and the slot, so choosing again for a slot
        // reuses the same name.
        String jpgName = getWorkImageName(workJpgType);
        AliYunOssUtil uploadFileUtil = AliYunOssUtil.getInstance(this);
        uploadFileUtil.init("your-oss-bucket", AliYunOssUtil.FileType.image,
                jpgName, imageLocalPath);
        // This activity is set as listener before uploadFile is called, so uploadFileStatus
        // receives this upload's outcome.
        uploadFileUtil.setUploadFileListener(this);
        uploadFileUtil.uploadFile();

        BitmapFactory.decodeFile(imageLocalPath);

        // The slot's name is recorded right after the upload is started, without waiting for its
        // status. An unknown type falls back to slot 1.
        switch (workJpgType) {
            case 1:
                workJPG1 = jpgName;
                break;
            case 2:
                workJPG2 = jpgName;
                break;
            case 3:
                workJPG3 = jpgName;
                break;
            default:
                workJPG1 = jpgName;
                break;
        }
    }

    private String getWorkImageName(int type) {
        // For user id 42 and type 2 this gives "42workjpg2.png".
        return loginBean.getUserid() + "workjpg" + type + ".png";
    }

    @Override
    public void success(short MISSION, Object baseRes) {
        // Only mission 21 is handled; any other value is ignored.
        switch (MISSION) {
            case 21:
                CommonRes res = (CommonRes) baseRes;
                res.getResult();
                String error = res.getError();
                // A non-empty error from the server is shown as it came. Otherwise the success
                // toast appears before the login refresh starts.
                if (!TextUtils.isEmpty(error)) {
                    showToast(error);
                } else {
                    showToast("申请认证成功，请等待审核！");
                    LoginAction.getInstance(this).refreshLogin(this); // 刷新本地用户信息
                }
                break;
        }
    }

    @Override
    public void fail(short MISSION, String error) {
    }

    @Override
    public void uploadFileStatus(AliYunOssUtil.FileType fileType, int status) {
        // Status 1 counts as success. Any other value only shows the retry toast and leaves the
        // recorded name in place.
        if (1 == status) {
            MyLog.d(TAG, "图片上传成功！");
            // Reloads the slot held in workJpgType from the name that uploadImage2Server stored,
            // again defaulting to slot 1.
            switch (workJpgType) {
                case 1:
                    LoadingImgUtil.loadimgAnimate("http://images.example/" + workJPG1 +
                            "@!online", ivWorkJpg1);
                    break;
                case 2:
                    LoadingImgUtil.loadimgAnimate("http://images.example/" + workJPG2 +
                            "@!online", ivWorkJpg2);
                    break;
                case 3:
                    LoadingImgUtil.loadimgAnimate("http://images.example/" + workJPG3 +
                            "@!online", ivWorkJpg3);
                    break;
                default:
                    LoadingImgUtil.loadimgAnimate("http://images.example/" + workJPG1 +
                            "@!online", ivWorkJpg1);
                    break;
            }
        } else {
            showToast("图片上传失败，请重试！");
        }
    }
}
