package com.galverel.stub;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * Backend paths of the content area: posting a mood Weibo and the expert missions. State keys:
 * "weibos" (posted Weibos), "missions" (what can be done, with its giftmoney), "missionsdone"
 * ({userid, missionid}: a finished mission is counted once). Also the SMTP stand-in that the crash
 * log mail (SendEmailUtil) goes to.
 */
public final class ContentPaths {

    private ContentPaths() {}

    public static void register() {
        Backend.on("/cgibin/createweibo", ContentPaths::createWeibo);
        Backend.on("/cgibinexpert/getmission", ContentPaths::getMission);
        Backend.on("/cgibinexpert/finishmission", ContentPaths::finishMission);
    }

    /** Starts GreenMail on the host/port/account of the app's res/raw/mail_settings.properties. */
    public static GreenMail startMail() throws Exception {
        Properties s = new Properties();
        try (InputStream in = new FileInputStream("src/main/res/raw/mail_settings.properties")) {
            s.load(in);
        }
        GreenMail mail = new GreenMail(new ServerSetup(Integer.parseInt(s.getProperty("mail.smtp.port")), "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        mail.setUser(s.getProperty("mail.from"), s.getProperty("mail.user"), s.getProperty("mail.password"));
        mail.start();
        return mail;
    }

    /** For the start command: the SMTP stand-in alone (the backend has its own main). */
    public static void main(String[] args) throws Exception {
        startMail();
        System.out.println("SMTP stand-in started");
    }

    private static Object createWeibo(Backend.Req r) throws Exception {
        JSONObject u = r.user();
        if (u == null || !LoginPaths.passwordOk(u, r)) return Backend.error("请先登录");
        String msg = r.param("msg");
        if (msg == null || msg.length() < 20) return new JSONObject().put("status", 0).put("msg", "微博内容不能小于20个字符");
        JSONArray weibos = HomePaths.list("weibos");
        JSONObject w = new JSONObject().put("id", String.valueOf(weibos.length() + 1)).put("userid", u.optString("userid"))
                .put("msg", msg).put("time", HomePaths.now());
        for (int i = 1; i <= 4; i++) w.put("img" + i, r.param("img" + i) == null ? "" : r.param("img" + i));
        weibos.put(w);
        return new JSONObject().put("status", 1).put("msg", "发表成功");
    }

    private static Object getMission(Backend.Req r) throws Exception {
        JSONObject u = r.user();
        if (u == null) return Backend.error("请先登录");
        JSONArray missions = HomePaths.list("missions"), data = new JSONArray();
        for (int i = 0; i < missions.length(); i++) {
            JSONObject m = new JSONObject(missions.getJSONObject(i).toString());
            m.put("button", done(u.optString("userid"), m.optString("id")) ? "已完成" : "去完成");
            data.put(m);
        }
        return new JSONObject().put("data", data);
    }

    private static Object finishMission(Backend.Req r) throws Exception {
        JSONObject u = r.user();
        if (u == null || !LoginPaths.passwordOk(u, r)) return Backend.error("请先登录");
        String id = r.param("missionid");
        JSONObject mission = null;
        JSONArray missions = HomePaths.list("missions");
        for (int i = 0; i < missions.length(); i++) {
            if (missions.getJSONObject(i).optString("id").equals(id)) mission = missions.getJSONObject(i);
        }
        if (mission == null) return Backend.error("任务不存在");
        if (done(u.optString("userid"), id)) return Backend.error("该任务已完成");
        HomePaths.list("missionsdone").put(new JSONObject().put("userid", u.optString("userid")).put("missionid", id));
        double money = Double.parseDouble(u.optString("money", "0")) + Double.parseDouble(mission.optString("giftmoney", "0"));
        u.put("money", String.format(java.util.Locale.US, "%.2f", money));
        return new JSONObject().put("result", "success");
    }

    private static boolean done(String userid, String missionid) throws Exception {
        JSONArray d = HomePaths.list("missionsdone");
        for (int i = 0; i < d.length(); i++) {
            JSONObject o = d.getJSONObject(i);
            if (o.optString("userid").equals(userid) && o.optString("missionid").equals(missionid)) return true;
        }
        return false;
    }
}
