/*
 * Handles the call paths over HTTP and also runs a TCP host that reads newline-terminated,
 * space-separated commands. The host is bound once per JVM: at BaseApplication.SIP_IP / SIP_PORT
 * when that class can be loaded, otherwise at a built-in default. Each connection runs on its own
 * daemon thread. Every command, and each of answer(), hangUp() and call(), runs under the Backend
 * class lock, so LINES and the single current call change one step at a time. INVITE or call()
 * starts a ringing call, and ANSWER or answer() connects it. finish() records the duration in
 * seconds rounded up and charges an order per started minute, so 61 seconds uses 2 minutes. When a
 * connection drops, its registration is removed and its call is ended.
 */
package com.galverel.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * Backend paths of calls (begincall, expertcalluser, makecallrequest, the rate page getrate.php)
 * and the SIP host the app's SIP engine registers with (a line protocol on TCP, see
 * cn.garterel.sipengine.SipEngineCore) at the app's setting BaseApplication.SIP_IP / SIP_PORT. State keys: "orders" (minutes used by calls), "calls"
 * (placed SIP calls), "callbacks" (server call-backs asked for), "callrequests" (bookings).
 * The far end of a call is driven by answer(), hangUp() and call() below.
 */
public final class CallPaths {
    private static final String SIP_SERVER_KEY = "galverel.sip.server", SIP_HANDLER_KEY = "galverel.sip.handler";

    /** Registered SIP connections by user id. */
    private static final Map<String, Line> LINES = new ConcurrentHashMap<>();
    /** The call in progress (one at a time), or null. */
    private static Call current;

    private CallPaths() {}

    public static void register() {
        Backend.on("/cgibin/begincall", CallPaths::beginCall);
        Backend.on("/cgibinexpert/expertcalluser", CallPaths::expertCallUser);
        Backend.on("/cgibinexpert/makecallrequest", CallPaths::makeCallRequest);
        Backend.on("/getrate.php", CallPaths::rate);
        startSip();
    }

    static JSONArray list(String key) throws Exception {
        JSONArray a = Backend.state().optJSONArray(key);
        if (a == null) Backend.state().put(key, a = new JSONArray());
        return a;
    }

    static JSONObject order(String id) throws Exception {
        JSONArray a = list("orders");
        for (int i = 0; i < a.length(); i++)
            if (a.getJSONObject(i).optString("id").equals(id)) return a.getJSONObject(i);
        return null;
    }

    /** Minutes of the order not yet used. */
    static int minutesLeft(JSONObject o) {
        return o.optInt("mins") - o.optInt("usedmins");
    }

    /** The expert's order with the user that can still be called, or an error answer. */
    static Object callableOrder(String orderid, String expertid, String userid) throws Exception {
        JSONObject o = order(orderid);
        if (o == null || !o.optString("expertid").equals(expertid) || !o.optString("userid").equals(userid))
            return Backend.error("订单不存在");
        if (!"0".equals(o.optString("reward", "0"))) return Backend.error("悬赏订单不能呼叫用户");
        if (o.optInt("status") == -1 || o.optInt("status") == 9) return Backend.error("订单已结束");
        if (minutesLeft(o) <= 0) return Backend.error("该订单的通话时长已用完");
        return o;
    }

    static Object beginCall(Backend.Req r) throws Exception {
        String code = r.param("code"), destid = r.param("destid");
        JSONObject expert = Backend.findUser("userid", r.param("sourceid"));
        if (expert == null || !"2".equals(expert.optString("usertype"))) return Backend.error("请先登录");
        if (!Backend.md5(code + destid + "geili").equalsIgnoreCase(String.valueOf(r.param("md5check"))))
            return Backend.error("校验失败");
        if (Backend.findUser("userid", destid) == null) return Backend.error("用户不存在");
        String orderid = r.param("orderid");
        String minutes = "120";
        if (orderid != null && !orderid.isEmpty() && !"0".equals(orderid)) {
            Object o = callableOrder(orderid, expert.optString("userid"), destid);
            if (!(o instanceof JSONObject) || ((JSONObject) o).has("error")) return o;
            minutes = String.valueOf(minutesLeft((JSONObject) o));
        }
        return new JSONObject().put("result", "success").put("sessiontime", minutes);
    }

    static Object expertCallUser(Backend.Req r) throws Exception {
        JSONObject expert = r.user();
        if (expert == null || !LoginPaths.passwordOk(expert, r)) return Backend.error("用户验证失败");
        String userid = r.param("calluserid");
        Object o = callableOrder(r.param("orderid"), expert.optString("userid"), userid);
        if (((JSONObject) o).has("error")) return o;
        int mins;
        try {
            mins = Integer.parseInt(r.param("callsessiontime"));
        } catch (NumberFormatException e) {
            return Backend.error("通话时长不正确");
        }
        if (mins <= 0) return Backend.error("通话时长不正确");
        if (mins > minutesLeft((JSONObject) o)) return Backend.error("通话时长超过订单剩余时长");
        String mobile = r.param("usermobile");
        if (mobile == null || mobile.isEmpty()) mobile = Backend.findUser("userid", userid).optString("mobile");
        list("callbacks").put(new JSONObject().put("orderid", r.param("orderid")).put("expertid", expert.optString("userid"))
                .put("userid", userid).put("mobile", mobile).put("mins", String.valueOf(mins))
                .put("time", String.valueOf(System.currentTimeMillis() / 1000)));
        return new JSONObject().put("result", "success");
    }

