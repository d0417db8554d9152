/*
 * Shows the account screen: a login/register panel when the application holds no login bean,
 * otherwise the user's name, balance, credit, fans and avatar. initLoginView redraws that state
 * and runs on resume, after a RESULT_OK from the login screen, when call receives a LoginRes, and
 * on an EventBus event with code 18. Clicks open other screens; several are opened for a result,
 * and onActivityResult reopens them when they return RESULT_OK. Update checks go through
 * CheckUpdateAction with this fragment as the callback, and call shows a dialog whose confirm
 * button starts UpdateService. spUtil is created in init and read in onResume, so init must run
 * before onResume.
 */
package com.galverel.android.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galverel.android.activity.BigImageActivity;
import com.galverel.android.activity.ChatHistoryActivity;
import com.galverel.android.activity.HelpMainActivity;
import com.galverel.android.activity.HighSetActivity;
import com.galverel.android.activity.LoginActivity;
import com.galverel.android.activity.ModifyUserMsgActiivty;
import com.galverel.android.activity.MyIncomeActivity;
import com.galverel.android.activity.PayHistoryActivity;
import com.galverel.android.activity.ProductsActivity;
import com.galverel.android.activity.RegisterFirstActivity;
import com.galverel.android.activity.SettingActivity;
import com.galverel.android.activity.WithDrawCashActivity;
import com.galverel.android.activity.WithDrawHistoryActivity;
import com.galverel.android.framework.AppManager;
import com.galverel.android.framework.EventCenter;
import com.galverel.android.framework.action.CheckUpdateAction;
import com.galverel.android.framework.action.UICallback;
import com.galverel.android.framework.bean.responsebean.CheckUpdateRes;
import com.galverel.android.framework.bean.responsebean.LoginRes;
import com.galverel.android.framework.service.UpdateService;
import com.galverel.android.framework.utils.AppInfoUtil;
import com.galverel.android.framework.utils.ConstantUtil;
import com.galverel.android.framework.utils.LoadingImgUtil;
import com.galverel.android.framework.utils.MyLog;
import com.galverel.android.framework.utils.SharedPreferencesUtil;
import com.galverel.android.full.expert.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements UICallback so that CheckUpdateAction can deliver its response to call.
 */
public class MyAccountFragment extends BaseFragment implements View.OnClickListener, UICallback {

    private Button mLoginLayout;
    private Button mRegisterLayout;
    private View loginEnterView;
    private View userInfoView;
    private View logoutView;
    public static MyAccountFragment instance;

    /**
     * The codes are distinct so that onActivityResult can tell which screen returned; each screen
     * is always launched with its own code.
     */
    private static final int LOGIN_REQUEST_CODE = 1001;
    private static final int MY_INCOME_REQUEST_CODE = 1018;

    private static final int MY_COMMENT__REQUEST_CODE = 1019;
    private static final int DRAWBACK_REQUEST_CODE = 1020;
    private static final int MY_MISSON_LOGIN_REQUEST_CODE = 1021;
    private static final int MY_PRODUCTS_REQUEST_CODE = 1022;
    private static final int MY_HIGH_SET_CODE = 1023;
    // userinfo
    private ImageView userPhotoIv;
    private TextView userNameTv;

    private LinearLayout  checkUpdateLl;


    private TextView tv_more_set;
    private TextView myIncomeTv;
    private TextView myProductTv;
    private TextView myCommentTv;
    private TextView drawbackTv;
    private TextView setStatusTv;
    private TextView myMissonTv;
    private TextView moneyTv;

    private TextView tvChatHistory;
    private TextView tvCallHistory;

    private TextView versionTv;
    private TextView otherInfoTv;
    private SharedPreferencesUtil spUtil;
    private RelativeLayout userInfolayout;
    private RelativeLayout helpRl;
    private ImageView redDot;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in mView and reused when the view is created again.
        if (null == mView) {
            mView = inflater.inflate(R.layout.fragment_my_account, container, false);
        }
        // A reused view may still sit in its old container and must be detached before it is
        // returned.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }

