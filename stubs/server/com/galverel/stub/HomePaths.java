package com.galverel.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Backend paths of the home tab: need-read answers, rolling messages, "I'm free", grabbing a new
 * question, product orders, fans and phone-call requests. State keys: "questions" (shared with
 * QuestionPaths), "rollingmsgs", "orders", "fans", "callrequests".
 */
public final class HomePaths {
    private static final int FANS_PAGE_SIZE = 10;

    private HomePaths() {}

    public static void register() {
        Backend.on("/cgibinexpert/getmyneedreadanswerlist", HomePaths::needReadAnswers);
        Backend.on("/cgibin/getrollingmsg", HomePaths::rollingMsgs);
        Backend.on("/cgibinexpert/iamready", HomePaths::iAmReady);
        Backend.on("/cgibinexpert/getnewquestion", HomePaths::newQuestion);
        Backend.on("/cgibinexpert/getuserorder", HomePaths::userOrders);
        Backend.on("/cgibinexpert/updateproductstatus", HomePaths::updateOrder);
        Backend.on("/cgibinexpert/getuserlist", HomePaths::fans);
        Backend.on("/cgibinexpert/getcallrequest", HomePaths::callRequests);
        Backend.on("/cgibinexpert/acceptcallrequest", HomePaths::acceptCall);
        Backend.on("/cgibinexpert/cancelcallrequest", HomePaths::cancelCall);
        Backend.on("/cgibinexpert/deletecallrequest", HomePaths::deleteCall);
    }

    static JSONArray list(String key) throws Exception {
        JSONArray a = Backend.state().optJSONArray(key);
        if (a == null) Backend.state().put(key, a = new JSONArray());
        return a;
    }

    /**
     * The calling expert, or null with the error answer in err[0]. checkPwd: whether md5pwd must
     * match (getcallrequest's page salts it differently, so it is identified by userid only).
     */
    static JSONObject expert(Backend.Req r, boolean checkPwd, Object[] err) {
        JSONObject u = r.user();
        if (u == null || !"2".equals(u.optString("usertype"))) err[0] = Backend.error("请先登录");
        else if (checkPwd && !LoginPaths.passwordOk(u, r)) err[0] = Backend.error("密码已修改，请重新登录");
        else return u;
        return null;
    }

    static Object success() throws Exception {
        return new JSONObject().put("result", "success");
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    // ---- questions (records written by QuestionPaths) ----

    static Object needReadAnswers(Backend.Req r) throws Exception {
        Object[] err = new Object[1];
        JSONObject u = expert(r, true, err);
        if (u == null) return err[0];
        String me = u.optString("userid");
        JSONArray out = new JSONArray();
        JSONArray qs = list("questions");
        for (int i = 0; i < qs.length(); i++) {
            JSONObject q = qs.getJSONObject(i);
            // the questions I took or answered; expertneedread "1" = a reply I have not read yet
            JSONArray answers = q.optJSONArray("answers");
            boolean mine = me.equals(q.optString("answerexpert"));
            for (int j = 0; answers != null && j < answers.length(); j++) mine |= me.equals(answers.getJSONObject(j).optString("uid"));
            if (!mine) continue;
            JSONObject o = new JSONObject();
            for (String k : new String[]{"qid", "msg", "money", "answerexpert", "readcount", "facejpg", "type1", "showname", "evaluate"})
                o.put(k, q.optString(k));
            o.put("answercount", String.valueOf(answers == null ? 0 : answers.length()));
            o.put("expertneedread", q.optString("expertneedread", "0"));
            out.put(o);
        }
        return out.length() == 0 ? Backend.error("没有问题") : out;
    }

    static Object newQuestion(Backend.Req r) throws Exception {
        Object[] err = new Object[1];
        JSONObject u = expert(r, true, err);
        if (u == null) return err[0];
        JSONArray qs = list("questions");
        for (int i = 0; i < qs.length(); i++) {
            JSONObject q = qs.getJSONObject(i);
            if ("0".equals(q.optString("answerexpert", "0")) && q.optString("type1").equals(r.param("type1"))) {
                // grabbed: the question is now this expert's
                q.put("answerexpert", u.optString("userid"));
                return new JSONObject().put("status", "1").put("qid", q.optString("qid"));
            }
        }
        return new JSONObject().put("status", "0");
    }

    // ---- rolling messages, ranking ----

    static Object rollingMsgs(Backend.Req r) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray a = list("rollingmsgs");
        for (int i = 0; i < a.length(); i++) {
            JSONObject m = a.getJSONObject(i);
            out.put(new JSONObject().put("msg", m.optString("msg")).put("msgurl", m.optString("msgurl")));
        }
        return out.length() == 0 ? Backend.error("没有消息") : out;
    }

