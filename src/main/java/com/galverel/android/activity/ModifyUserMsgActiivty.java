/*
 * Shows and edits the logged-in user's profile. init asks LoginAction for fresh login data, and
 * call receives the LoginRes, fills every view through initLoginInfo, and only then shows
 * mainLayout. Taps go through onClick: text fields open an editor screen with a request code,
 * while sex and birthday are chosen in a dialog and sent at once through UserMsgAction.
 * onActivityResult writes each returned value into the application's shared login bean and the
 * matching view. The avatar passes from pick or camera, to crop, to upload, then to a server
 * update. A CommonRes reply triggers a fresh login refresh.
 */
package com.galverel.android.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galverel.android.framework.action.LoginAction;
import com.galverel.android.framework.action.UICallback;
import com.galverel.android.framework.action.UserMsgAction;
import com.galverel.android.framework.bean.responsebean.CommonRes;
import com.galverel.android.framework.bean.responsebean.LoginRes;
import com.galverel.android.framework.bean.responsebean.LogoutRes;
import com.galverel.android.framework.utils.ConstantUtil;
import com.galverel.android.framework.utils.ImageUtil;
import com.galverel.android.framework.utils.LoadingImgUtil;
import com.galverel.android.framework.utils.MyLog;
import com.galverel.android.framework.utils.SharedPreferencesUtil;
import com.galverel.android.framework.utils.UpLoadFileToAliOssUtil;
import com.galverel.android.full.expert.R;
import com.galverel.android.ui.BaseApplication;
import com.galverel.android.ui.widget.ModifyAvatarDialog;
import com.galverel.android.xmpp.XmppLoginManager;
import com.galverel.android.xmpp.connection.MXmppConnManager;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

/**
 * 修改用户信息界面
 *
 */
public class ModifyUserMsgActiivty extends BaseActivity implements UICallback, View.OnClickListener
{
    /**
     * The toolbar id comes from the service module's R, as in the binder.
     */
    @Bind(com.galverel.service.R.id.toolbar)
    Toolbar                  toolbar;
    @Bind(R.id.userid_et)
    TextView                 userIdEt;
    /**
     * Despite the id, initLoginInfo fills this view with the answer phone number, and only when a
     * mobile number is present and not "0".
     */
    @Bind(R.id.mytask_tv_phone_num)
    TextView                 mobileTv;
    @Bind(R.id.user_photo)
    ImageView                userPhotoIv;
    /**
     * Holds the same money text as tvMyMoney, both set as the amount followed by the currency
     * suffix.
     */
    @Bind(R.id.money_tv)
    TextView                 moneyTv;

    /**
     * Tapping this layout opens the avatar dialog in modifyAvatar.
     */
    @Bind(R.id.photo_layout)
    RelativeLayout           photoLayout;

    @Bind(R.id.modify_phone_layout)
    LinearLayout             modifyPhoneLayout;

    @Bind(R.id.name_layout)
    LinearLayout             nicknameLayout;
    @Bind(R.id.nickname_tv)
    TextView                 nickNameTv;

    @Bind(R.id.answertel_layout)
    LinearLayout             answerTelLayout;
    @Bind(R.id.answertel_tv)
    TextView                 answerTelTv;

    @Bind(R.id.summary_layout)
    LinearLayout             summaryLayout;
    @Bind(R.id.summary_tv)
    TextView                 summaryTv;

    @Bind(R.id.baseprice_layout)
    LinearLayout             basePriceLayout;
    @Bind(R.id.baseprice_tv)
    TextView                 basePriceTv;

    @Bind(R.id.rate_layout)
    LinearLayout             rateLayout;
    @Bind(R.id.rate_tv)
    TextView                 rateTv;

