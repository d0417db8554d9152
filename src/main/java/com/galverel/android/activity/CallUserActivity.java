/*
 * Lets an expert call a user for a length chosen on a slider, dialing either the user's ID or an
 * 11-character phone number. init reads the order and user from the intent extras and fills the
 * views. A tap on the direct-call button first probes the microphone with a short test recording,
 * then asks the server to begin the call through CommonApi. When success reports no error, a chat
 * command goes to the user over XMPP and a five-second countdown starts; when it ends,
 * CallingActivity is started with a dial string built from the target, seconds and order.
 */
package com.galverel.android.activity;

import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.garterel.activity.CallingActivity;
import cn.garterel.sipengine.test.PhoneService;

import com.galverel.android.dialog.RecordPermissionDialog;
import com.galverel.android.framework.bean.responsebean.BeginCallRes;
import com.galverel.android.framework.bean.responsebean.CommonRes;
import com.galverel.android.framework.network.CommonApi;
import com.galverel.android.framework.network.UICallBack;
import com.galverel.android.framework.utils.LoadingImgUtil;
import com.galverel.android.framework.utils.MyLog;
import com.galverel.android.framework.widget.material.Slider;
import com.galverel.android.full.expert.R;
import com.galverel.android.ui.BaseApplication;
import com.galverel.android.xmpp.PacketExtensionImpl;
import com.galverel.android.xmpp.connection.MChatManager;
import com.galverel.android.xmpp.connection.MXmppConnManager;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;

/**
 * 专家呼叫用户（包括直接呼叫或者按的订单拨打）
 */
public class CallUserActivity extends BaseActivity implements UICallBack {

    @Bind(R.id.user_photo)
    ImageView ivUserPhoto;
    @Bind(R.id.user_name_tv)
    TextView tvUserName;
    @Bind(R.id.online_status_tv)
    TextView tvOnlineStatus;
    @Bind(R.id.call_mins)
    TextView callMinsTv;
    @Bind(R.id.slider_call_time)
    Slider sliderCallTime;
    @Bind(R.id.et_call_id)
    EditText etCallId;
    @Bind(R.id.dc_drict_call)
    Button directCallBt;
    @Bind(com.galverel.service.R.id.toolbar)
    Toolbar toolbar;

    /**
     * Created once in setListener. It is shown when the microphone probe fails, and the isAdded
     * check stops repeated taps from adding it twice.
     */
    private RecordPermissionDialog recordPermissionDialog;
    /**
     * Set only by onCallUserClick; onDrictCallUserClick uses its own local instance instead.
     */
    private CommonApi mCommonApi;