    static Object makeCallRequest(Backend.Req r) throws Exception {
        JSONObject user = r.user();
        if (user == null || !LoginPaths.passwordOk(user, r)) return Backend.error("用户验证失败");
        JSONObject expert = Backend.findUser("userid", r.param("expertid"));
        if (expert == null || !"2".equals(expert.optString("usertype"))) return Backend.error("专家不存在");
        if (expert == user) return Backend.error("不能预约自己");
        if (r.param("maxwaittime") == null || !r.param("maxwaittime").matches("\\d+")) return Backend.error("请选择等待时长");
        JSONArray a = list("callrequests");
        int id = 0;
        for (int i = 0; i < a.length(); i++) id = Math.max(id, a.getJSONObject(i).optInt("id"));
        String msg = r.param("askmsg");
        a.put(new JSONObject().put("id", String.valueOf(id + 1)).put("expertid", expert.optString("userid"))
                .put("userid", user.optString("userid")).put("mobile", String.valueOf(r.param("mobile")))
                .put("status", "1").put("expertstatus", "0")
                .put("requesttime", String.valueOf(System.currentTimeMillis() / 1000)).put("maxwaittime", r.param("maxwaittime"))
                .put("msg", "0".equals(msg) ? "" : msg).put("ackmsg", "")
                .put("baseprice", expert.optString("baseprice")).put("rate", expert.optString("rate")));
        return new JSONObject().put("result", "success");
    }

    /** The rate page (www.rates.example): the caller's rate and how long the callee may be called. */
    static Object rate(Backend.Req r) throws Exception {
        JSONObject expert = Backend.findUser("nickname", r.param("username"));
        if (expert == null) return Backend.error("用户不存在");
        String callee = String.valueOf(r.param("callee"));
        String[] p = callee.split("#");
        return new JSONObject().put("callee", p[0]).put("rate", expert.optString("rate"))
                .put("maxtalktime", p.length > 1 ? p[1] : "0");
    }

    // ---- SIP host ------------------------------------------------------------------------------

    /** A registered or registering SIP connection. */
    static final class Line {
        final Socket socket;
        final OutputStream out;
        String user;

        Line(Socket s) throws Exception {
            socket = s;
            out = s.getOutputStream();
        }

        void send(String line) {
            try {
                synchronized (out) {
                    out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                }
            } catch (Exception ignored) {
                // gone
            }
        }
    }

    /** A call between caller (a line) and callee (a line, or none for a party off this host). */
    static final class Call {
        Line caller, callee;
        JSONObject record;
        long connected;
    }

    /** One SIP host per JVM: the socket stays in the system properties, the newest class serves. */
    private static void startSip() {
        Properties props = System.getProperties();
        synchronized (props) {
            props.put(SIP_HANDLER_KEY, (Consumer<Socket>) CallPaths::serve);
            if (props.get(SIP_SERVER_KEY) != null) return;
            String host = "sip.consultservice.example";
            int port = 5060;
            try {
                // the app's setting, when the app is on the class path
                Class<?> app = Class.forName("com.galverel.android.ui.BaseApplication");
                host = (String) app.getField("SIP_IP").get(null);
                port = app.getField("SIP_PORT").getInt(null);
            } catch (Throwable e) {
                // keep the default
            }
            try {
                ServerSocket server = new ServerSocket();
                server.setReuseAddress(true);
                server.bind(new InetSocketAddress(InetAddress.getByName(host), port));
                props.put(SIP_SERVER_KEY, server);
                Thread t = new Thread(() -> {
                    while (true) {
                        try {
                            Socket s = server.accept();
                            @SuppressWarnings("unchecked")
                            Consumer<Socket> h = (Consumer<Socket>) props.get(SIP_HANDLER_KEY);
                            Thread c = new Thread(() -> h.accept(s), "sip-line");
                            c.setDaemon(true);
                            c.start();
                        } catch (Exception e) {
                            return;
                        }
                    }
                }, "sip-host");
                t.setDaemon(true);
                t.start();
            } catch (Exception e) {
                // the HTTP paths still work; calls then fail to register
                System.out.println("SIP host stand-in could not start at " + host + ":" + port + ": " + e);
            }
        }
    }

    private static void serve(Socket s) {
        Line line = null;
        try {
            line = new Line(s);
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            for (String l; (l = in.readLine()) != null; ) {
                String[] p = l.trim().split(" ");
                synchronized (Backend.class) {
                    handle(line, p);
                }
            }
        } catch (Exception e) {
            // the connection is gone
        }
        if (line == null) return;
        // the line is gone: drop its registration and end its call
        synchronized (Backend.class) {
            if (line.user != null && LINES.get(line.user) == line) LINES.remove(line.user);
            try {
                if (current != null && (current.caller == line || current.callee == line)) end(line);
            } catch (Exception ignored) {
                // nothing left to tell
            }
        }
    }