    static Object iAmReady(Backend.Req r) throws Exception {
        Object[] err = new Object[1];
        JSONObject u = expert(r, true, err);
        if (u == null) return err[0];
        long now = System.currentTimeMillis() / 1000;
        long interval = u.optLong("refreshinterval", 300);
        long last = u.optLong("readytime", 0);
        if (now - last < interval) return Backend.error("刷排名太频繁，请稍后再试");
        u.put("readytime", String.valueOf(now));
        return success();
    }

    // ---- product orders ----

    static final String[] ORDER_KEYS = {"id", "userid", "username", "faceJPG", "uptime", "productname", "expertproductid", "price",
            "mins", "usedmins", "servicedays", "desc", "reward", "starttime", "endtime"};
    static final String[] ORDER_INTS = {"score", "status", "expertstatus", "userstatus", "transmit"};

    static Object userOrders(Backend.Req r) throws Exception {
        Object[] err = new Object[1];
        JSONObject u = expert(r, true, err);
        if (u == null) return err[0];
        JSONArray data = new JSONArray();
        JSONArray orders = list("orders");
        for (int i = 0; i < orders.length(); i++) {
            JSONObject o = orders.getJSONObject(i);
            // expertstatus -2: the expert deleted it from his list
            if (!u.optString("userid").equals(o.optString("expertid")) || o.optInt("expertstatus") == -2) continue;
            JSONObject item = new JSONObject();
            JSONObject buyer = Backend.findUser("userid", o.optString("userid"));
            for (String k : ORDER_KEYS) item.put(k, o.optString(k));
            if (buyer != null) {
                item.put("username", buyer.optString("nickname"));
                item.put("faceJPG", buyer.optString("faceJPG"));
                item.put("uptime", buyer.optString("uptime"));
            }
            for (String k : ORDER_INTS) item.put(k, o.optInt(k));
            data.put(item);
        }
        return new JSONObject().put("error", "").put("data", data);
    }

    static Object updateOrder(Backend.Req r) throws Exception {
        Object[] err = new Object[1];
        JSONObject u = expert(r, true, err);
        if (u == null) return err[0];
        JSONObject o = null;
        JSONArray orders = list("orders");
        for (int i = 0; i < orders.length(); i++) {
            JSONObject x = orders.getJSONObject(i);
            if (x.optString("id").equals(r.param("id")) && x.optString("expertid").equals(u.optString("userid"))
                    && x.optInt("expertstatus") != -2) o = x;
        }
        if (o == null) return Backend.error("订单不存在");
        int status = o.optInt("status");
        String to = String.valueOf(r.param("expertstatus"));
        switch (to) {
            case "1": // accept: the service period starts now
            case "-1": // refuse
                if (status != 0 && status != 1) return Backend.error("订单状态已改变，请刷新");
                if (to.equals("1")) {
                    long start = System.currentTimeMillis();
                    long days = o.optLong("servicedays", 0);
                    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    o.put("status", 2);
                    o.put("starttime", f.format(new Date(start)));
                    o.put("endtime", f.format(new Date(start + days * 24 * 3600 * 1000L)));
                } else {
                    o.put("status", -1);
                }
                break;
            case "9": // end service
                if (status != 2) return Backend.error("订单不在服务中");
                o.put("status", 9);
                o.put("endtime", now());
                break;
            case "-2": // delete from the expert's list
                if (!(status == -1 || status == 9 || (status == 2 && o.optInt("score") > 0)))
                    return Backend.error("订单未结束，不能删除");
                break;
            default:
                return Backend.error("操作不正确");
        }
        o.put("expertstatus", Integer.parseInt(to));
        return success();
    }

    // ---- fans ----