    /**
     * Holds the last BeginCallRes passed to success.
     */
    private BeginCallRes beginCallRes;
    /**
     * Order id from the intent. onFinish replaces a null or empty value with "0" before building
     * the dial string, and that replacement stays in this field.
     */
    private String ordeId;
    private String userName;
    private String userId;
    private String userFaceUrl;
    /**
     * init reads this and mins as numeric strings and subtracts this from mins to get the minutes
     * left.
     */
    private String usedMins;//已用时间
    private String mins;//下单时间

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_call_user;
    }

    /**
     * Keeps the minutes label in step with the slider, and sends each direct-call tap through the
     * microphone check. It needs the bound views, so it must run after binding.
     */
    private void setListener() {
        recordPermissionDialog = RecordPermissionDialog.newInstance();
        sliderCallTime.setOnValueChangedListener(new Slider.OnValueChangedListener() {
            @Override
            public void onValueChanged(int value) {
                callMinsTv.setText("通话时长：" + value + "分钟");
            }
        });
        directCallBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The probe records a short sample on every tap. The call goes ahead only if that
                // sample produced data; otherwise the permission dialog is shown.
                if (hasRecordPermission()) {
                    onDrictCallUserClick();
                } else {
                    if (!recordPermissionDialog.isAdded()) {
                        recordPermissionDialog.show(getSupportFragmentManager(), "RecordPermissionDialog");
                    }
                }

            }
        });

    }

    @Override
    protected void init() {
        addActionBar(toolbar, "呼叫用户");

        setListener();
        Bundle bundle = getIntent().getExtras();
        ordeId = bundle.getString("orderid");
        userName = bundle.getString("user_name");
        userId = bundle.getString("user_id");
        userFaceUrl = bundle.getString("face_url");
        mins = bundle.getString("mins");
        usedMins = bundle.getString("used_mins");
        etCallId.setText(userId);
        // Both extras must be numeric strings, or parseInt throws. Example: mins "150" and
        // used_mins "20" give 130, which is capped to 120; a result of 120 or less passes
        // unchanged.
        int callMins = Integer.parseInt(mins)-Integer.parseInt(usedMins);
        if(callMins>120){
            callMins = 120;
        }
        callMinsTv.setText("通话时长：" + callMins + "分钟");
        sliderCallTime.setValue(callMins);
        LoadingImgUtil.loadimgAnimate(userFaceUrl, ivUserPhoto);
        tvUserName.setText(userName);
        // Skipped when PhoneService has no SIP engine yet.
        if (PhoneService.getSipEngine()!=null) {
            PhoneService.getSipEngine().ForceReRegster();
        }
    }

    /**
     * Accepts the typed value only if, once trimmed, it equals the user's ID or is exactly 11
     * characters long. These are the same two forms onFinish knows how to dial. Example: " 1001 "
     * passes when userId is "1001", and "12345" fails.
     */
    private void onDrictCallUserClick() {
        String callId = etCallId.getText().toString();
        if (TextUtils.isEmpty(callId)) {
            showToast("请输入用户的ID或手机号码！");
            return;
        } else if (!(callId.trim().equals(userId) || callId.trim().length() == 11)) {
            showToast("请输入用户的ID或手机号码！");
            return;
        }
            // The button stays disabled until the mission 37 branch of success or fail re-enables
            // it, so a second tap cannot start another request meanwhile.
            directCallBt.setEnabled(false);
            CommonApi mCommonApi = new CommonApi(mContext);
            mCommonApi.setCallback(this);
            mCommonApi.begincall(userId, ordeId);



    }


    /**
     * Sends the slider value in minutes. callId is passed as the phone only when its untrimmed
     * length is 11; otherwise an empty phone is sent. This path does no microphone check and no ID
     * validation.
     */
    public void onCallUserClick(View v) {
        String callId = etCallId.getText().toString();
        mCommonApi = CommonApi.getInstance(mContext);
        mCommonApi.setCallback(this);
        if (callId.length() == 11) {
            mCommonApi.expertCallUser(ordeId, userId, sliderCallTime.getValue() + "", "" + callId);
        } else {
            mCommonApi.expertCallUser(ordeId, userId, sliderCallTime.getValue() + "", "");
        }
    }

    @Override
    public void success(short mission, Object baseRes) {
        if (22 == mission) {
            CommonRes res = (CommonRes) baseRes;
            res.getResult();
            String error = res.getError();
            if (!TextUtils.isEmpty(error)) {
                //有可能是悬赏订单
                showToast(error);
            } else {
                //呼叫用户成功
                // 关闭呼叫用户界面，回到订单接单列表，刷新数据
                showToast("呼叫成功！");
                finish();
            }
        } else if (mission == 37) {
            // Re-enabled before the error check so the user can retry after a refusal. On success,
            // onTick disables it again as soon as the countdown begins.
            directCallBt.setEnabled(true);
            BeginCallRes res = (BeginCallRes) baseRes;
            beginCallRes = res;
            String error = res.getError();
            if (!TextUtils.isEmpty(error)) {
                //有可能是悬赏订单
                showToast(error);
            } else {
                res.getResult();
                res.getSessiontime();//通话时长
                //发送透传消息给客户端
                sendMsg(userId,"[GEILI:COMMAND] GEILI_COMMAND_CALLING");
                //拨打电话
                TimeCount timeCount = new TimeCount(5000, 1000);
                // Dialing waits five seconds after the chat command, ticking once per second. The
                // countdown starts even if sendMsg returned early or failed.
                timeCount.start();

            }
        }


    }

    @Override
    public void fail(short mission, String error) {
        // Every failure is shown as a toast, but only mission 37 re-enables the direct-call
        // button.
        showToast(error);
        if (mission == 37) {
            directCallBt.setEnabled(true);
        }

    }

    // 定义一个倒计时的内部类
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the button label that onTick overwrote during the countdown.
            directCallBt.setEnabled(true);
            directCallBt.setText("直拨呼叫(5分)");
            Intent intent = null;
            String callId = etCallId.getText().toString();
            //判断是否合法，
            if (callId.trim().equals(userId)) {
                //说明用户选择的是分析数据
                if(TextUtils.isEmpty(ordeId)){
                    ordeId = "0";
                }
                // The dial string has the form target#seconds#order. Example: userId "1001",
                // slider 30 and an empty order give "1001#1800#0".
                String number = userId + "#" + sliderCallTime.getValue() * 60 + "#" + ordeId;
                intent = CallingActivity.createIntent(CallUserActivity.this, 2, 4, number, userName);
            } else if (callId.trim().length() == 11) {
                //说明用户选择直接拨打手机
                if(TextUtils.isEmpty(ordeId)){
                    ordeId = "0";
                }
                // Same format, but with the trimmed phone number as the target.
                String number = callId.trim() + "#" + sliderCallTime.getValue() * 60 + "#" + ordeId;
                intent = CallingActivity.createIntent(CallUserActivity.this, 2, 4, number, userName);
            }

            // 倒计时期间输入框可能被改成不合法的号码
            if (intent == null) {
                return;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            directCallBt.setEnabled(false);
            // Uses integer division, so 4200 ms left reads as 4.
            directCallBt.setText(millisUntilFinished / 1000 + "秒后开始呼叫用户");
        }
    }

    /**
     * Sends sendContent as a chat message to userid on the XMPP server. It returns early, with a
     * toast or a log line, if nobody is logged in, no connection object exists or the connection
     * is down.
     */
    private void sendMsg(String userid, String sendContent){
        if (mBaseApplication.getLoginBean() == null){
            showToast("您尚未登录，请登录后再操作！");
            return ;
        }
        if (BaseApplication.xmppConnection == null){
            MyLog.e("OrderExpertAdapter","还没有登录到openfire服务器");
            return;
        }
        if(!BaseApplication.xmppConnection.isConnected()){
            showToast("服务器连接中断，请重试！");
            return;
        }
        String xmppServer = MXmppConnManager.xmppServer;
            //获取到chatManager
        MChatManager mChatManager = new MChatManager(BaseApplication.xmppConnection.getChatManager());
        // Builds the address as userid@xmppServer and creates a new Chat on every send.
        Chat mChat = mChatManager.createChat(userid + "@" + xmppServer, MXmppConnManager.getChatMListener().new MsgProcessListener());

        try {
            // 创建Message
            PacketExtensionImpl packet = new PacketExtensionImpl();
            packet.setType(Message.Type.chat);
            // The current time in milliseconds serves as the packet id, so two sends in the same
            // millisecond would share one id.
            packet.setPacketID(String.valueOf(System.currentTimeMillis()));
            packet.setBody(sendContent);
            packet.setFromName(BaseApplication.getInstance().getLoginBean().getNickname());
            // 发送Message
            mChat.sendMessage(packet);
        } catch (XMPPException e) {
            // A send failure is only printed; the caller is not told.
            e.printStackTrace();
        }

    }



    /**
     * Tests microphone access by actually recording one buffer of mono 16-bit samples at 11025 Hz
     * into a file on external storage. It returns true only if that file ends up non-empty. Any
     * Throwable while recording gives false, but a failure to create the file is thrown as
     * IllegalStateException, because that step sits outside the try.
     */
    public boolean hasRecordPermission() {
        boolean hasPermission = false;
        //音频获取源
        int audioSource = MediaRecorder.AudioSource.MIC;
        //设置音频的录制的采样率,11025是常用的低采样率
        int sampleRateInHz = 11025;
        //设置音频的录制的声道CHANNEL_IN_STEREO为双声道，CHANNEL_CONFIGURATION_MONO为单声道
        int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
        //音频数据格式:PCM 16位每个样本。保证设备支持。PCM 8位每个样本。不一定能得到设备支持。
        int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        //录制的文件，rawAudioFile将音频信息先存放在这里
        File rawAudioFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                "/" + "reverseme.pcm");

        //如果存在，就先删除再创建
        if (rawAudioFile.exists()) {
            // Deleting first makes the size check measure this probe alone, not data left from an
            // earlier one.
            rawAudioFile.delete();
        }

        try {
            rawAudioFile.createNewFile();
        } catch (IOException e) {
            throw new IllegalStateException("Failed to create " + rawAudioFile.toString());
        }
        //实例化AudioRecord
        AudioRecord record = null;
        try {
            OutputStream os = new FileOutputStream(rawAudioFile);
            BufferedOutputStream bos = new BufferedOutputStream(os);
            DataOutputStream dos = new DataOutputStream(bos);
            //获取缓冲区的大小
            int bufferSize = AudioRecord.getMinBufferSize(sampleRateInHz
                    , channelConfig, audioFormat);
            record = new AudioRecord(audioSource, sampleRateInHz,
                    channelConfig, audioFormat, bufferSize);
            //定义缓冲区
            short[] buffer = new short[bufferSize];
            record.startRecording();

            // read returns the number of samples read, or a negative error code. On zero or a
            // negative value the loop writes nothing, the file stays empty and the method returns
            // false.
            int r = record.read(buffer, 0, bufferSize);
            for (int i = 0; i < r; i++) {
                dos.writeShort(buffer[i]);
            }
            record.stop();
            // Closing flushes the buffered stream. It must come before the size is measured, or
            // samples still in the buffer would not count.
            dos.close();
            long fileSize = getFileSize(rawAudioFile);
            if (fileSize != 0) {
                hasPermission = true;
            }
        } catch (Throwable t) {
            Log.e("AudioRecord", "Recording Failed");
            hasPermission = false;
        } finally {
            // Each probe frees its recorder, so the microphone is not held after a tap.
            if (record != null) {
                record.release();
            }
        }
        return hasPermission;

    }

    /**
     * Returns the file length through a FileChannel. It returns 0 when the path is missing, is not
     * a regular file or hits an I/O error, and hasRecordPermission reads 0 as no permission.
     */
    private long getFileSize(File f) {
        long size = 0;
        FileInputStream fis = null;
        FileChannel fc = null;
        try {
            if (f.exists() && f.isFile()) {
                //通过文件输入流获得文件渠道，从而获得文件大小
                fis = new FileInputStream(f);
                fc = fis.getChannel();
                size = fc.size();
            } else {

                MyLog.e("getFileSize", "file doesn't exist or is not a file");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fc != null) {
                try {
                    fc.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return size;
    }
}
