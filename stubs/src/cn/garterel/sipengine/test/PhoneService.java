/*
 * Stand-in for the SIP engine vendor's phone service (the real engine is a native library that
 * cannot be had). It owns the engine while it runs, hands the engine's callbacks on to the listeners
 * registered with BaseApplication, keeps the registration flag and broadcast up to date, opens
 * CallingActivity for an incoming call and runs the tasks the call screen offers.
 */
package cn.garterel.sipengine.test;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import cn.garterel.activity.CallingActivity;
import cn.garterel.activity.PendingTask;
import cn.garterel.activity.SipEngineConstant;
import cn.garterel.sipengine.CallDirection;
import cn.garterel.sipengine.SipEngineCore;
import cn.garterel.sipengine.SipEngineEventListener;

import com.galverel.android.framework.action.LoginAction;
import com.galverel.android.ui.BaseApplication;

public class PhoneService extends Service implements SipEngineEventListener {

    private static PhoneService sInstance;

    private SipEngineCore engine;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The service, or null when it is not running. */
    public static PhoneService instance() {
        return sInstance;
    }

    /** The engine, or null when the service is not running. */
    public static SipEngineCore getSipEngine() {
        return sInstance != null ? sInstance.engine : null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        engine = new SipEngineCore();
        engine.addListener(this);
        sInstance = this;
    }

    @Override
    public void onDestroy() {
        sInstance = null;
        engine.removeListener(this);
        engine.Hangup();
        SipEngineConstant.engineLogon = false;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Runs a task the call screen leaves behind, on the main thread after the caller's turn. */
    public void offerBackgroundTask(final PendingTask task) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (task.getType() == PendingTask.PendingTaskType.GET_ACCOUNT_BALANCE) {
                    // the balance is part of the login profile: refresh it, then tell the screens
                    LoginAction.getInstance(PhoneService.this).refreshLogin(PhoneService.this);
                    sendBroadcast(new Intent("51dyt.intent.action.account.balance.changed"));
                }
            }
        });
    }

    @Override
    public void OnRegistrationState(int regist_state, int regist_error) {
        boolean logon = regist_state == SipEngineCore.REG_OK;
        // a re-registration in progress keeps the current state
        boolean changed = regist_state != SipEngineCore.REG_PROGRESS && logon != SipEngineConstant.engineLogon;
        if (changed) SipEngineConstant.engineLogon = logon;
        if (changed) mainHandler.post(new Runnable() {
            @Override
            public void run() {
                sendBroadcast(new Intent("51dyt.intent.action.login.status.changed"));
            }
        });
        for (SipEngineEventListener l : BaseApplication.getSipListeners()) l.OnRegistrationState(regist_state, regist_error);
    }

    @Override
    public void OnNewCall(int direction, final String peer_caller, boolean has_video) {
        for (SipEngineEventListener l : BaseApplication.getSipListeners()) l.OnNewCall(direction, peer_caller, has_video);
        if (direction != CallDirection.Incoming.ordinal()) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = CallingActivity.createIntent(PhoneService.this, 1, 4, peer_caller, null);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    @Override
    public void OnSipEngineState(int engine_state) {
        for (SipEngineEventListener l : BaseApplication.getSipListeners()) l.OnSipEngineState(engine_state);
    }

    @Override
    public void OnCallProcessing() {
        for (SipEngineEventListener l : BaseApplication.getSipListeners()) l.OnCallProcessing();
    }

    @Override
    public void OnCallRinging() {
        for (SipEngineEventListener l : BaseApplication.getSipListeners()) l.OnCallRinging();
    }

    @Override
    public void OnCallConnected() {
        for (SipEngineEventListener l : BaseApplication.getSipListeners()) l.OnCallConnected();
    }

    @Override
    public void OnCallStreamsRunning(boolean has_video) {
        for (SipEngineEventListener l : BaseApplication.getSipListeners()) l.OnCallStreamsRunning(has_video);
    }

    @Override
    public void OnCallMediaStreamConnected(int work_mode) {
        for (SipEngineEventListener l : BaseApplication.getSipListeners()) l.OnCallMediaStreamConnected(work_mode);
    }

    @Override
    public void OnCallPaused() {
        for (SipEngineEventListener l : BaseApplication.getSipListeners()) l.OnCallPaused();
    }

    @Override
    public void OnCallResuming() {
        for (SipEngineEventListener l : BaseApplication.getSipListeners()) l.OnCallResuming();
    }

    @Override
    public void OnCallPausedByRemote() {
        for (SipEngineEventListener l : BaseApplication.getSipListeners()) l.OnCallPausedByRemote();
    }

    @Override
    public void OnCallResumingByRemote() {
        for (SipEngineEventListener l : BaseApplication.getSipListeners()) l.OnCallResumingByRemote();
    }

    @Override
    public void OnCallEnded() {
        for (SipEngineEventListener l : BaseApplication.getSipListeners()) l.OnCallEnded();
    }

    @Override
    public void OnCallFailed(int error_code) {
        for (SipEngineEventListener l : BaseApplication.getSipListeners()) l.OnCallFailed(error_code);
    }

    @Override
    public void OnNetworkQuality(int quality, String comment) {
        for (SipEngineEventListener l : BaseApplication.getSipListeners()) l.OnNetworkQuality(quality, comment);
    }

    @Override
    public void OnRemoteDtmfClicked(int key) {
        for (SipEngineEventListener l : BaseApplication.getSipListeners()) l.OnRemoteDtmfClicked(key);
    }

    @Override
    public void OnCallReport(long native_ptr) {
        for (SipEngineEventListener l : BaseApplication.getSipListeners()) l.OnCallReport(native_ptr);
    }

    @Override
    public void OnDebugMessage(int level, String message) {
        for (SipEngineEventListener l : BaseApplication.getSipListeners()) l.OnDebugMessage(level, message);
    }

    @Override
    public void OnConnected(int how) {
        for (SipEngineEventListener l : BaseApplication.getSipListeners()) l.OnConnected(how);
    }

    @Override
    public void OnDisconnected(int how) {
        for (SipEngineEventListener l : BaseApplication.getSipListeners()) l.OnDisconnected(how);
    }

    @Override
    public void OnDataReceived(int how, String data) {
        for (SipEngineEventListener l : BaseApplication.getSipListeners()) l.OnDataReceived(how, data);
    }
}