    @Bind(R.id.money_bt)
    Button                   moneyBt;
    @Bind(R.id.credit_tv)
    TextView                 creditTv;
    @Bind(R.id.fans_tv)
    TextView                 fansTv;
    @Bind(R.id.typename_tv)
    TextView                 typenameTv;
    @Bind(R.id.company_tv)
    TextView                 companyTv;
    @Bind(R.id.title_tv)
    TextView                 titleTv;
    @Bind(R.id.specialty_tv)
    TextView                 specialtyTv;
    @Bind(R.id.sex_tv)
    TextView                sexTv;
    @Bind(R.id.birthday_tv)
    TextView                birthdayTv;
    @Bind(R.id.detail_tv)
    TextView                detailTv;
    /**
     * Shown or hidden from the "show_auth_dot" preference each time login data is applied.
     */
    @Bind(R.id.red_dot)
    ImageView               redDot;

    @Bind(R.id.tv_mobile)
    TextView                 tvMobile;
    @Bind(R.id.my_money_tv)
    TextView                 tvMyMoney;
    @Bind(R.id.flows_tv)
    TextView                 tvFlows;
    @Bind(R.id.tv_auth)
    TextView                 tvAuth;
    @Bind(R.id.qq_tv)
    TextView                tvQq;
    @Bind(R.id.discount_tv)
    TextView                 tvDiscount;
    @Bind(R.id.weibo_tv)
    TextView                tvWeibo;
    /**
     * Shows the per-day grab count. It is set from login data and from request 115.
     */
    @Bind(R.id.enablemsgcount_tv)
    TextView                tvEnablemsgcount;

    @Bind(R.id.draw_money_bt)
    Button btDrawMoney;

    @Bind(R.id.ll_type)
    LinearLayout llType;
    @Bind(R.id.ll_company)
    LinearLayout llCompany;
    @Bind(R.id.ll_title)
    LinearLayout llTitle;
    @Bind(R.id.ll_specialty)
    LinearLayout llSpecialty;
    @Bind(R.id.ll_detail)
    LinearLayout llDetail;
    @Bind(R.id.ll_birthday)
    LinearLayout llBirthday;
    @Bind(R.id.ll_sex)
    LinearLayout llSex;
    @Bind(R.id.ll_auth)
    LinearLayout llAuth;
    @Bind(R.id.ll_qq)
    LinearLayout llQq;
    @Bind(R.id.ll_weibo)
    LinearLayout llWeibo;
    @Bind(R.id.enablemsgcount_layout)
    LinearLayout llEnablemsgcount;
    @Bind(R.id.ll_new_question_tip)
    LinearLayout llNewQuestionTip;

    @Bind(R.id.tv_new_question_tip)
    TextView tvNewQuestionTip;

    /**
     * Holds the camera output file name from doGoToPhone until request 1006 returns. It is static,
     * so the value stays at class level in the process rather than on one activity instance.
     */
    private static String localTempImageFileName = "";
    /**
     * The last LoginRes applied. The crop result uses its user id to name the uploaded avatar.
     */
    private LoginRes loginRes;

    /**
     * Hidden in init so no half-filled profile is shown, and made visible in call once a LoginRes
     * is applied.
     */
    @Bind(R.id.main_layout)
    LinearLayout mainLayout;

    @Override
    protected int getContentViewLayoutID()
    {
        return R.layout.activity_modify_usermsg;
    }

    /**
     * The callback is set before refreshLogin so that the reply reaches call, which fills the
     * views and reveals mainLayout.
     */
    @Override
    protected void init()
    {
        addActionBar(toolbar, "个人信息");
        mainLayout.setVisibility(View.GONE);
        LoginAction.getInstance(mContext).setCallback(this);
        LoginAction.getInstance(mContext).refreshLogin(mContext);// 刷新信息
    }

