/*
 * Stand-in for the SIP engine vendor's event listener interface (the native engine cannot be had).
 * Exactly the callbacks that cn.garterel.activity.CallingActivity overrides.
 */
package cn.garterel.sipengine;

public interface SipEngineEventListener {
    void OnSipEngineState(int engine_state);

    void OnRegistrationState(int regist_state, int regist_error);

    void OnNewCall(int direction, String peer_caller, boolean has_video);

    void OnCallProcessing();

    void OnCallRinging();

    void OnCallConnected();

    void OnCallStreamsRunning(boolean has_video);

    void OnCallMediaStreamConnected(int work_mode);

    void OnCallPaused();

    void OnCallResuming();

    void OnCallPausedByRemote();

    void OnCallResumingByRemote();

    void OnCallEnded();

    void OnCallFailed(int error_code);

    void OnNetworkQuality(int quality, String comment);

    void OnRemoteDtmfClicked(int key);

    void OnCallReport(long native_ptr);

    void OnDebugMessage(int level, String message);

    void OnConnected(int how);

    void OnDisconnected(int how);

    void OnDataReceived(int how, String data);
}