    private static void handle(Line line, String[] p) throws Exception {
        switch (p[0]) {
            case "REGISTER": {
                // REGISTER <userid or mobile> <md5 of the password> <expires> [rc4]
                JSONObject u = Backend.findUser("userid", p[1]);
                if (u == null) u = Backend.findUser("mobile", p[1]);
                if (u == null || p.length < 3 || !Backend.md5(u.optString("password")).equalsIgnoreCase(p[2])) {
                    line.send("REJECTED 403");
                    return;
                }
                line.user = u.optString("userid");
                LINES.put(line.user, line);
                line.send("REGISTERED");
                return;
            }
            case "INVITE": {
                // INVITE <callee userid or phone number>[#<max seconds>#<order id>]
                if (line.user == null) {
                    line.send("FAILED 401");
                    return;
                }
                if (current != null) {
                    line.send("FAILED 486");
                    return;
                }
                String[] n = p[1].split("#");
                JSONObject callee = Backend.findUser("userid", n[0]);
                if (callee == null && n[0].matches("\\d{11}")) callee = Backend.findUser("mobile", n[0]);
                if (callee == null && !n[0].matches("\\d{11}")) {
                    line.send("FAILED 404");
                    return;
                }
                Call c = new Call();
                c.caller = line;
                c.callee = callee == null ? null : LINES.get(callee.optString("userid"));
                c.record = new JSONObject().put("caller", line.user).put("callee", n[0])
                        .put("maxseconds", n.length > 1 ? n[1] : "").put("orderid", n.length > 2 ? n[2] : "0")
                        .put("state", "ringing").put("duration", 0).put("dtmf", "");
                list("calls").put(c.record);
                current = c;
                line.send("TRYING");
                if (c.callee != null) c.callee.send("INCOMING " + line.user);
                line.send("RINGING");
                return;
            }
            case "ANSWER":
                if (current != null && current.callee == line) connect();
                return;
            case "BUSY":
                if (current != null && current.callee == line) {
                    if (current.caller != null) current.caller.send("FAILED 486");
                    finish("busy");
                }
                return;
            case "DTMF":
                if (current != null && current.connected != 0 && (current.caller == line || current.callee == line)) {
                    current.record.put("dtmf", current.record.optString("dtmf") + p[1]);
                    Line other = current.caller == line ? current.callee : current.caller;
                    if (other != null) other.send("DTMF " + p[1]);
                }
                return;
            case "BYE":
                if (current != null && (current.caller == line || current.callee == line)) end(line);
                return;
            default:
                line.send("FAILED 400");
        }
    }

    private static void connect() throws Exception {
        current.connected = System.currentTimeMillis();
        current.record.put("state", "connected");
        if (current.caller != null) current.caller.send("CONNECTED");
        if (current.callee != null) current.callee.send("CONNECTED");
    }

    /** The party on line hung up: tell the other one and close the call. */
    private static void end(Line line) throws Exception {
        Line other = current.caller == line ? current.callee : current.caller;
        if (other != null) other.send("BYE");
        finish(current.connected != 0 ? "ended" : "cancelled");
    }

    /** Files the call; a connected call on an order uses its minutes (each started minute). */
    private static void finish(String state) throws Exception {
        Call c = current;
        current = null;
        long secs = c.connected == 0 ? 0 : (System.currentTimeMillis() - c.connected + 999) / 1000;
        c.record.put("state", state).put("duration", secs);
        JSONObject o = order(c.record.optString("orderid"));
        if (o != null && secs > 0) o.put("usedmins", String.valueOf(o.optInt("usedmins") + (secs + 59) / 60));
    }

    // ---- the far end of a call (a user's phone, driven by tests or a console) -----------------

    /** The called party answers the call in progress. */
    public static void answer() throws Exception {
        synchronized (Backend.class) {
            if (current != null && current.connected == 0) connect();
        }
    }

    /** The far party hangs up: every line in the call is told. */
    public static void hangUp() throws Exception {
        synchronized (Backend.class) {
            if (current == null) return;
            if (current.caller != null) current.caller.send("BYE");
            if (current.callee != null) current.callee.send("BYE");
            finish(current.connected != 0 ? "ended" : "cancelled");
        }
    }

    /** The user fromUserId (not on this host) calls the registered user toUserId. */
    public static boolean call(String fromUserId, String toUserId) throws Exception {
        synchronized (Backend.class) {
            Line to = LINES.get(toUserId);
            if (to == null || current != null) return false;
            Call c = new Call();
            c.callee = to;
            c.record = new JSONObject().put("caller", fromUserId).put("callee", toUserId).put("maxseconds", "")
                    .put("orderid", "0").put("state", "ringing").put("duration", 0).put("dtmf", "");
            list("calls").put(c.record);
            current = c;
            to.send("INCOMING " + fromUserId);
            return true;
        }
    }
}
