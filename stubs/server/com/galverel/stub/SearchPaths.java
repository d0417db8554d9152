package com.galverel.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Search for the backend stand-in: the expert and product menu trees ("menus", "productmenus"),
 * expert search and detail (experts are the "users" with usertype "2"), an expert's products
 * ("products", by userid) and comments ("comments"), and product search; "fans" tells who follows
 * whom.
 */
public final class SearchPaths {

    private SearchPaths() {}

    public static void register() {
        Backend.on("/cgibinexpert/getallmenu", r -> new JSONObject().put("data", array("menus")));
        Backend.on("/cgibin/getallproductmenu", r -> new JSONObject().put("data", array("productmenus")));
        Backend.on("/cgibin/searchexpert", r -> {
            String type = r.param("searchtype"), keyword = r.param("keyword");
            JSONArray data = new JSONArray();
            for (JSONObject u : experts()) {
                if (matchesExpert(u, type, keyword)) data.put(simpleInfo(u));
            }
            if (data.length() == 0) return Backend.error("没有您要找的专家");
            return new JSONObject().put("data", data);
        });
        Backend.on("/cgibin/getexpertinfo", r -> {
            JSONObject u = expert(r.param("expertid"));
            if (u == null) return Backend.error("该专家不存在");
            JSONObject out = new JSONObject();
            out.put("ID", u.optString("userid"));
            for (String k : new String[]{"nickname", "sex", "typename", "fans", "credit", "company", "title", "baseprice",
                    "rate", "specialty", "details", "summary", "loginstatus", "city", "faceJPG", "uptime"}) {
                out.put(k, u.optString(k));
            }
            out.put("age", age(u));
            out.put("freeanswer", String.valueOf(answers(u.optString("userid"))));
            out.put("logintype", "手机");
            out.put("status", status(u));
            out.put("isguanzhu", follows(r.param("userid"), u.optString("userid")) ? "1" : "0");
            out.put("auth", "认证".equals(u.optString("auth")) ? "1" : "0");
            return out;
        });
        Backend.on("/cgibin/getexpertproduct", r -> {
            if (expert(r.param("expertid")) == null) return Backend.error("该专家不存在");
            JSONArray data = new JSONArray();
            for (JSONObject p : products()) {
                // users see only the products on sale
                if (!p.optString("userid").equals(r.param("expertid")) || !"1".equals(p.optString("isenable"))) continue;
                JSONObject row = new JSONObject();
                for (String k : new String[]{"productname", "price", "servicedays", "mins", "count", "description", "isenable"}) {
                    row.put(k, p.optString(k));
                }
                data.put(row);
            }
            return new JSONObject().put("data", data);
        });
        Backend.on("/cgibin/getexpertcomment", r -> {
            JSONArray out = new JSONArray();
            JSONArray comments = array("comments");
            for (int i = 0; i < comments.length(); i++) {
                JSONObject c = comments.getJSONObject(i);
                if (!c.optString("expertid").equals(r.param("expertid"))) continue;
                out.put(new JSONObject().put("score", c.optString("score")).put("money", c.optString("money"))
                        .put("addtime", c.optString("addtime")).put("content", c.optString("content")));
            }
            if (out.length() == 0) return Backend.error("没有评论");
            return out;
        });
        Backend.on("/cgibin/searchproduct", r -> {
            String type = r.param("searchtype"), keyword = r.param("keyword");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject p : products()) {
                JSONObject owner = expert(p.optString("userid"));
                if (owner == null || !"1".equals(p.optString("isenable"))) continue;
                boolean match;
                if ("hot".equals(keyword) || "all".equals(keyword)) {
                    match = true;
                } else if ("1".equals(type)) {
                    match = owner.optString("type1").equals(keyword);
                } else {
                    match = keyword != null && !keyword.isEmpty()
                            && (p.optString("productname").contains(keyword) || p.optString("description").contains(keyword));
                }
                if (match) found.add(p);
            }
            if ("hot".equals(keyword)) {
                // Hot products: the most ordered first, at most ten.
                found.sort(Comparator.comparingInt((JSONObject p) -> orders(p.optString("ID"))).reversed());
                if (found.size() > 10) found = found.subList(0, 10);
            }
            if (found.isEmpty()) return Backend.error("没有找到商品");
            JSONArray data = new JSONArray();
            for (JSONObject p : found) {
                JSONObject owner = expert(p.optString("userid"));
                data.put(new JSONObject().put("expertid", owner.optString("userid")).put("faceJPG", owner.optString("faceJPG"))
                        .put("uptime", owner.optString("uptime")).put("productname", p.optString("productname"))
                        .put("mins", p.optString("mins")).put("servicedays", p.optString("servicedays"))
                        .put("price", p.optString("price")).put("description", p.optString("description")));
            }
            return new JSONObject().put("data", data);
        });
    }

    private static JSONArray array(String key) {
        JSONArray a = Backend.state().optJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    private static List<JSONObject> experts() {
        List<JSONObject> out = new ArrayList<>();
        JSONArray users = array("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.optJSONObject(i);
            if (u != null && "2".equals(u.optString("usertype"))) out.add(u);
        }
        return out;
    }

    private static JSONObject expert(String id) {
        for (JSONObject u : experts()) {
            if (u.optString("userid").equals(id)) return u;
        }
        return null;
    }

    private static List<JSONObject> products() {
        List<JSONObject> out = new ArrayList<>();
        JSONArray ps = array("products");
        for (int i = 0; i < ps.length(); i++) {
            if (ps.optJSONObject(i) != null) out.add(ps.optJSONObject(i));
        }
        return out;
    }

    /** searchtype "1": keyword is a category (type1) or "all"; otherwise a text in the profile. */
    private static boolean matchesExpert(JSONObject u, String type, String keyword) {
        if (keyword == null || keyword.isEmpty()) return false;
        if ("all".equals(keyword)) return true;
        if ("1".equals(type)) return u.optString("type1").equals(keyword);
        for (String k : new String[]{"nickname", "typename", "company", "title", "specialty", "summary", "details"}) {
            if (u.optString(k).contains(keyword)) return true;
        }
        return false;
    }

    private static JSONObject simpleInfo(JSONObject u) throws Exception {
        JSONObject row = new JSONObject();
        row.put("expertid", u.optString("userid"));
        for (String k : new String[]{"nickname", "faceJPG", "uptime", "loginstatus", "sex", "fans", "credit", "flower",
                "company", "title", "baseprice", "rate", "specialty", "summary"}) {
            row.put(k, u.optString(k));
        }
        row.put("status", status(u));
        row.put("age", age(u));
        row.put("freeanswer", String.valueOf(answers(u.optString("userid"))));
        return row;
    }

    private static String status(JSONObject u) {
        return "1".equals(u.optString("loginstatus")) ? "在线" : "离线";
    }

    private static String age(JSONObject u) {
        String birthday = u.optString("birthday");
        try {
            return String.valueOf(LocalDate.now().getYear() - Integer.parseInt(birthday.split("-")[0]));
        } catch (Exception e) {
            return "";
        }
    }

    /** Answers the expert has given to users' questions. */
    private static int answers(String expertid) {
        int n = 0;
        JSONArray qs = array("questions");
        for (int i = 0; i < qs.length(); i++) {
            JSONArray answers = qs.optJSONObject(i) == null ? null : qs.optJSONObject(i).optJSONArray("answers");
            for (int j = 0; answers != null && j < answers.length(); j++) {
                if (answers.optJSONObject(j) != null && expertid.equals(answers.optJSONObject(j).optString("uid"))) n++;
            }
        }
        return n;
    }

    private static boolean follows(String userid, String expertid) {
        JSONArray follows = array("fans");
        for (int i = 0; i < follows.length(); i++) {
            JSONObject f = follows.optJSONObject(i);
            if (f != null && f.optString("userid").equals(userid) && f.optString("expertid").equals(expertid)) return true;
        }
        return false;
    }

    private static int orders(String productId) {
        int n = 0;
        JSONArray orders = array("orders");
        for (int i = 0; i < orders.length(); i++) {
            JSONObject o = orders.optJSONObject(i);
            if (o != null && productId.equals(o.optString("expertproductid"))) n++;
        }
        return n;
    }
}
