package com.galverel.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * Questions for the backend stand-in: users' questions (state "questions", each with its thread in
 * "answers"), hot lists, category / keyword / per-user / my-answer lists, taking, answering, and
 * the report / 18禁 marks.
 */
public final class QuestionPaths {

    private QuestionPaths() {}

    public static void register() {
        Backend.on("/cgibin/gethotquestion", r -> {
            JSONObject out = new JSONObject();
            out.put("xinli", hot("4"));
            out.put("falv", hot("2"));
            out.put("qinggan", hot("3"));
            out.put("yisheng", hot("1"));
            return out;
        });
        Backend.on("/cgibin/getquestionlist", r -> list(q -> q.optString("type1").equals(r.param("type1"))));
        Backend.on("/cgibin/searchquestion", r -> {
            String keyword = r.param("keyword");
            if (keyword == null || keyword.trim().isEmpty()) return Backend.error("请输入搜索内容");
            return list(q -> q.optString("msg").contains(keyword.trim()));
        });
        Backend.on("/cgibinexpert/getmyanswerlist", r -> {
            JSONObject me = me(r);
            if (me == null) return Backend.error("请先登录");
            return list(q -> answeredBy(q, me.optString("userid")));
        });
        Backend.on("/cgibinexpert/getuserquestionlist", r -> {
            if (me(r) == null) return Backend.error("请先登录");
            return list(q -> q.optString("uid").equals(r.param("uid")));
        });
        Backend.on("/cgibinexpert/takequestion", r -> {
            JSONObject me = me(r);
            if (me == null) return Backend.error("请先登录");
            JSONObject q = question(r.param("qid"));
            if (q == null) return Backend.error("问题不存在");
            String userid = me.optString("userid");
            JSONObject out = new JSONObject();
            if (q.optString("answerexpert").equals("0")) {
                q.put("answerexpert", userid);
            }
            // Taken by another expert: no longer open to this one.
            out.put("status", q.optString("answerexpert").equals(userid) ? "1" : "0");
            return out;
        });
        Backend.on("/cgibin/getquestion", r -> {
            JSONObject q = question(r.param("qid"));
            if (q == null) return Backend.error("问题不存在");
            q.put("readcount", String.valueOf(q.optInt("readcount") + 1));
            JSONObject me = me(r);
            if (me != null && q.optString("answerexpert").equals(me.optString("userid"))) {
                q.put("expertneedread", "0");
            }
            JSONArray thread = new JSONArray();
            thread.put(new JSONObject().put("uid", q.optString("uid")).put("uname", q.optString("showname"))
                    .put("facejpg", q.optString("facejpg")).put("msg", q.optString("msg"))
                    .put("answertime", q.optString("addtime")));
            JSONArray answers = q.optJSONArray("answers");
            for (int i = 0; answers != null && i < answers.length(); i++) thread.put(answers.getJSONObject(i));
            JSONObject out = new JSONObject();
            for (String k : new String[]{"qid", "uid", "type1", "money", "answerexpert", "msg"}) out.put(k, q.optString(k));
            out.put("data", thread);
            return out;
        });
        Backend.on("/cgibinexpert/jubaoquestion", r -> mark(r, "jubao"));
        Backend.on("/cgibinexpert/18jin", r -> mark(r, "jin18"));
        Backend.on("/cgibinexpert/addanswer", r -> {
            JSONObject me = me(r);
            if (me == null) return Backend.error("请先登录");
            JSONObject q = question(r.param("qid"));
            if (q == null) return Backend.error("问题不存在");
            String userid = me.optString("userid");
            String msg = r.param("msg");
            JSONObject out = new JSONObject();
            if (msg == null || msg.trim().isEmpty()) {
                return out.put("status", "0").put("msg", "回答内容不能为空");
            }
            String taker = q.optString("answerexpert");
            if (!taker.equals("0") && !taker.equals(userid)) {
                return out.put("status", "0").put("msg", "该问题已被其他专家抢答");
            }
            q.put("answerexpert", userid);
            if (q.optJSONArray("answers") == null) q.put("answers", new JSONArray());
            q.getJSONArray("answers").put(new JSONObject().put("uid", userid).put("uname", me.optString("nickname"))
                    .put("facejpg", me.optString("faceJPG")).put("msg", msg)
                    .put("answertime", String.valueOf(System.currentTimeMillis() / 1000)));
            return out.put("status", "1").put("msg", "回答成功！");
        });
    }