    /**
     * 初始化信息
     *
     * @param loginRes
     */
    private void initLoginInfo(LoginRes loginRes)
    {
        if (loginRes != null)
        {
            // Kept so that request 1007 can build the avatar file name from the user id.
            this.loginRes = loginRes;
            userIdEt.setText(loginRes.getUserid());
            tvMyMoney.setText(loginRes.getMoney() + "元");
            tvMobile.setText(loginRes.getMobile());
            // For example, a mobile of "0" or "" leaves mobileTv unchanged, while "138…" sets it
            // to the answer number.
            if (!TextUtils.isEmpty(loginRes.getMobile()) && !TextUtils.equals(loginRes.getMobile(), "0"))
            {
                mobileTv.setText(loginRes.getAnswertel());
            }
            String nickName = loginRes.getNickname();
            if (!TextUtils.isEmpty(nickName))
            {
                nickNameTv.setText(nickName);
            }
            String sumary = loginRes.getSummary();
            if (!TextUtils.isEmpty(sumary))
            {
                summaryTv.setText(sumary);
            }
            String answerTel = loginRes.getAnswertel();
            if (!TextUtils.isEmpty(answerTel))
            {
                answerTelTv.setText(answerTel);
            }
            String basePrice = loginRes.getBaseprice();
            if (!TextUtils.isEmpty(basePrice))
            {
                basePriceTv.setText(basePrice);
            }
            String rate = loginRes.getRate();
            if (!TextUtils.isEmpty(rate))
            {
                rateTv.setText(rate);
            }
            // These setters have no empty check, so a missing value clears the view's text.
            creditTv.setText(loginRes.getCredit());
            fansTv.setText(loginRes.getFans());
            tvFlows.setText(loginRes.getFlower());
            typenameTv.setText(loginRes.getTypename());

            // Only the exact auth value for certified gives the certified label. Any other value,
            // null included, shows not certified.
            if(TextUtils.equals(loginRes.getAuth(), "认证")){
                tvAuth.setText("已认证");
            }else {
                tvAuth.setText("未认证");
            }

            // The preference defaults to true, so the dot shows until something stores false under
            // that key.
            boolean showAuthDot = new SharedPreferencesUtil(getApplicationContext()).getValue("show_auth_dot", true);
            if (showAuthDot)
            {
                redDot.setVisibility(View.VISIBLE);
            }else
            {
                redDot.setVisibility(View.GONE);
            }

            companyTv.setText(loginRes.getCompany());
            titleTv.setText(loginRes.getTitle());
            specialtyTv.setText(loginRes.getSpecialty());
            sexTv.setText(loginRes.getSex());
            birthdayTv.setText(loginRes.getBirthday());
            detailTv.setText(loginRes.getDetails());

            tvDiscount.setText(loginRes.getDiscount());
            tvQq.setText(loginRes.getQq());
            tvWeibo.setText(loginRes.getWeibo());

            moneyTv.setText(loginRes.getMoney() + "元");

            //设置抢题数量
            tvEnablemsgcount.setText(loginRes.getEnablemsgcount());

            // Loads the avatar after the text fields, so a failure here leaves the text already
            // set, and call catches the exception.
            setAvatar(loginRes);

            // Only warn "0" shows the "no" mark. Any other value, including null, shows "yes".
            // Request 116 inverts the test and checks for "1".
            if (TextUtils.equals("0", loginRes.getWarn()))
            {
                tvNewQuestionTip.setText("否");
            }else
            {
                tvNewQuestionTip.setText("是");
            }
        }
    }

    /**
     * Builds the avatar URL in one of two ways. A value that already contains the file host's
     * prefix is a full URL and gets the "@!online" suffix. Anything else is a bare name, which is
     * formatted into ConstantUtil.AVATAR_URL_ONLINE.
     */
    private void setAvatar(LoginRes loginRes)
    {
        String avatarName = loginRes.getFaceJPG();
        String avatorUrl;
        if (avatarName.contains("http://files.example"))
        {
            avatorUrl = avatarName + "@!online";
        } else
        {
            avatorUrl = String.format(ConstantUtil.AVATAR_URL_ONLINE, avatarName);
        }

        // The upload time is appended as a query, so a new upload gives a different URL. For
        // example, "?123" becomes "?456" after an update.
        LoadingImgUtil.loadimgAnimate(avatorUrl + "?" + loginRes.getUptime(), userPhotoIv);
    }

    /**
     * 跳转到修改个人信息界面
     *
     */
    public void modifyUserInfoClick(View v)
    {
        openActivity(ModifyUserMsgActiivty.class);
    }

    /**
     * 跳转到到更换手机号界面
     *
     */
    public void onChangeMobileClick(View v)
    {
        openActivityForResult(ChangeMobileActivity.class, 1000);
    }

