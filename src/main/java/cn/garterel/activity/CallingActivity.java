/*
 * Runs the in-call screen for a SIP call, either incoming (type 1) or outgoing (type 2). onCreate
 * reads the extras built by createIntent, places an outgoing call through the SIP engine after
 * rewriting the number by dial mode, asks a web service for a rate string and posts an
 * ongoing-call notification. The activity registers itself as an engine listener, so engine
 * callbacks drive the subtitle through updateStatus, reset the start time on connect and finish
 * the screen on call end. A one-second runnable feeds the mTimer handler, which writes the elapsed
 * time to the screen and the notification while mTimerStarted is set and mStopTimer is clear.
 * finish and onDestroy stop that loop, clear the notification, undo muting and release the
 * listener and sensor.
 */
package cn.garterel.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garterel.sipengine.CallDirection;
import cn.garterel.sipengine.CallReport;
import cn.garterel.sipengine.CallReportImpl;
import cn.garterel.sipengine.SipEngineEventListener;
import cn.garterel.sipengine.test.PhoneService;

import com.android.volley.Request;
import com.android.volley.RequestManager;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galverel.android.framework.utils.MyLog;
import com.galverel.android.ui.BaseApplication;
import com.galverel.service.R;

import org.json.JSONObject;

/**
 * 呼叫中界面
 * 
 */
public class CallingActivity extends ThemeActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, SipEngineEventListener
{
    private static final String RECORD_DIR = "/51dyt/";

    // 1 来电，2 去电
    private int mCallsType = 1;

    public static final String TYPE = "type";

    private View mAnswerDecline;

    private TextView mTitle;

    private TextView mSubTitle;

    private TextView mTimeView;

    private TextView mNumberView;

    // 呼叫界面费率和最大连接时间
    private TextView mRatesAndMaxTalkTimeView;

    public static final String NUMBER = "number";

    public static final String NAME = "name";

    public static final String MODE = "mode"; // 拨号模式

    private View mCallTool;

    private View mDialPad;

    private View mHangup;

    private CheckBox mMute;

    private CheckBox mHandFree;

    private CheckBox mRecord;

    private ImageView mCallAnim;

    private Button mHideDialPad;

    private SliderWidget mSlider;

    private static final int TIMER_DELAYMILLIS = 1000;
    private static final int HANDLER_UPDATE_TIME = 1;

    private long mStartTime; // 接通电话后 记录开启时间

    private long mCurTime;

    /**
     * Set once a call is answered, or at once for an outgoing call. It gates only the display
     * update in the handler, not the one-second rescheduling.
     */
    private boolean mTimerStarted = false;

    /**
     * Set by hang-up, finish and onDestroy, and cleared again in onResume. While set, the runnable
     * posts no update message and the handler skips the display update.
     */
    private boolean mStopTimer = false;

    /**
     * Decided once in onCreate, before initViews, because initViews reads it to choose between the
     * slider and the answer/decline bar. onKeyDown also reads it to allow the power key to hang
     * up.
     */
    private boolean mHasIncomingCallWhenScreenNotOn = false;

    private String mNumber;

    private String mName;

    /**
     * Keeps the number before any prefix is stripped, so OnCallReport can log the number as
     * dialled.
     */
    private String mOriginalNumber;

    private String mRecordDir;

    /**
     * the phone's ringer mode before call start
     */
    private int mRingMode;

    private int mDialMode;