    /** The caller, when userid names a user and md5pwd (if sent) matches the password. */
    static JSONObject me(Backend.Req r) {
        JSONObject u = r.user();
        if (u == null) return null;
        String md5pwd = r.param("md5pwd");
        if (md5pwd != null && !md5pwd.equals(Backend.md5(u.optString("password") + "geili"))) return null;
        return u;
    }

    static JSONObject question(String qid) {
        JSONArray qs = Backend.state().optJSONArray("questions");
        for (int i = 0; qs != null && i < qs.length(); i++) {
            if (qs.optJSONObject(i).optString("qid").equals(qid)) return qs.optJSONObject(i);
        }
        return null;
    }

    private static List<JSONObject> questions(Predicate<JSONObject> which) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray qs = Backend.state().optJSONArray("questions");
        for (int i = 0; qs != null && i < qs.length(); i++) {
            if (which.test(qs.optJSONObject(i))) out.add(qs.optJSONObject(i));
        }
        return out;
    }

    private static boolean answeredBy(JSONObject q, String userid) {
        JSONArray answers = q.optJSONArray("answers");
        for (int i = 0; answers != null && i < answers.length(); i++) {
            if (answers.optJSONObject(i).optString("uid").equals(userid)) return true;
        }
        return false;
    }

    private static int answercount(JSONObject q) {
        JSONArray answers = q.optJSONArray("answers");
        return answers == null ? 0 : answers.length();
    }

    /** Question rows, newest first; an empty result is an error object (the app shows "结果为空"). */
    private static Object list(Predicate<JSONObject> which) throws Exception {
        List<JSONObject> found = questions(which);
        if (found.isEmpty()) return Backend.error("没有问题");
        found.sort(Comparator.comparingLong((JSONObject q) -> q.optLong("addtime")).reversed());
        JSONArray out = new JSONArray();
        for (JSONObject q : found) {
            JSONObject row = new JSONObject();
            for (String k : new String[]{"qid", "msg", "money", "answerexpert", "readcount", "facejpg", "type1",
                    "showname", "evaluate", "expertneedread"}) {
                row.put(k, q.optString(k));
            }
            row.put("answercount", String.valueOf(answercount(q)));
            out.put(row);
        }
        return out;
    }

    /** The most read questions of a category. */
    private static JSONArray hot(String type1) throws Exception {
        List<JSONObject> found = questions(q -> q.optString("type1").equals(type1));
        found.sort(Comparator.comparingInt((JSONObject q) -> q.optInt("readcount")).reversed());
        JSONArray out = new JSONArray();
        for (JSONObject q : found) {
            out.put(new JSONObject().put("title", q.optString("msg")).put("money", q.optString("money"))
                    .put("answercount", String.valueOf(answercount(q))));
        }
        return out;
    }

    /** Records the caller under the question's list of report kind key. */
    private static Object mark(Backend.Req r, String key) throws Exception {
        JSONObject me = me(r);
        if (me == null) return Backend.error("请先登录");
        JSONObject q = question(r.param("qid"));
        if (q == null) return Backend.error("问题不存在");
        if (q.optJSONArray(key) == null) q.put(key, new JSONArray());
        JSONArray marks = q.getJSONArray(key);
        boolean already = false;
        for (int i = 0; i < marks.length(); i++) already |= marks.optString(i).equals(me.optString("userid"));
        if (!already) marks.put(me.optString("userid"));
        return new JSONObject().put("result", "success");
    }
}
