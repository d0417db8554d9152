/*
 * Stand-in for the SIP engine vendor's native engine core (the real one is a native library that
 * cannot be had). It registers an account with the SIP host, places, answers and ends calls, and
 * reports their states to its listeners. Signalling is a plain line protocol over TCP to the SIP
 * host (REGISTER / INVITE / ANSWER / BYE / DTMF, answered by REGISTERED, TRYING, RINGING, CONNECTED,
 * BYE, FAILED, INCOMING); there is no media.
 * Obtained through cn.garterel.sipengine.test.PhoneService.getSipEngine().
 */
package cn.garterel.sipengine;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class SipEngineCore {
    // registration states passed to OnRegistrationState
    public static final int REG_PROGRESS = 1, REG_OK = 2, REG_CLEARED = 3, REG_FAILED = 4;

    /** A finished call, filed under the handle passed to OnCallReport. */
    static final class Report {
        CallDirection direction;
        String from, to, status;
        long start, duration;
    }

    private static final Map<Long, Report> REPORTS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_REPORT = new AtomicLong(1);

    static Report report(long handle) {
        return REPORTS.get(handle);
    }

    private final CopyOnWriteArrayList<SipEngineEventListener> listeners = new CopyOnWriteArrayList<>();

    private String user, md5Pwd, host;
    private int port, expires;
    private boolean rc4;
    private boolean loudspeaker;

    private Socket socket;
    private OutputStream out;

    // the current call, if any
    private CallDirection direction;
    private String peer;
    private boolean ringingIn, connected;
    private long callStart, connectTime;

    public void addListener(SipEngineEventListener l) {
        if (l != null && !listeners.contains(l)) listeners.add(l);
    }

    public void removeListener(SipEngineEventListener l) {
        listeners.remove(l);
    }

    public void SetRC4Crypt(boolean on) {
        rc4 = on;
    }

    public void RegisterSipAccount(String user, String md5Pwd, String host, int port, int expiresSec) {
        this.user = user;
        this.md5Pwd = md5Pwd;
        this.host = host;
        this.port = port;
        this.expires = expiresSec;
        register();
    }

    public void ForceReRegster() {
        if (user != null) register();
    }

    public void MakeCall(String number) {
        startCall(number);
    }

    public void MakeUrlCall(String sipUri) {
        // sip:user@host → user
        String s = sipUri.startsWith("sip:") ? sipUri.substring(4) : sipUri;
        int at = s.indexOf('@');
        startCall(at < 0 ? s : s.substring(0, at));
    }

    public synchronized boolean HaveIncomingCall() {
        return ringingIn;
    }

    public void AnswerCall() {
        synchronized (this) {
            if (!ringingIn) return;
            ringingIn = false;
        }
        send("ANSWER");
    }

    public void Hangup() {
        synchronized (this) {
            if (direction == null) return;
        }
        send("BYE");
        endCall(null);
    }

    public void SendDtmf(int mode, String digit) {
        synchronized (this) {
            if (!connected) return;
        }
        send("DTMF " + digit);
    }

    public void SetLoudspeakerStatus(boolean on) {
        loudspeaker = on;
    }

    // ---------------------------------------------------------------------------------------

    private void register() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (SipEngineEventListener l : listeners) l.OnRegistrationState(REG_PROGRESS, 0);
                if (!connect()) {
                    for (SipEngineEventListener l : listeners) l.OnRegistrationState(REG_FAILED, 503);
                    return;
                }
                send("REGISTER " + user + " " + md5Pwd + " " + expires + (rc4 ? " rc4" : ""));
            }
        }, "sip-register").start();
    }

    private synchronized boolean connect() {
        if (socket != null && !socket.isClosed()) return true;
        try {
            Socket s = new Socket();
            s.connect(new InetSocketAddress(host, port), 5000);
            socket = s;
            out = s.getOutputStream();
            Thread reader = new Thread(new Runnable() {
                @Override
                public void run() {
                    read(s);
                }
            }, "sip-reader");
            reader.setDaemon(true);
            reader.start();
            for (SipEngineEventListener l : listeners) l.OnConnected(0);
            return true;
        } catch (Exception e) {
            socket = null;
            return false;
        }
    }

    private void send(String line) {
        OutputStream o;
        synchronized (this) {
            o = out;
        }
        if (o == null) return;
        try {
            synchronized (o) {
                o.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                o.flush();
            }
        } catch (Exception e) {
            closed();
        }
    }

    private void startCall(String number) {
        synchronized (this) {
            if (direction != null) {
                // one call at a time
                for (SipEngineEventListener l : listeners) l.OnCallFailed(486);
                return;
            }
            direction = CallDirection.Outgoing;
            peer = number;
            callStart = System.currentTimeMillis();
            connectTime = 0;
        }
        for (SipEngineEventListener l : listeners) l.OnNewCall(CallDirection.Outgoing.ordinal(), number, false);
        if (out == null) {
            endCall("Failed", 503);
            return;
        }
        send("INVITE " + number);
    }

    private void read(Socket s) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                String[] p = line.trim().split(" ", 2);
                String arg = p.length > 1 ? p[1] : "";
                switch (p[0]) {
                    case "REGISTERED":
                        for (SipEngineEventListener l : listeners) l.OnRegistrationState(REG_OK, 0);
                        break;
                    case "REJECTED":
                        for (SipEngineEventListener l : listeners) l.OnRegistrationState(REG_FAILED, Integer.parseInt(arg));
                        break;
                    case "TRYING":
                        for (SipEngineEventListener l : listeners) l.OnCallProcessing();
                        break;
                    case "RINGING":
                        for (SipEngineEventListener l : listeners) l.OnCallRinging();
                        break;
                    case "CONNECTED":
                        synchronized (this) {
                            connected = true;
                            connectTime = System.currentTimeMillis();
                        }
                        for (SipEngineEventListener l : listeners) {
                            l.OnCallConnected();
                            // OnCallMediaStreamConnected and OnCallStreamsRunning are raised
                            // together as soon as CONNECTED arrives, with no audio stream behind
                            // them in this stub, unlike a real SIP engine, which carries the
                            // call's audio.
                            l.OnCallMediaStreamConnected(0);
                            l.OnCallStreamsRunning(false);
                        }
                        break;
                    case "INCOMING":
                        synchronized (this) {
                            if (direction != null) {
                                send("BUSY " + arg);
                                break;
                            }
                            direction = CallDirection.Incoming;
                            peer = arg;
                            ringingIn = true;
                            callStart = System.currentTimeMillis();
                            connectTime = 0;
                        }
                        for (SipEngineEventListener l : listeners) l.OnNewCall(CallDirection.Incoming.ordinal(), arg, false);
                        break;
                    case "DTMF":
                        for (SipEngineEventListener l : listeners) l.OnRemoteDtmfClicked(arg.charAt(0));
                        break;
                    case "BYE":
                        endCall(null);
                        break;
                    case "FAILED":
                        endCall("Failed", Integer.parseInt(arg));
                        break;
                    default:
                        for (SipEngineEventListener l : listeners) l.OnDataReceived(0, line);
                        break;
                }
            }
        } catch (Exception ignored) {
            // connection gone
        }
        closed();
    }

    private void closed() {
        synchronized (this) {
            if (socket == null) return;
            try {
                socket.close();
            } catch (Exception ignored) {
            }
            socket = null;
            out = null;
        }
        for (SipEngineEventListener l : listeners) {
            l.OnDisconnected(0);
            l.OnRegistrationState(REG_CLEARED, 0);
        }
        endCall("Failed", 503);
    }

    private void endCall(String status) {
        endCall(status, 0);
    }

    /** Ends the current call (if any), tells the listeners and files its report. */
    private void endCall(String status, int error) {
        Report r = new Report();
        synchronized (this) {
            if (direction == null) return;
            r.direction = direction;
            r.from = direction == CallDirection.Outgoing ? user : peer;
            r.to = direction == CallDirection.Outgoing ? peer : user;
            r.start = callStart;
            r.duration = connectTime == 0 ? 0 : (System.currentTimeMillis() - connectTime) / 1000;
            r.status = status != null ? status : connectTime != 0 ? "Success"
                    : direction == CallDirection.Outgoing ? "Aborted" : "Missed";
            direction = null;
            peer = null;
            ringingIn = false;
            connected = false;
        }
        long handle = NEXT_REPORT.getAndIncrement();
        REPORTS.put(handle, r);
        for (SipEngineEventListener l : listeners) {
            if (error != 0) l.OnCallFailed(error);
            l.OnCallEnded();
            l.OnCallReport(handle);
        }
    }
}