        // Registration here is paired with the unregister in onDestroyView; EventBus rejects a
        // second registration of the same subscriber, so the two must stay matched.
        EventBus.getDefault().register(this);
        super.onCreateView(inflater, container, savedInstanceState);
        return mView;
    }

    @Override
    protected void findViewById() {
        mLoginLayout = (Button) findViewById(R.id.login_ll);
        mRegisterLayout = (Button) findViewById(R.id.register_ll);
        logoutView = findViewById(R.id.logout_ll);
        loginEnterView = findViewById(R.id.login_main_ll);
        userInfoView = findViewById(R.id.userinfo_mainlayout);

        userPhotoIv = (ImageView) findViewById(R.id.user_photo);
        userNameTv = (TextView) findViewById(R.id.username);

        myIncomeTv = (TextView) findViewById(R.id.my_income_bt);
        myProductTv = (TextView) findViewById(R.id.my_product_bt);
        tv_more_set= (TextView) findViewById(R.id.tv_more_set);
        myCommentTv = (TextView) findViewById(R.id.my_comment_bt);
        drawbackTv = (TextView) findViewById(R.id.drawback_bt);
        setStatusTv = (TextView) findViewById(R.id.set_status_bt);
        myMissonTv = (TextView) findViewById(R.id.share_to_ll);

        moneyTv = (TextView) findViewById(R.id.money);

        tvChatHistory = (TextView) findViewById(R.id.tvChatHistory);
        tvCallHistory = (TextView) findViewById(R.id.tvCallHistory);

        versionTv = (TextView) findViewById(R.id.version_tv);
        otherInfoTv = (TextView) findViewById(R.id.other_info_tv);
        checkUpdateLl = (LinearLayout) findViewById(R.id.check_update_ll);
        // This looks up the same id as userInfoView, so the logged-in info panel is also the area
        // that opens ModifyUserMsgActiivty when tapped.
        userInfolayout = (RelativeLayout) findViewById(R.id.userinfo_mainlayout);
        helpRl = (RelativeLayout) findViewById(R.id.help_ll);
        redDot = (ImageView) findViewById(R.id.red_dot);
    }

    @Override
    protected void setListener() {
        helpRl.setOnClickListener(this);
        myProductTv.setOnClickListener(this);
        mLoginLayout.setOnClickListener(this);
        mRegisterLayout.setOnClickListener(this);
        logoutView.setOnClickListener(this);
        checkUpdateLl.setOnClickListener(this);
        myIncomeTv.setOnClickListener(this);
        myCommentTv.setOnClickListener(this);
        drawbackTv.setOnClickListener(this);
        setStatusTv.setOnClickListener(this);
        myMissonTv.setOnClickListener(this);
        userInfolayout.setOnClickListener(this);
        userPhotoIv.setOnClickListener(this);

        tv_more_set.setOnClickListener(this);

        tvChatHistory.setOnClickListener(this);
        tvCallHistory.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // Prefixes the version name read from the package, such as "1.2.0", with a fixed label and
        // "V".
        versionTv.setText("当前版本号：V" + AppInfoUtil.getVersionName(mActivity));
        // Created here because onResume reads the help-dot flag through it.
        spUtil = new SharedPreferencesUtil(mActivity);


    }

    @Override
    public void onResume() {
        super.onResume();
        initLoginView();

        // The flag defaults to true when it has never been stored, so the red dot shows until
        // something writes false.
        boolean showHelpDot = spUtil.getValue("show_help_dot", true);
        if (showHelpDot) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setVisibility(View.GONE);
        }

    }

    /**
     * 初始化登录view
     */
    public void initLoginView() {

        // The presence of a login bean alone decides which of the two panels is visible.
        LoginRes loginRes = mBaseApplication.getLoginBean();
        if (loginRes != null) {

            loginEnterView.setVisibility(View.GONE);
            userInfoView.setVisibility(View.VISIBLE);

            String mobile = loginRes.getMobile();
            String name = loginRes.getNickname();
            // Falls back to the mobile number when the nickname is null or empty.
            if (!TextUtils.isEmpty(name)) {
                userNameTv.setText(name);
            } else {
                userNameTv.setText(mobile);
            }
            moneyTv.setText("余额：" + loginRes.getMoney() + "元");
            otherInfoTv.setText("积分：" + loginRes.getCredit() + "      粉丝：" + loginRes.getFans());

            // setAvatar calls contains on the face value, so the login bean must carry a non-null
            // face name.
            setAvatar(loginRes);
        } else {
            userInfoView.setVisibility(View.GONE);
            loginEnterView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置头像
     *
     * @param loginRes
     */
    private void setAvatar(LoginRes loginRes) {
        String avatarName = loginRes.getFaceJPG();
        String avatorUrl;
        // A value that already holds the image host's full URL gets the "@!online" suffix
        // appended; a bare file name is formatted into ConstantUtil.AVATAR_URL_ONLINE instead.
        if (avatarName.contains("http://images.example")) {
            avatorUrl = avatarName + "@!online";
        } else {
            avatorUrl = String.format(ConstantUtil.AVATAR_URL_ONLINE, avatarName);
        }
        // The uptime is appended as a query string, so the image loader gets a different URL each
        // time the uptime changes.
        LoadingImgUtil.loadimgAnimate(avatorUrl + "?" + loginRes.getUptime(), userPhotoIv);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_update_ll:
                // CheckUpdateAction is a shared instance, so the callback is set again on each
                // click before the request, and the response then reaches call.
                CheckUpdateAction checkUpdateAction = CheckUpdateAction.getInstance(mActivity);
                checkUpdateAction.setCallback(this);
                // An empty mobile number is sent when nobody is logged in.
                String mobile = "";
                if (mBaseApplication.getLoginBean() != null) {
                    mobile = mBaseApplication.getLoginBean().getMobile();
                }
                checkUpdateAction.checkUpdate(mobile);
                break;

            case R.id.drawback_bt:
                // Opened for a result; onActivityResult reopens it with the same code when it
                // returns RESULT_OK.
                openActivityForResultNeedLogin(WithDrawHistoryActivity.class, DRAWBACK_REQUEST_CODE);
                break;
            case R.id.my_comment_bt:
                openActivityForResultNeedLogin(WithDrawCashActivity.class, MY_COMMENT__REQUEST_CODE);
                break;
            case R.id.my_income_bt:
                openActivityForResultNeedLogin(MyIncomeActivity.class, MY_INCOME_REQUEST_CODE);
                break;

            case R.id.set_status_bt:
                openActivity(SettingActivity.class);
                break;
            case R.id.user_photo:
                Bundle pBundle = new Bundle();
                // Reads the login bean without a null check, so this branch assumes a logged-in
                // user. A stored value that is already a full image URL is used as is, as in
                // setAvatar.
                String faceJPG = mBaseApplication.getLoginBean().getFaceJPG();
                pBundle.putString("bigImageUrl", faceJPG.contains("http://images.example") ? faceJPG : "http://images.example/" + faceJPG);
                openActivity(BigImageActivity.class,pBundle);
                break;
            case R.id.logout_ll:
                AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
                dialog.setMessage("确定要退出系统吗？");
                // The button set as positive only dismisses the dialog; the one set as negative
                // logs out and exits.
                dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the stored login before AppManager closes the app.
                        mBaseApplication.setLoginBean(null);
                        AppManager.getInstance().AppExit(mActivity);
                    }
                });
                dialog.show();
                break;
            case R.id.register_ll:
                openActivity(RegisterFirstActivity.class);
                break;
            case R.id.login_ll:
                Bundle bundle = new Bundle();
                // The login result comes back to onActivityResult under LOGIN_REQUEST_CODE, which
                // redraws the panel.
                bundle.putBoolean("needAutoLogo", false);
                openActivityForResult(LoginActivity.class, bundle, LOGIN_REQUEST_CODE);
                break;
            case R.id.userinfo_mainlayout:
                openActivity(ModifyUserMsgActiivty.class);
                break;
            case R.id.my_product_bt:
                openActivityForResultNeedLogin(ProductsActivity.class, MY_PRODUCTS_REQUEST_CODE);
                break;
            case R.id.tvChatHistory://聊天记录
            {
                Bundle bundleChat = new Bundle();
                //0代表文字聊天，1代表语音聊天
                bundleChat.putInt("historyType", 0);
                bundleChat.putString("searchuserid", "0");

                openActivity(ChatHistoryActivity.class,bundleChat);

            }
            break;
            case R.id.tvCallHistory://通话记录
            {
                Bundle bundleCall = new Bundle();
                //0代表文字聊天，1代表语音聊天
                bundleCall.putInt("historyType", 1);
                bundleCall.putString("searchuserid", "0");

                openActivity(ChatHistoryActivity.class,bundleCall);

            }
            break;

            case R.id.tv_more_set:
                openActivityForResultNeedLogin(HighSetActivity.class, MY_HIGH_SET_CODE);
                break;
            case R.id.help_ll:
                openActivity(HelpMainActivity.class);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MyLog.d(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case LOGIN_REQUEST_CODE:
                    initLoginView();//登录成功后，重新刷新我的界面UI
                    break;
                // A RESULT_OK from the income screen opens PayHistoryActivity under the same code,
                // so a RESULT_OK from pay history opens pay history again.
                case MY_INCOME_REQUEST_CODE:
                    openActivityForResultNeedLogin(PayHistoryActivity.class, MY_INCOME_REQUEST_CODE);
                    break;
                // Each of these reopens the same screen with the same code, so the screen comes
                // back after every RESULT_OK return and closes only on another result.
                case MY_COMMENT__REQUEST_CODE:
                    openActivityForResultNeedLogin(WithDrawCashActivity.class, MY_COMMENT__REQUEST_CODE);
                    break;
                case DRAWBACK_REQUEST_CODE:
                    openActivityForResultNeedLogin(WithDrawHistoryActivity.class, DRAWBACK_REQUEST_CODE);
                    break;
                case MY_PRODUCTS_REQUEST_CODE:
                    openActivityForResultNeedLogin(ProductsActivity.class, MY_PRODUCTS_REQUEST_CODE);
                    break;
                case MY_HIGH_SET_CODE:
                    openActivityForResultNeedLogin(HighSetActivity.class, MY_HIGH_SET_CODE);
                    break;
            }
        }

    }

    private void showUpdatedialog(final CheckUpdateRes updateRes) {

        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("升级提示");
        builder.setMessage(updateRes.getUpgrademsg());
        // The empty listener still closes the dialog, because AlertDialog dismisses itself when
        // any of its buttons is clicked.
        builder.setNegativeButton("取 消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The service gets the app name resource, a fixed file name and the download URL
                // taken from the update response.
                Intent updateIntent = new Intent(mActivity, UpdateService.class);
                updateIntent.putExtra("titleId", R.string.app_name);
                updateIntent.putExtra("downloadFileName", "示例应用");
                updateIntent.putExtra("downloadUrl", updateRes.getUpgradeurl());
                mActivity.startService(updateIntent);
            }
        });
        AlertDialog dialog = builder.create();
        // TYPE_SYSTEM_ALERT shows the dialog as a system-level window, which needs the
        // SYSTEM_ALERT_WINDOW permission; without it the window is refused, so the dialog then
        // stays an ordinary window of this activity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(mActivity)) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        dialog.show();
    }


    @Override
    public void call(Object object) {
        // An update is offered only when needupgrade, after trimming, equals "1": " 1 " shows the
        // dialog, while "0", an empty value or null show the up-to-date toast.
        if (object instanceof CheckUpdateRes) {
            CheckUpdateRes updateRes = (CheckUpdateRes) object;
            if (!TextUtils.isEmpty(updateRes.getNeedupgrade())) {
                if (updateRes.getNeedupgrade().trim().equals("1")) {
                    showUpdatedialog(updateRes);
                } else {
                    showToast("已经是最新版本。");
                }
            } else {
                showToast("已经是最新版本。");
            }
        }else if(object instanceof LoginRes){
            LoginRes loginRes= (LoginRes) object;
            if(loginRes != null){
                showToast("登录成功");
                String name = loginRes.getNickname();
                // Requires a login bean already stored in the application; only its nickname is
                // replaced before the panel is redrawn.
                mBaseApplication.getLoginBean().setNickname(name);
                initLoginView();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(EventCenter event) {
        MyLog.e("UserDetailActivity","登录到openfire服务器成功，跳转到聊天界面!");
        // The log line runs for every event, but only events with code 18 redraw the login panel.
        if (event.getEventCode() == 18) {
            initLoginView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters when the view is destroyed, matching the registration in onCreateView so the
        // next onCreateView can register again.
        EventBus.getDefault().unregister(this);
    }

}