    static Object fans(Backend.Req r) throws Exception {
        Object[] err = new Object[1];
        JSONObject u = expert(r, true, err);
        if (u == null) return err[0];
        int page;
        try {
            page = Integer.parseInt(String.valueOf(r.param("page")));
        } catch (NumberFormatException e) {
            return Backend.error("页码不正确");
        }
        if (page < 1) return Backend.error("页码不正确");
        JSONArray mine = new JSONArray();
        JSONArray fans = list("fans");
        for (int i = 0; i < fans.length(); i++) {
            JSONObject f = fans.getJSONObject(i);
            JSONObject user = Backend.findUser("userid", f.optString("userid"));
            if (!u.optString("userid").equals(f.optString("expertid")) || user == null) continue;
            mine.put(new JSONObject().put("userid", user.optString("userid")).put("nickname", user.optString("nickname"))
                    .put("faceJPG", user.optString("faceJPG")).put("uptime", user.optString("uptime"))
                    .put("loginstatus", user.optString("loginstatus", "0")).put("money", f.optString("money", "0")));
        }
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * FANS_PAGE_SIZE; i < Math.min(mine.length(), page * FANS_PAGE_SIZE); i++) data.put(mine.get(i));
        return new JSONObject().put("error", "").put("data", data);
    }

    // ---- phone-call requests ----

    static final String[] CALL_KEYS = {"id", "userid", "status", "expertstatus", "requesttime", "maxwaittime", "msg", "ackmsg", "baseprice", "rate"};

    static Object callRequests(Backend.Req r) throws Exception {
        Object[] err = new Object[1];
        JSONObject u = expert(r, false, err);
        if (u == null) return err[0];
        JSONArray data = new JSONArray();
        JSONArray a = list("callrequests");
        for (int i = 0; i < a.length(); i++) {
            JSONObject c = a.getJSONObject(i);
            if (!u.optString("userid").equals(c.optString("expertid"))) continue;
            JSONObject item = new JSONObject();
            for (String k : CALL_KEYS) item.put(k, c.optString(k));
            JSONObject user = Backend.findUser("userid", c.optString("userid"));
            item.put("nickname", user == null ? "" : user.optString("nickname"));
            item.put("faceJPG", user == null ? "" : user.optString("faceJPG"));
            item.put("uptime", user == null ? "" : user.optString("uptime"));
            data.put(item);
        }
        return new JSONObject().put("error", "").put("data", data);
    }

    /** Index of the caller's call request named by callrequestid, or -1. */
    static int callRequest(JSONObject u, Backend.Req r) throws Exception {
        JSONArray a = list("callrequests");
        for (int i = 0; i < a.length(); i++) {
            JSONObject c = a.getJSONObject(i);
            if (c.optString("id").equals(r.param("callrequestid")) && c.optString("expertid").equals(u.optString("userid"))) return i;
        }
        return -1;
    }

    static Object acceptCall(Backend.Req r) throws Exception {
        Object[] err = new Object[1];
        JSONObject u = expert(r, true, err);
        if (u == null) return err[0];
        int i = callRequest(u, r);
        if (i < 0) return Backend.error("预约不存在");
        JSONObject c = list("callrequests").getJSONObject(i);
        if (!"1".equals(c.optString("status"))) return Backend.error("该预约已不能接受");
        long waited = System.currentTimeMillis() / 1000 - c.optLong("requesttime");
        if (waited > c.optLong("maxwaittime")) return Backend.error("已超过最大等待时间");
        c.put("status", "2");
        c.put("expertstatus", "1");
        return success();
    }

    static Object cancelCall(Backend.Req r) throws Exception {
        Object[] err = new Object[1];
        JSONObject u = expert(r, true, err);
        if (u == null) return err[0];
        int i = callRequest(u, r);
        if (i < 0) return Backend.error("预约不存在");
        JSONObject c = list("callrequests").getJSONObject(i);
        String s = c.optString("status");
        if (s.equals("-1") || s.equals("9")) return Backend.error("该预约已结束");
        c.put("status", "-1");
        c.put("expertstatus", "-1");
        return success();
    }

    static Object deleteCall(Backend.Req r) throws Exception {
        Object[] err = new Object[1];
        JSONObject u = expert(r, true, err);
        if (u == null) return err[0];
        int i = callRequest(u, r);
        if (i < 0) return Backend.error("预约不存在");
        String s = list("callrequests").getJSONObject(i).optString("status");
        if (!s.equals("-1") && !s.equals("9")) return Backend.error("预约未结束，不能删除");
        list("callrequests").remove(i);
        return success();
    }
}