    /**
     * 退出登录
     * @param v
     */
    public void onLogoutClick(View v)
    {
        LoginAction.getInstance(this).setCallback(this);
        LoginAction.getInstance(this).logout();

        // 1.1 断开链接
        if (BaseApplication.xmppConnection != null)
        {
            if (BaseApplication.xmppConnection.isConnected())
            {
                BaseApplication.xmppConnection.disconnect();
            }
            // Cleared even when it was not connected, so later code sees no connection at all.
            BaseApplication.xmppConnection = null;
        }
        MXmppConnManager.getInstance().closeConnection();
        // 1.2 清除聊天缓存数据
        BaseApplication.mJIDChats.clear();

        BaseApplication.userTalkInfos.clear();

        XmppLoginManager.getInstance().setSuccess(false);
    }

    /**
     * Only RESULT_OK is handled, and cancelled results fall through untouched. Every editor case
     * reads "modify_value", stores it in the shared login bean so other screens see it, and shows
     * it. super is called only inside this branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        MyLog.d(TAG, "onActivityResult ");

        if (resultCode == RESULT_OK)
        {

            switch (requestCode)
            {
                // Request 100 is the nickname. The editor was opened with modify_type 100 and
                // returns the edited text.
                case 100: // 设置昵称
                    String newValue = data.getStringExtra("modify_value");
                    mBaseApplication.getLoginBean().setNickname(newValue);
                    nickNameTv.setText(newValue);
                    break;
                case 101: // 答复电话
                    newValue = data.getStringExtra("modify_value");
                    mBaseApplication.getLoginBean().setAnswertel(newValue);
                    answerTelTv.setText(newValue);
                    break;
                case 102: // 简介
                    newValue = data.getStringExtra("modify_value");
                    mBaseApplication.getLoginBean().setSummary(newValue);
                    summaryTv.setText(newValue);
                    break;
                case 103: // 提供付费价格
                    newValue = data.getStringExtra("modify_value");
                    mBaseApplication.getLoginBean().setBaseprice(newValue);
                    basePriceTv.setText(newValue);
                    break;
                case 104: // 折扣率
                    newValue = data.getStringExtra("modify_value");
                    mBaseApplication.getLoginBean().setRate(newValue);
                    rateTv.setText(newValue);
                    break;
                // Changing company, title, specialty or details (107–110) also marks the user as
                // not certified, both in the bean and on screen.
                case 107: // 单位
                    newValue = data.getStringExtra("modify_value");
                    mBaseApplication.getLoginBean().setCompany(newValue);
                    companyTv.setText(newValue);
                    tvAuth.setText("未认证");
                    mBaseApplication.getLoginBean().setAuth("未认证");
                    break;
                case 108: // 职称
                    newValue = data.getStringExtra("modify_value");
                    mBaseApplication.getLoginBean().setTitle(newValue);
                    titleTv.setText(newValue);
                    tvAuth.setText("未认证");
                    mBaseApplication.getLoginBean().setAuth("未认证");
                    break;
                case 109: // 专业
                    newValue = data.getStringExtra("modify_value");
                    mBaseApplication.getLoginBean().setSpecialty(newValue);
                    specialtyTv.setText(newValue);
                    tvAuth.setText("未认证");
                    mBaseApplication.getLoginBean().setAuth("未认证");
                    break;
                case 110: // 详细信息
                    newValue = data.getStringExtra("modify_value");
                    mBaseApplication.getLoginBean().setDetails(newValue);
                    detailTv.setText(newValue);
                    tvAuth.setText("未认证");
                    mBaseApplication.getLoginBean().setAuth("未认证");
                    break;
                case 113:// qq
                    newValue = data.getStringExtra("modify_value");
                    mBaseApplication.getLoginBean().setQq(newValue);
                    tvQq.setText(newValue);
                    break;
                case 114://weibo
                    newValue = data.getStringExtra("modify_value");
                    mBaseApplication.getLoginBean().setWeibo(newValue);
                    tvWeibo.setText(newValue);
                    break;
                case 115://每天可抢题数量
                    newValue = data.getStringExtra("modify_value");
                    mBaseApplication.getLoginBean().setEnablemsgcount(newValue);
                    tvEnablemsgcount.setText(newValue);
                    break;
                case 116://是否开启抢题通知
                    newValue = data.getStringExtra("modify_value");
                    mBaseApplication.getLoginBean().setWarn(newValue);
                    // The editor returns "1" for on. Any other value shows the "no" mark.
                    if (TextUtils.equals(newValue, "1"))
                    {
                        tvNewQuestionTip.setText("是");
                    }else
                    {
                        tvNewQuestionTip.setText("否");
                    }
                    break;
                // After a mobile change the user must log in again. The login screen opens with
                // needAutoLogo false so it waits for input, and this screen finishes. The
                // verification code is logged only as present or absent.
                case 1000:
                    String mobile = data.getStringExtra("user_name");
                    String verifyCode = data.getStringExtra("new_verify_code");
                    MyLog.d(TAG, "mobile: " + mobile);
                    MyLog.d(TAG, "verifyCode received: " + !TextUtils.isEmpty(verifyCode));

                    Bundle pBundle = new Bundle();
                    pBundle.putBoolean("needAutoLogo", false);
                    openActivity(LoginActivity.class, pBundle);
                    finish();
                    break;
                // A content URI, which has an authority, is resolved to a file path through the
                // DATA column. A URI without one is treated as a plain file path. Either way the
                // path goes to the crop screen under request 1007.
                case 1005: // 从相册选择
                    if (data != null)
                    {
                        Uri uri = data.getData();
                        if (!TextUtils.isEmpty(uri.getAuthority()))
                        {
                            Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
                            if (null == cursor)
                            {
                                showToast("图片没找到");
                                return;
                            }
                            // The first row is taken as the image, and the cursor is closed before
                            // cropping starts. An empty cursor or one without the DATA column has no
                            // image.
                            if (!cursor.moveToFirst() || cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0)
                            {
                                cursor.close();
                                showToast("图片没找到");
                                return;
                            }
                            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            cursor.close();
                            MyLog.i(TAG, "path=" + path);
                            Intent intent = new Intent(ModifyUserMsgActiivty.this, CropImageActivity.class);
                            intent.putExtra("path", path);
                            startActivityForResult(intent, 1007);
                        } else
                        {
                            MyLog.i(TAG, "path=" + uri.getPath());
                            Intent intent = new Intent(ModifyUserMsgActiivty.this, CropImageActivity.class);
                            intent.putExtra("path", uri.getPath());
                            startActivityForResult(intent, 1007);
                        }
                    }
                    break;
                case 1006: // 拍照
                    // The camera wrote to the file named when the capture was started, and that
                    // same name rebuilds the path.
                    File f = new File(ConstantUtil.FILE_PIC_SCREENSHOT, localTempImageFileName);
                    Intent intent = new Intent(ModifyUserMsgActiivty.this, CropImageActivity.class);
                    intent.putExtra("path", f.getAbsolutePath());
                    startActivityForResult(intent, 1007);
                    break;
                // The cropped file is uploaded under a name derived from the user id. Request 105
                // then tells the server the new avatar name. Its CommonRes reply reaches call,
                // which refreshes login data. The local bitmap is shown, rounded, without waiting
                // for either step.
                case 1007: // 裁剪完成
                    if (data != null)
                    {
                        String path = data.getStringExtra("path");
                        MyLog.i(TAG, "截取到的图片路径是 = " + path);
                        String jpgName = ImageUtil.getAvatarName(loginRes.getUserid());
                        // 上传图片
                        UpLoadFileToAliOssUtil upLoadImageUtil = UpLoadFileToAliOssUtil.getInstance(ModifyUserMsgActiivty.this);
                        upLoadImageUtil.init("geili", jpgName, path);
                        upLoadImageUtil.start();
                        // 更新头像信息
                        UserMsgAction.getInstance(ModifyUserMsgActiivty.this).setCallback(this);
                        UserMsgAction.getInstance(ModifyUserMsgActiivty.this).updataUserInfo(jpgName, 105);
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        userPhotoIv.setImageBitmap(ImageUtil.toRoundBitmap(bitmap));
                    }
                    break;
                // The chosen types are read from the application object. A missing type sends an
                // empty grade. The label shows the first grade name alone, or "first/second" when
                // there is a second one.
                case 1234: // 专家类型
                    String type1 = "";
                    String type2 = "";
                    if (mBaseApplication.getExpertType1() != null)
                    {
                        type1 = mBaseApplication.getExpertType1().getTypegrade();
                    }
                    if (mBaseApplication.getExpertType2() != null)
                    {
                        type2 = mBaseApplication.getExpertType2().getTypegrade();
                    }
                    UserMsgAction.getInstance(ModifyUserMsgActiivty.this).updateExpertType(type1, type2, "", "");
                    if (mBaseApplication.getExpertType2() == null)
                    {
                        typenameTv.setText(mBaseApplication.getExpertType1().getGradename());
                        mBaseApplication.getLoginBean().setTypename(mBaseApplication.getExpertType1().getGradename());
                    } else
                    {
                        typenameTv.setText(mBaseApplication.getExpertType1().getGradename() + "/"
                                + mBaseApplication.getExpertType2().getGradename());
                        mBaseApplication.getLoginBean().setTypename(
                                mBaseApplication.getExpertType1().getGradename() + "/"
                                        + mBaseApplication.getExpertType2().getGradename());
                    }
                    // The choices are cleared so that a later return from the picker starts from
                    // nothing.
                    mBaseApplication.setExpertType1(null);
                    mBaseApplication.setExpertType2(null);
                    break;

            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * These ids are the ones the binder gives a debouncing listener, and each reaches this
     * onClick.
     */
    @OnClick({R.id.ll_sex,R.id.photo_layout,R.id.ll_auth,R.id.modify_phone_layout,R.id.name_layout,R.id.answertel_layout,
            R.id.ll_qq,R.id.ll_weibo,R.id.summary_layout,R.id.baseprice_layout,R.id.rate_layout,R.id.enablemsgcount_layout,
            R.id.ll_new_question_tip,R.id.money_bt,R.id.draw_money_bt,R.id.ll_type,R.id.ll_company,R.id.ll_title,R.id.ll_specialty,
            R.id.ll_birthday,R.id.ll_detail})
    @Override
    public void onClick(View v)
    {
        Bundle pBundle;
        String[] typeArray;
        switch (v.getId())
        {
            case R.id.photo_layout: // 修改头像
                modifyAvatar();
                break;
            case R.id. modify_phone_layout:// 更换手机
                openActivityForResult(ChangeMobileActivity.class, 1000);
                break;
            case R.id.name_layout: // 设置昵称
                pBundle = new Bundle();
                pBundle.putInt("modify_type", 100);
                pBundle.putString("modify_value", nickNameTv.getText().toString());
                openActivityForResult(ModifyUserItemInfoActivity.class, pBundle, 100);
                break;
            case R.id.answertel_layout: // 答复电话
                pBundle = new Bundle();
                pBundle.putInt("modify_type", 101);
                pBundle.putString("modify_value", answerTelTv.getText().toString());
                openActivityForResult(ModifyUserItemInfoActivity.class, pBundle, 101);
                break;
            case R.id.summary_layout: // 简介
                pBundle = new Bundle();
                pBundle.putInt("modify_type", 102);
                pBundle.putString("modify_value", summaryTv.getText().toString());
                openActivityForResult(ModifyUserItemInfoActivity.class, pBundle, 102);
                break;
            case R.id.baseprice_layout: // 提供付费价格
                pBundle = new Bundle();
                pBundle.putInt("modify_type", 103);
                pBundle.putString("modify_value", basePriceTv.getText().toString());
                openActivityForResult(ModifyUserItemInfoActivity.class, pBundle, 103);
                break;
            case R.id.rate_layout: // 折扣率
                pBundle = new Bundle();
                pBundle.putInt("modify_type", 104);
                pBundle.putString("modify_value", rateTv.getText().toString());
                openActivityForResult(ModifyUserItemInfoActivity.class, pBundle, 104);
                break;
            case R.id.ll_qq: // qq
                pBundle = new Bundle();
                pBundle.putInt("modify_type", 113);
                pBundle.putString("modify_value", tvQq.getText().toString());
                openActivityForResult(ModifyUserItemInfoActivity.class, pBundle, 113);
                break;
            case R.id.ll_weibo: // weibo
                pBundle = new Bundle();
                pBundle.putInt("modify_type", 114);
                pBundle.putString("modify_value", tvWeibo.getText().toString());
                openActivityForResult(ModifyUserItemInfoActivity.class, pBundle, 114);
                break;
            case R.id.enablemsgcount_layout: // 每天可抢题的数量
                pBundle = new Bundle();
                pBundle.putInt("modify_type", 115);
                pBundle.putString("modify_value", tvEnablemsgcount.getText().toString());
                openActivityForResult(ModifyUserItemInfoActivity.class, pBundle, 115);
                break;
            case R.id.ll_new_question_tip: // 抢题通知
                pBundle = new Bundle();
                pBundle.putInt("modify_type", 116);
                pBundle.putString("modify_value", tvNewQuestionTip.getText().toString());
                openActivityForResult(ModifyUserItemInfoActivity.class, pBundle, 116);
                break;
            // This button only shows a toast.
            case R.id.money_bt: // 我要提现
                showToast("我要提现");
                break;
            case R.id.draw_money_bt: //提现明细
                openActivity(WithDrawCashActivity.class);
                break;
            case R.id.ll_type: //专家类型
                openActivityForResult(ExpertTypeActivity.class, 1234);
                break;
            case R.id.ll_company://公司
                pBundle = new Bundle();
                pBundle.putInt("modify_type", 107);
                pBundle.putString("modify_value", companyTv.getText().toString());
                openActivityForResult(ModifyUserItemInfoActivity.class, pBundle, 107);
                break;
            case R.id.ll_title://职称
                pBundle = new Bundle();
                pBundle.putInt("modify_type", 108);
                pBundle.putString("modify_value", titleTv.getText().toString());
                openActivityForResult(ModifyUserItemInfoActivity.class, pBundle, 108);
                break;
            case R.id.ll_specialty://专业擅长
                pBundle = new Bundle();
                pBundle.putInt("modify_type", 109);
                pBundle.putString("modify_value", specialtyTv.getText().toString());
                openActivityForResult(ModifyUserItemInfoActivity.class, pBundle, 109);
                break;
            // Opens a date picker set to today. The chosen date is shown and stored before the
            // server answers.
            case R.id.ll_birthday://生日
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog.OnDateSetListener dateListener =new DatePickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                    {
                        // monthOfYear counts from zero, so 1 is added, and nothing is zero-padded.
                        // For example, (2000, 0, 5) gives "2000-1-5".
                        String selectedDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        birthdayTv.setText(selectedDate);
                        mBaseApplication.getLoginBean().setBirthday(selectedDate);
                        // This replaces the callback on the shared UserMsgAction, so the reply
                        // comes here and not to call. No refresh follows, and success only resets
                        // certification.
                        UserMsgAction.getInstance(mContext).setCallback(new UICallback()
                        {
                            @Override
                            public void call(Object object)
                            {
                                CommonRes res=(CommonRes)object;
                                String result=res.getResult();
                                String error=res.getError();
                                if (!TextUtils.isEmpty(error)) 
                                {
                                    showToast(error);
                                } else if (!TextUtils.isEmpty(result)
                                        && TextUtils.equals(result, "success"))
                                {
                                    mBaseApplication.getLoginBean().setAuth("未认证");
                                    tvAuth.setText("未认证");
                                }
                            }
                        });
                        // Sends the date with update code 111.
                        UserMsgAction.getInstance(mContext).updataUserInfo(selectedDate, 111);
                    }
                };
                //设置日期
                Dialog pDialog=new DatePickerDialog(this,dateListener,
                        calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
                pDialog.setTitle("修改生日\n(修改后需要重新认证)");
                pDialog.show();
                break;
            case R.id.ll_detail://个人详细资料
                pBundle = new Bundle();
                pBundle.putInt("modify_type", 110);
                pBundle.putString("modify_value", detailTv.getText().toString());
                openActivityForResult(ModifyUserItemInfoActivity.class, pBundle, 110);
                break;
            case R.id.ll_auth://专家认证
                openActivity(ExpertAuthActivity.class);
                break;
            // The list order matters: the server gets the tapped index as text, "0" for the first
            // entry and "1" for the second, while the view shows the entry's label.
            case R.id.ll_sex:// 修改性别
                typeArray = new String[] { "女", "男" };
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("请选择性别\n(修改后需要重新认证)"); // 设置对话框标题
                // -1 leaves no entry preselected, so any tap counts as a choice.
                builder.setSingleChoiceItems(typeArray, -1, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        sexTv.setText(typeArray[which]);
                        mBaseApplication.getLoginBean().setSex(typeArray[which]);
                        UserMsgAction.getInstance(mContext).setCallback(new UICallback()
                        {
                            @Override
                            public void call(Object object)
                            {
                                CommonRes res=(CommonRes)object;
                                String result=res.getResult();
                                String error=res.getError();
                                if (!TextUtils.isEmpty(error))
                                {
                                    showToast(error);
                                } else if (!TextUtils.isEmpty(result)
                                        && TextUtils.equals(result, "success"))
                                {
                                    mBaseApplication.getLoginBean().setAuth("未认证");
                                    tvAuth.setText("未认证");
                                }
                            }
                        });

                        // Code 112 marks a sex update. The dialog closes after the request is
                        // sent, not when the reply arrives.
                        UserMsgAction.getInstance(mContext).updataUserInfo(which + "", 112);
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                break;
        }
    }

    /**
     * 修改头像
     */
    private void modifyAvatar()
    {
        ModifyAvatarDialog modifyAvatarDialog=new ModifyAvatarDialog(this)
        {

            @Override
            public void doGoToImg()
            {
                dismiss();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, 1005);
            }

            @Override
            public void doGoToPhone()
            {
                dismiss();
                String status = Environment.getExternalStorageState();
                if (status.equals(Environment.MEDIA_MOUNTED))
                {
                    try
                    {
                        localTempImageFileName = "";
                        // A fresh name per capture, current milliseconds plus ".png", so an
                        // earlier photo is not overwritten. The static field keeps it for request
                        // 1006.
                        localTempImageFileName = String.valueOf((new Date()).getTime()) + ".png";
                        File filePath = ConstantUtil.FILE_PIC_SCREENSHOT;
                        if (!filePath.exists())
                        {
                            // The target directory is created on first use so that the camera can
                            // write into it.
                            filePath.mkdirs();
                        }
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File f = new File(filePath, localTempImageFileName);
                        Uri u = Uri.fromFile(f);
                        intent.putExtra("orientation", 0);
                        // The camera writes the full image to this file URI instead of returning a
                        // thumbnail.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                        startActivityForResult(intent, 1006);
                    } catch (ActivityNotFoundException e)
                    {
                        // Without a camera app the start fails, and only a stack trace is printed.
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
     * The LoginAction callback is cleared so that a late reply is not delivered to this finished
     * screen.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        LoginAction.getInstance(this).setCallback(null);
    }

    /**
     * Routes replies by type. LoginRes fills the views. CommonRes, from updates that use this
     * callback, reloads login data, which then arrives as a LoginRes. LogoutRes closes this screen
     * and opens login without auto-login.
     */
    @Override
    public void call(Object object)
    {
        if(object instanceof LoginRes)
        {
            LoginRes loginRes = (LoginRes) object;
            if (loginRes != null)
            {
                // Any exception while filling is only printed, so missing data leaves some views
                // partly filled.
                try
                {
                    initLoginInfo(loginRes);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

                // Shown even when filling threw, so the screen never stays hidden after a reply.
                mainLayout.setVisibility(View.VISIBLE);
            }
        }else if(object instanceof CommonRes)
        {
            LoginAction.getInstance(this).refreshLogin(this);       //请求用户信息
        }else if(object instanceof LogoutRes){
            finish();
            Bundle pBundle = new Bundle();
            pBundle.putBoolean("needAutoLogo", false);
            openActivity(LoginActivity.class, pBundle);
        }
    }

}