    private BroadcastReceiver mLoginStatusReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null && !TextUtils.isEmpty(intent.getAction())
                && intent.getAction().equals("51dyt.intent.action.login.status.changed"))
            {
                mLoginStatusView.setImageResource(SipEngineConstant.engineLogon ? R.drawable.ic_launcher : R.drawable.ic_launcher);
            }
        }
    };

    private BroadcastReceiver mAccountBalanceReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null && !TextUtils.isEmpty(intent.getAction())
                && intent.getAction().equals("51dyt.intent.action.account.balance.changed"))
                ;
        }
    };
    private ImageView mLoginStatusView;

    /**
     * A Handler created without a looper binds to the thread that builds the activity, so
     * handleMessage and the view writes in it run on the UI thread.
     */
    private Handler mTimer = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what) {
                case HANDLER_UPDATE_TIME:
                    if (mTimerStarted)
                    { // 1.通话中
                        if (!mStopTimer)
                        {
                            mCurTime = System.currentTimeMillis();
                            // Splits whole seconds into hours, minutes and seconds. For example,
                            // 3725 s gives hour 1, minu (3725-3600)/60 = 2 and sec 5, so the text
                            // is "01:02:05". 65 s gives "00:01:05".
                            long duration = ((mCurTime - mStartTime) / 1000);
                            long hour = duration / 3600;
                            long minu = ((duration - hour * 60 * 60) / 60);
                            long sec = (duration - hour * 60 * 60 - minu * 60) % 60;
                            String timeString = "";
                            // All three branches produce the same zero-padded HH:MM:SS form, so
                            // hours are always shown as "00" below one hour.
                            if (hour == 0)
                            {
                                if (minu == 0)
                                {
                                    timeString = String.format("00:00:%02d", sec);
                                }
                                else
                                {
                                    timeString = String.format("00:%02d:%02d", minu, sec);
                                }
                            }
                            else
                            {
                                timeString = String.format("%02d:%02d:%02d", hour, minu, sec);
                            }
                            mTimeView.setText(timeString);
                            // 设置状态栏通知 通话计时
                            Intent intent = new Intent(CallingActivity.this, CallingActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            // Reuses notification id 10023, so each tick replaces the previous
                            // notification instead of adding one. finish clears the same id.
                            NotificationUtils.showNotification(CallingActivity.this, 10023, "正在通话 （" + timeString + "）",
                                TextUtils.isEmpty(mName) ? mNumber.split("#")[0] : mName, intent);
                        }
                    }
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * timer update runnable
     */
    private Runnable mTimerRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Rescheduling stops once the activity is finishing and mStopTimer is set, which
            // finish() arranges, and onDestroy removes the pending tick. Until then the runnable
            // keeps ticking every second, even while display updates are suppressed.
            if (!isFinishing() || !mStopTimer)
                mTimer.postDelayed(this, TIMER_DELAYMILLIS);
            // The update message is posted only while the activity is live and not stopped, so the
            // handler does no work after finish.
            if (!isFinishing() && !mStopTimer)
            {
                mTimer.obtainMessage(HANDLER_UPDATE_TIME).sendToTarget();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // 设置无标题
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // Marks the application as in a call. onDestroy sets this back to false.
        application = (BaseApplication) getApplication();
        application.setCalling(true);

        mInstance = this;
        // 设置窗口样式
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Each creation takes the next index, so every instance registers under its own listener
        // key. onDestroy unregisters under the same key.
        mInstanceIndex = INSTANCE_INDEX++;
        BaseApplication.registerSipListener(getClass().getSimpleName() + mInstanceIndex, this);
        // 获取传递的额外参数
        Intent intent = getIntent();
        if (intent != null)
        {
            mCallsType = intent.getIntExtra(TYPE, 1); // 1.获取呼叫类型
            mNumber = intent.getStringExtra(NUMBER); // 2.获取来电号码
            mName = intent.getStringExtra(NAME); // 3.如果是被叫，获取被叫方姓名
            mDialMode = intent.getIntExtra(MODE, 4);
            mOriginalNumber = mNumber;
            // Prefix stripping applies only to outgoing numbers longer than 15 characters. The
            // first five characters are compared with each entry of the prefix string array, and
            // on a match only the rest is kept: for example, a 20-character number whose first
            // five characters match an entry becomes its last 15.
            if (mCallsType == 2 && mNumber.length() > 15)
            {
                // 如果前5位是前缀之一，砍掉前5位
                String numberPrefix = mNumber.substring(0, 5);
                boolean isPrefixPhone = false;
                String[] prefixes = getResources().getStringArray(com.galverel.android.full.expert.R.array.prefix_phone_number);
                for (String prefix : prefixes)
                {
                    if (numberPrefix.equals(prefix))
                    {
                        isPrefixPhone = true;
                        break;
                    }
                }
                if (isPrefixPhone)
                    mNumber = mNumber.substring(5);
            }
        }

        // 如果是来电且息屏状态下来电
        PowerManager manager = (PowerManager) getSystemService(POWER_SERVICE);
        if (mCallsType == 1 && !manager.isScreenOn())
            mHasIncomingCallWhenScreenNotOn = true;

        // record current ringer mode
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Saves the ringer mode so that unchecking mute, including the forced uncheck in
        // onDestroy, can restore it.
        mRingMode = audioManager.getRingerMode();

        // 初始化布局
        setContentView(com.galverel.android.full.expert.R.layout.act_calling);
        // 由距离传感器控制显示、隐藏的布局
        layout = findViewById(com.galverel.android.full.expert.R.id.layout);
        // initViews reads mCallsType, mHasIncomingCallWhenScreenNotOn, mName and mNumber, so the
        // intent must be parsed and the screen state known before this call.
        initViews(savedInstanceState);

        // Provisional start time. Answering, the slider and OnCallConnected all reset it, so the
        // shown duration counts from the latest of these.
        mStartTime = System.currentTimeMillis();

        // The first tick comes one second after creation, and each tick schedules the next.
        mTimer.postDelayed(mTimerRunnable, TIMER_DELAYMILLIS); // 以秒为单位显示

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String areaCode = preferences.getString("local_area_code", "");

        switch (mCallsType) {
            // (没有来电)拨打电话 界面
            case 2:
                // 初始化横幅 显示呼叫状态、号码、通话计时
                mTimerStarted = true;// 如果是没有来电的，就开始计时
                // Outgoing calls show the timer at once. OnCallConnected later resets mStartTime,
                // so the count restarts from 00:00:00 when the far end answers.
                mSubTitle.setText("正在呼叫...");

                // 显示SIP呼叫 费率
                String username = BaseApplication.getInstance().getLoginBean().getNickname();
                // No call is placed and no rate is requested unless a user nickname and a number
                // exist, the engine exists and it is logged on. In that case the screen stays up
                // with only its initial status.
                if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(mNumber) && PhoneService.getSipEngine() != null
                    && SipEngineConstant.engineLogon)
                {
                    // callNumber starts as the number before any "tel:" stripping. Each dial mode
                    // below reassigns it only in the cases it lists, so in every other case it
                    // keeps that initial value.
                    String callNumber = mNumber;

                    // A "sip:" address goes straight to MakeUrlCall without dial-mode rewriting,
                    // and the number view is not set on this path.
                    if (mNumber.startsWith("sip:"))
                        PhoneService.getSipEngine().MakeUrlCall(mNumber);
                    else
                    {
                        // 如果是以tel:开头的电话需要去掉
                        if (mNumber.startsWith("tel:"))
                            mNumber = mNumber.substring(4);
                        // 根据当前的模式进行呼叫
                        if (mDialMode == 0) // 短号码自动添加区号
                        {
                            // Mode 0, short number: for example, "1234567" with area code "010" is
                            // dialled as "0101234567". In mode 0 a number of nine or more
                            // characters that starts with "8" loses that leading "8".
                            if (mNumber.length() < 9)
                                callNumber = areaCode + mNumber;
                            else
                            {
                                if (mNumber.subSequence(0, 1).equals("8"))
                                    callNumber = mNumber.substring(1);
                            }

                        }
                        else if (mDialMode == 1) // 号码前加 8
                        {
                            // Mode 1 adds a leading "8": short numbers become "8" + area code +
                            // number, and longer numbers get "8" only when they don't already
                            // start with it. For example, "13912345678" becomes "813912345678".
                            if (mNumber.length() < 9)
                                callNumber = "8" + areaCode + mNumber;
                            else
                            {
                                if (!mNumber.subSequence(0, 1).equals("8"))
                                    callNumber = "8" + mNumber;
                            }
                        }
                        else if (mDialMode == 4) // 正常拨打
                        {
                            if (!mNumber.subSequence(0, 1).equals("9"))
                                callNumber = mNumber;
                        }
                        PhoneService.getSipEngine().MakeCall(callNumber);
                        // Only the part before the first '#' is shown, while the full string,
                        // suffix included, is what MakeCall dialled.
                        mNumberView.setText(callNumber.split("#")[0]);

                        MyLog.d("CallingActivity", "真实呼叫号码：　" + callNumber);
                        MyLog.d("CallingActivity", "呼叫的ID：　" + callNumber.split("#")[0]);
                    }

                    // 显示SIP呼叫 费率
                    Uri.Builder builder = Uri.parse("http://www.rates.example/getrate.php?").buildUpon();
                    builder.appendQueryParameter("username", username);
                    builder.appendQueryParameter("callee", callNumber);
                    String requestUrl = builder.toString();
                    MyLog.d("TAG", "RequestURl: " + requestUrl);
                    // 构造json数据请求
                    JsonObjectRequest rateJson = new JsonObjectRequest(Request.Method.GET, requestUrl, null, new Response.Listener<JSONObject>()
                    {
                        @Override
                        public void onResponse(JSONObject jsonObject)
                        {
                            MyLog.d("onResponse", "response=" + jsonObject.toString());
                            final String result = jsonObject.toString();
                            if (!TextUtils.isEmpty(result) && mRatesAndMaxTalkTimeView != null)
                            {
                                // Posts to the view so that the text is set on the UI thread,
                                // whatever thread delivers the response.
                                mRatesAndMaxTalkTimeView.post(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        mRatesAndMaxTalkTimeView.setText(result);
                                    }
                                });
                            }
                        }
                    }, new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error)
                        {
                            MyLog.d("onResponse", "error=" + error.toString());
                        }
                    });
                    // 设置是否缓存
                    rateJson.setShouldCache(true);
                    // 将请求加入全局队列中
                    RequestManager.getRequestQueue().add(rateJson);
                }

                break;
            // 来电；接听电话界面
            default:

                // An incoming call without a number cannot fill the title or the notification, so
                // the screen closes at once. The return also skips the notification and the sensor
                // registration below.
                if (TextUtils.isEmpty(mNumber))
                {
                    finish();
                    return;
                }

                // Incoming calls show "来电" plus the number cut at its first '#'.
                mSubTitle.setText("来电" + mNumber.split("#")[0]);

                break;
        }
        // REORDER_TO_FRONT makes tapping the notification bring the existing call screen forward
        // rather than stacking a new one. The initial "00:00:00" text is replaced by the timer's
        // first update.
        Intent intent2 = new Intent(CallingActivity.this, CallingActivity.class);
        intent2.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        NotificationUtils.showNotification(CallingActivity.this, 10023, "正在通话  （00:00:00）",
            TextUtils.isEmpty(mName) ? mNumber.split("#")[0] : mName, intent2);

        // 传感器息屏
        sensorScreen();
    }

    private BaseApplication application;

    private static int INSTANCE_INDEX = 0;

    /**
     * Holds the most recently created screen, set in onCreate and cleared in onDestroy.
     * getInstance returns null when no call screen is alive.
     */
    private static CallingActivity mInstance = null;

    private int mInstanceIndex;

    public static CallingActivity getInstance()
    {
        return mInstance;
    }

    @Override
    public void initViews(Bundle savedInstanceState)
    {

        // 接听、拒接栏
        mAnswerDecline = findViewById(com.galverel.android.full.expert.R.id.linearLayout_answerdecline);

        // 获取登录状态图标
        mLoginStatusView = (ImageView) findViewById(com.galverel.android.full.expert.R.id.login_status);
        // 获取主标题、副标题、时间文本
        mTitle = (TextView) findViewById(com.galverel.android.full.expert.R.id.title);
        mSubTitle = (TextView) findViewById(com.galverel.android.full.expert.R.id.sub_title);
        mTimeView = (TextView) findViewById(com.galverel.android.full.expert.R.id.time);
        mNumberView = (TextView) findViewById(com.galverel.android.full.expert.R.id.number);
        // 显示呼叫 费率
        mRatesAndMaxTalkTimeView = (TextView) findViewById(com.galverel.android.full.expert.R.id.rates_max_talk_time);

        // 呼叫时使用的 自定义待操作栏
        mCallTool = findViewById(com.galverel.android.full.expert.R.id.calltool);

        // 静音、免提、录音
        mMute = (CheckBox) findViewById(com.galverel.android.full.expert.R.id.btn_mute);
        mMute.setOnCheckedChangeListener(this);

        mHandFree = (CheckBox) findViewById(com.galverel.android.full.expert.R.id.btn_handfree);
        mHandFree.setOnCheckedChangeListener(this);

        mRecord = (CheckBox) findViewById(com.galverel.android.full.expert.R.id.btn_record);
        mRecord.setOnCheckedChangeListener(this);

        // 拨号盘、挂断主菜单、隐藏拨号盘按钮
        mDialPad = findViewById(com.galverel.android.full.expert.R.id.dialpad);
        mHangup = findViewById(com.galverel.android.full.expert.R.id.linearlayout_hangup);
        mHideDialPad = (Button) findViewById(com.galverel.android.full.expert.R.id.hide_dialpad);
        // The hide button is shown only while the dial pad is open. onClick toggles the two
        // together.
        mHideDialPad.setVisibility(View.GONE);

        // 息屏下来电，拨动应答、挂断
        mSlider = (SliderWidget) findViewById(com.galverel.android.full.expert.R.id.locked_incoming_widget);

        // The slider appears only for an incoming call that arrived with the screen off. Either
        // handle answers, since whichHandle is not read, and the button bars then switch to the
        // in-call layout.
        mSlider.setOnTriggerListener(new SliderWidget.OnTriggerListener()
        {

            @Override
            public void onTrigger(View v, int whichHandle)
            {
                mSlider.setVisibility(View.GONE);
                // 开启计时
                mStartTime = System.currentTimeMillis();
                mTimerStarted = true;

                // Answers only when the engine reports a pending incoming call, so a second
                // trigger or an outgoing call does nothing here.
                if (PhoneService.getSipEngine() != null && PhoneService.getSipEngine().HaveIncomingCall())
                    PhoneService.getSipEngine().AnswerCall();

                mAnswerDecline.setVisibility(View.GONE);
                mHangup.setVisibility(View.VISIBLE);
                mCallTool.setVisibility(View.VISIBLE);
                mDialPad.setVisibility(View.GONE);
            }

            @Override
            public void onGrabbedStateChange(View v, int grabbedState)
            {

            }
        });

        // 中间呼叫状态动画
        mCallAnim = (ImageView) findViewById(com.galverel.android.full.expert.R.id.call_anim);
        // The image's drawable must be an AnimationDrawable, because setAnimationShown casts it
        // before starting the animation.
        setAnimationShown(true);

        // 初始化5大按钮
        if (mCallsType == 1)
        {
            mAnswerDecline.setVisibility(View.VISIBLE);
            mHangup.setVisibility(View.GONE);
            mCallTool.setVisibility(View.VISIBLE);
            mDialPad.setVisibility(View.GONE);
        }
        else
        { // 去电界面
            mAnswerDecline.setVisibility(View.GONE);
            mHangup.setVisibility(View.VISIBLE);
            mCallTool.setVisibility(View.VISIBLE);
            mDialPad.setVisibility(View.GONE);
        }

        // （息屏状态）如果有来电；去除主菜单，显示息屏来电界面（滑动-通话，按电源键-挂断）
        if (mHasIncomingCallWhenScreenNotOn)
        {
            mSlider.setVisibility(View.VISIBLE);
            mAnswerDecline.setVisibility(View.GONE);

            mCallTool.setVisibility(View.GONE);
        }
        else
        {
            mSlider.setVisibility(View.GONE);
        }

        // 设置标题
        if (!TextUtils.isEmpty(mName))
            mTitle.setText(mName);
        else if (!TextUtils.isEmpty(mNumber))
            mTitle.setText(mNumber.split("#")[0]);

        // 若sd卡不可用，则关闭录音功能
        if (!isSDCardAvailable())
        {
            mRecord.setChecked(false);
            mRecord.setEnabled(false);
        }

        // 是否启动扬声器
        boolean isSpeakerOn = PhoneUtils.isSpeakerOn(getBaseContext());
        // The hand-free listener is already attached, so when the speaker is on, checking the box
        // here fires onCheckedChanged and passes the state to the engine. When the speaker is off,
        // the box does not change and nothing is sent.
        mHandFree.setChecked(isSpeakerOn);
    }

    @Override
    public void themeChanged()
    {

    }

    private void setAnimationShown(boolean shown)
    {
        mCallAnim.setVisibility(shown ? View.VISIBLE : View.GONE);
        AnimationDrawable ad = (AnimationDrawable) mCallAnim.getDrawable();
        if (shown)
            ad.start();
        else
            ad.stop();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key is consumed, so the call screen cannot be left that way. It closes only by
        // hang-up, decline or call end.
        if (KeyEvent.KEYCODE_BACK == keyCode)
        {
            return true;
        }

        // The power key hangs up only on the screen-off incoming layout. The event is still passed
        // to super afterwards.
        if (mHasIncomingCallWhenScreenNotOn && KeyEvent.KEYCODE_POWER == keyCode)
        {
            // 来电界面（息屏状态无法显示）-挂断电话
            if (PhoneService.getSipEngine() != null && PhoneService.getSipEngine().HaveIncomingCall())
                PhoneService.getSipEngine().Hangup();
            mSubTitle.setText("正在挂断");
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case com.galverel.android.full.expert.R.id.hide_dialpad:
                mDialPad.setVisibility(View.GONE);
                mHideDialPad.setVisibility(View.GONE);
                mCallTool.setVisibility(View.VISIBLE);
                break;
            case com.galverel.android.full.expert.R.id.btn_answer:// 横幅接听
                // Answering restarts the elapsed time and enables its display, so the shown
                // duration counts from the answer rather than from when the screen opened.
                mStartTime = System.currentTimeMillis();
                mTimerStarted = true;

                if (PhoneService.getSipEngine() != null && PhoneService.getSipEngine().HaveIncomingCall())
                    PhoneService.getSipEngine().AnswerCall();

                mAnswerDecline.setVisibility(View.GONE);
                mHangup.setVisibility(View.VISIBLE);
                mCallTool.setVisibility(View.VISIBLE);
                mDialPad.setVisibility(View.GONE);
                break;
            case com.galverel.android.full.expert.R.id.btn_decline:// 横幅挂断
                // The timer is stopped before hanging up, so no later tick re-posts the
                // notification that finish clears.
                mTimerStarted = false;
                mStopTimer = true;

                if (PhoneService.getSipEngine() != null && PhoneService.getSipEngine().HaveIncomingCall())
                    PhoneService.getSipEngine().Hangup();
                mSubTitle.setText("正在挂断");
                finish();
                break;
            case com.galverel.android.full.expert.R.id.btn_hangup:// 挂断电话
            case com.galverel.android.full.expert.R.id.btn_contacts:// 挂断电话
                mTimerStarted = false;
                mStopTimer = true;

                // Unlike decline, this hangs up whenever the engine exists, whether or not a call
                // is incoming.
                if (PhoneService.getSipEngine() != null)
                    PhoneService.getSipEngine().Hangup();
                mSubTitle.setText("正在挂断");
                finish();
                break;
            case com.galverel.android.full.expert.R.id.btn_face_time:
                break;
            // Opening the dial pad hides the call tools and shows the hide button. The
            // hide_dialpad case above reverses all three.
            case com.galverel.android.full.expert.R.id.btn_dialpad:
                mDialPad.setVisibility(View.VISIBLE);
                mHideDialPad.setVisibility(View.VISIBLE);
                mCallTool.setVisibility(View.GONE);
                break;

            default:
                // Each keypad button maps to its DTMF character. Any other id leaves digits empty,
                // so nothing is sent.
                String digits = "";
                switch (v.getId())
                {
                    case com.galverel.android.full.expert.R.id.one:
                        digits = "1";
                        break;
                    case com.galverel.android.full.expert.R.id.two:
                        digits = "2";
                        break;
                    case com.galverel.android.full.expert.R.id.three:
                        digits = "3";
                        break;
                    case com.galverel.android.full.expert.R.id.four:
                        digits = "4";
                        break;
                    case com.galverel.android.full.expert.R.id.five:
                        digits = "5";
                        break;
                    case com.galverel.android.full.expert.R.id.six:
                        digits = "6";
                        break;
                    case com.galverel.android.full.expert.R.id.seven:
                        digits = "7";
                        break;
                    case com.galverel.android.full.expert.R.id.eight:
                        digits = "8";
                        break;
                    case com.galverel.android.full.expert.R.id.nine:
                        digits = "9";
                        break;
                    case com.galverel.android.full.expert.R.id.star:
                        digits = "*";
                        break;
                    case com.galverel.android.full.expert.R.id.zero:
                        digits = "0";
                        break;
                    case com.galverel.android.full.expert.R.id.pound:
                        digits = "#";
                        break;

                    default:
                        break;
                }
                if (PhoneService.getSipEngine() != null && !TextUtils.isEmpty(digits))
                {
                    PhoneService.getSipEngine().SendDtmf(1, digits);
                }
                break;
        }
    }

    private static boolean isSDCardAvailable()
    {
        // True only when the storage state is exactly MEDIA_MOUNTED, so read-only or absent
        // storage counts as unavailable.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private void setSpeaker(boolean newState)
    {
        // 进行新判断，如果当前值与传入值一致， 则不做后续处理
        if (newState != PhoneUtils.isSpeakerOn(getBaseContext()))
        {
            PhoneUtils.turnOnSpeaker(getBaseContext(), newState, true);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        switch (buttonView.getId()) {
            case com.galverel.android.full.expert.R.id.btn_mute:// 静音
                // Mute switches the microphone off and the ringer to silent. Unchecking, also done
                // in onDestroy, turns the microphone on and restores the mode saved in onCreate.
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                audioManager.setMicrophoneMute(isChecked);
                if (isChecked)
                {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                }
                else
                {
                    audioManager.setRingerMode(mRingMode);
                }
                break;
            case com.galverel.android.full.expert.R.id.btn_handfree:// 免提
                // Hand-free passes the checked state to the engine's loudspeaker setting. Nothing
                // happens when the engine is not present.
                if (PhoneService.getSipEngine() != null)
                {
                    PhoneService.getSipEngine().SetLoudspeakerStatus(isChecked);
                }
                break;

            default:
                break;
        }
    }

    /**
     * create the intent that starts this activity with the given params
     * 
     * @param context
     * @param type
     *            the call type
     * @param mode
     *            the dial mode
     * @param number
     *            the called number
     * @param name
     *            caller's name
     */
    public static Intent createIntent(Context context, int type, int mode, String number, String name)
    {
        Intent intent = new Intent(context, CallingActivity.class);
        // Type 0 is stored as 1, so an unset type opens the incoming layout.
        intent.putExtra(CallingActivity.TYPE, type == 0 ? 1 : type);
        intent.putExtra(CallingActivity.MODE, mode);
        if (!TextUtils.isEmpty(name))
            intent.putExtra(CallingActivity.NAME, name);
        // Without a number the NUMBER extra is omitted, and onCreate reads null for it.
        if (!TextUtils.isEmpty(number))
        {
            StringBuffer numberBuffer = new StringBuffer();
            // Spaces take precedence over dashes: "138 0013 8000" becomes "13800138000", but
            // "010-1234 5678" loses only its space and becomes "010-12345678". Dashes are removed
            // only when the number has no space.
            if (number.contains(" "))
            {
                String[] split = number.split(" ");
                for (String s : split)
                    numberBuffer.append(s);
            }
            else if (number.contains("-"))
            {
                String[] split = number.split("-");
                for (String s : split)
                    numberBuffer.append(s);
            }
            else
            { // 没有分割
                numberBuffer.append(number);
            }
            intent.putExtra(CallingActivity.NUMBER, numberBuffer.toString());
        }
        return intent;
    }

    /**
     * show the given status in the sub title
     * 
     * @param status
     */
    private void updateStatus(final String status)
    {
        // Engine callbacks may arrive off the UI thread, so the text is posted to the view. Before
        // initViews has run the view is null and the status is dropped.
        if (mSubTitle != null)
        {
            mSubTitle.post(new Runnable()
            {

                @Override
                public void run()
                {
                    mSubTitle.setText(status);
                }
            });
        }
    }

    @Override
    public void OnSipEngineState(int engine_state)
    {

    }

    @Override
    public void OnRegistrationState(int regist_state, int regist_error)
    {

    }

    @Override
    public void OnNewCall(int direction, String peer_caller, boolean has_video)
    {

    }

    @Override
    public void OnCallProcessing()
    {
        updateStatus("正在连接...");
    }

    @Override
    public void OnCallRinging()
    {
        updateStatus("正在振铃...");
    }

    @Override
    public void OnCallConnected()
    {
        vibrator();
        // Resetting the start time makes the displayed duration count from the moment the call
        // connects.
        mStartTime = System.currentTimeMillis();
        updateStatus("正在通话");
    }

    private void vibrator()
    {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(500);
    }

    @Override
    public void OnCallStreamsRunning(boolean has_video)
    {
        updateStatus("正在通话");
    }

    @Override
    public void OnCallMediaStreamConnected(int work_mode)
    {
        // Mode 0 is labelled RTP, and any other value is labelled P2P.
        if (work_mode == 0)
            updateStatus("媒体连接成功 模式 RTP");
        else
            updateStatus("媒体连接成功 模式 P2P");
    }

    @Override
    public void OnCallPaused()
    {
        updateStatus("呼叫保持");
    }

    @Override
    public void OnCallResuming()
    {
        updateStatus("通话恢复");
    }

    @Override
    public void OnCallPausedByRemote()
    {
        updateStatus("远端呼叫保持");
    }

    @Override
    public void OnCallResumingByRemote()
    {
        updateStatus("远端通话恢复");
    }

    @Override
    public void OnCallEnded()
    {
        vibrator();
        updateStatus("呼叫结束");
        // Clearing mTimerStarted stops further duration updates. finish then runs on the UI
        // thread, where it sets mStopTimer and clears the notification.
        mTimerStarted = false;
        runOnUiThread(new Runnable()
        {

            @Override
            public void run()
            {
                finish();
            }
        });
    }

    @Override
    public void OnCallFailed(int error_code)
    {
        updateStatus("呼叫失败,错误代码 " + error_code);
    }

    @Override
    public void OnNetworkQuality(int quality, String comment)
    {
        updateStatus("网络延迟 " + quality);
    }

    @Override
    public void OnRemoteDtmfClicked(int key)
    {

    }

    @Override
    public void OnCallReport(long native_ptr)
    {
        // Wraps the engine's native report pointer to read the call record's fields.
        CallReport cdr = new CallReportImpl(native_ptr);
        String phoneNumber;
        // For outgoing calls the number as first received wins over the report's callee, since the
        // engine dialled a rewritten form. Incoming calls use the report's caller.
        if (cdr.getDirection() == CallDirection.Outgoing)
        {
            phoneNumber = cdr.getTo();

            if (!TextUtils.isEmpty(mOriginalNumber))
                phoneNumber = mOriginalNumber;
        }
        else
        {
            phoneNumber = cdr.getFrom();
        }

        int callType =
            cdr.getDirection().toString().equals(CallDirection.Outgoing.toString()) ? 2 : 1;

        // 录过音的通话额外打印录音文件
        if (cdr.getCallRecord())
        {
            MyLog.i("SipEngineTest", "通话纪录: " + phoneNumber + " 状态 " + cdr.getCallStatus().toString() + " 呼叫方向 " + cdr.getDirection().toString()
                + " 呼叫时间 " + cdr.getDateTime() + " 呼叫时长 " + cdr.getDuration() + " 录音文件 " + cdr.getRecordFile());

        }
        else
        {

            MyLog.i("SipEngineTest", "通话纪录: " + phoneNumber + " 状态 " + cdr.getCallStatus().toString() + " 呼叫方向 " + cdr.getDirection().toString()
                + " 呼叫时间 " + cdr.getDateTime() + " 呼叫时长 " + cdr.getDuration());

        }
        // Queues an account-balance task ten seconds after the report. onDestroy removes only the
        // timer runnable, so this still runs after the screen has closed, provided the phone
        // service instance exists.
        mTimer.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (PhoneService.instance() != null)
                {
                    // 挂断电话后 10s后 更新余额！
                    PendingTask task = new PendingTask(PendingTask.PendingTaskType.GET_ACCOUNT_BALANCE);
                    PhoneService.instance().offerBackgroundTask(task);
                }
            }
        }, 10000);

    }

    @Override
    public void OnDebugMessage(int level, String message)
    {

    }

    @Override
    public void OnConnected(int how)
    {
        updateStatus("数据通道连接成功");
    }

    @Override
    public void OnDisconnected(int how)
    {
        updateStatus("数据通道断开");
    }

    @Override
    public void OnDataReceived(int how, String data)
    {
        updateStatus("收到指令: " + data);
    }

    private View layout;

    private SensorManager sensorManager = null;

    private void sensorScreen()
    {
        // sensor初始化
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Proximity events arrive at the normal rate until onDestroy unregisters the listener.
        sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * 息屏逻辑
     */
    private SensorEventListener sensorEventListener = new SensorEventListener()
    {
        @Override
        public void onSensorChanged(SensorEvent event)
        {
            float[] values = event.values;
            if (values != null && event.sensor.getType() == Sensor.TYPE_PROXIMITY)
            {
                System.out.println("its[0]:" + values[0]);
                // A reading of exactly 0 counts as near and hides the whole layout. Any other
                // value shows it again.
                if (values[0] == 0.0)
                {// 贴近手机
                    System.out.println("hands up");
                    layout.setVisibility(View.GONE);
                }
                else
                {// 远离手机
                    System.out.println("hands moved");
                    layout.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy)
        {

        }
    };

    @Override
    protected void onResume()
    {
        // Resuming re-enables the tick messages that finish or hang-up may have stopped.
        mStopTimer = false;

        // 监听登录状态和账号余额变化
        registerReceiver(mLoginStatusReceiver, new IntentFilter("51dyt.intent.action.login.status.changed"));
        registerReceiver(mAccountBalanceReceiver, new IntentFilter("51dyt.intent.action.account.balance.changed"));
        // 设置登录状态图标
        mLoginStatusView.setImageResource(SipEngineConstant.engineLogon ? R.drawable.ic_launcher : R.drawable.ic_launcher);

        super.onResume();
    }

    @Override
    protected void onPause()
    {
        unregisterReceiver(mLoginStatusReceiver);
        unregisterReceiver(mAccountBalanceReceiver);
        super.onPause();
    }

    @Override
    public void finish()
    {
        // Stopping the timer first keeps a pending tick from re-posting notification 10023 after
        // it is cleared.
        mStopTimer = true;
        NotificationUtils.clearNotification(this, 10023);
        super.finish();
    }

    @Override
    protected void onDestroy()
    {
        mInstance = null;
        mStopTimer = true;
        // Also after a destroy without finish (a configuration change) the timer stops here, and
        // the microphone and ringer come back.
        mTimer.removeCallbacks(mTimerRunnable);
        // When mute was on, unchecking fires onCheckedChanged, which restores the microphone and
        // the saved ringer mode. When mute was off, nothing fires.
        mMute.setChecked(false);
        BaseApplication.unregisterSipListener(getClass().getSimpleName() + mInstanceIndex);
        // 来电号码为空时 onCreate 提前结束，传感器未注册
        if (sensorManager != null)
            sensorManager.unregisterListener(sensorEventListener);
        // Pairs with the setCalling(true) call in onCreate, so the application no longer reports a
        // call once this screen is destroyed.
        application.setCalling(false);
        super.onDestroy();
    }

}
