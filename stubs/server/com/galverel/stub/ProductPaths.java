package com.galverel.stub;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Backend paths of an expert's own products (getallproduct, createproduct, modifyproduct,
 * deleteproduct). Products live in state "products"; each record carries the owning expert's id
 * under both "expertid" and "userid" (getexpertproduct and searchproduct read the same records).
 */
public final class ProductPaths {
    static final String[] KEYS = {"ID", "productname", "price", "servicedays", "mins", "count", "description", "isenable"};

    private ProductPaths() {}

    public static void register() {
        Backend.on("/cgibinexpert/getallproduct", ProductPaths::getAll);
        Backend.on("/cgibinexpert/createproduct", ProductPaths::create);
        Backend.on("/cgibinexpert/modifyproduct", ProductPaths::modify);
        Backend.on("/cgibinexpert/deleteproduct", ProductPaths::delete);
    }

    static JSONArray products() throws Exception {
        JSONArray a = Backend.state().optJSONArray("products");
        if (a == null) Backend.state().put("products", a = new JSONArray());
        return a;
    }

    /** The checked expert, or null (then err holds the error answer). */
    static JSONObject expert(Backend.Req r, Object[] err) {
        JSONObject u = r.user();
        if (u == null || !"2".equals(u.optString("usertype"))) err[0] = Backend.error("请先登录");
        else if (!LoginPaths.passwordOk(u, r)) err[0] = Backend.error("密码已修改，请重新登录");
        else return u;
        return null;
    }

    static int find(String expertid, String id) throws Exception {
        JSONArray a = products();
        for (int i = 0; i < a.length(); i++) {
            JSONObject p = a.getJSONObject(i);
            if (p.optString("ID").equals(id) && p.optString("expertid").equals(expertid)) return i;
        }
        return -1;
    }

    static Object getAll(Backend.Req r) throws Exception {
        Object[] err = new Object[1];
        JSONObject u = expert(r, err);
        if (u == null) return err[0];
        JSONArray out = new JSONArray();
        JSONArray a = products();
        for (int i = 0; i < a.length(); i++) {
            JSONObject p = a.getJSONObject(i);
            if (!p.optString("expertid").equals(u.optString("userid"))) continue;
            JSONObject o = new JSONObject();
            for (String k : KEYS) o.put(k, p.optString(k));
            out.put(o);
        }
        // the app reads a body containing "error" as "no products"
        return out.length() == 0 ? Backend.error("没有商品") : out;
    }

    /** The product fields of the request, or an error answer when one is missing or not a number. */
    static Object fields(Backend.Req r, JSONObject into) throws Exception {
        for (String k : new String[]{"productname", "price", "servicedays", "mins", "count", "description", "isenable"}) {
            String v = r.param(k);
            if (v == null || v.trim().isEmpty()) return Backend.error("商品信息不完整");
            into.put(k, v.trim());
        }
        try {
            if (Double.parseDouble(into.getString("price")) < 0) return Backend.error("商品价格不正确");
            for (String k : new String[]{"servicedays", "mins", "count"})
                if (Integer.parseInt(into.getString(k)) < 0) return Backend.error("商品信息不正确");
        } catch (NumberFormatException e) {
            return Backend.error("价格、周期、时长和数量须为数字");
        }
        if (!into.getString("isenable").matches("[01]")) return Backend.error("上线状态不正确");
        return null;
    }

    static Object create(Backend.Req r) throws Exception {
        Object[] err = new Object[1];
        JSONObject u = expert(r, err);
        if (u == null) return err[0];
        JSONObject p = new JSONObject();
        Object bad = fields(r, p);
        if (bad != null) return bad;
        int next = Backend.state().optInt("nextproductid", 1);
        JSONArray a = products();
        for (int i = 0; i < a.length(); i++) next = Math.max(next, a.getJSONObject(i).optInt("ID") + 1);
        Backend.state().put("nextproductid", next + 1);
        p.put("ID", String.valueOf(next));
        p.put("expertid", u.optString("userid"));
        p.put("userid", u.optString("userid"));
        a.put(p);
        return new JSONObject().put("result", "success");
    }

    static Object modify(Backend.Req r) throws Exception {
        Object[] err = new Object[1];
        JSONObject u = expert(r, err);
        if (u == null) return err[0];
        int i = find(u.optString("userid"), r.param("id"));
        if (i < 0) return Backend.error("商品不存在");
        JSONObject p = new JSONObject();
        Object bad = fields(r, p);
        if (bad != null) return bad;
        JSONObject old = products().getJSONObject(i);
        for (java.util.Iterator<String> it = p.keys(); it.hasNext(); ) {
            String k = it.next();
            old.put(k, p.get(k));
        }
        return new JSONObject().put("result", "success");
    }

    static Object delete(Backend.Req r) throws Exception {
        Object[] err = new Object[1];
        JSONObject u = expert(r, err);
        if (u == null) return err[0];
        int i = find(u.optString("userid"), r.param("id"));
        if (i < 0) return Backend.error("商品不存在");
        products().remove(i);
        return new JSONObject().put("result", "success");
    }
}
