package com.galverel.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Random;

/** Backend paths of logging in and out, the SMS code and a user's card. */
public final class LoginPaths {
    private static final Random RANDOM = new Random();
    private static final String[] PRIVATE = {"password", "usertype"};

    private LoginPaths() {}

    public static void register() {
        Backend.on("/cgibinexpert/login", LoginPaths::login);
        Backend.on("/cgibinexpert/logout", LoginPaths::logout);
        Backend.on("/cgibinexpert/getuserinfo", LoginPaths::userInfo);
        Backend.on("/cgibinexpert/sendmobileidentifyingcode", LoginPaths::sendCode);
    }

    /** True when the request's md5 of the password (md5pwd or md5password) matches the user's. */
    public static boolean passwordOk(JSONObject user, Backend.Req r) {
        String sent = r.param("md5pwd") != null ? r.param("md5pwd") : r.param("md5password");
        return user != null && Backend.md5(user.optString("password") + "geili").equalsIgnoreCase(String.valueOf(sent));
    }

    /** The SMS code last sent to mobile for operator ("reg", "getpwd", "changemobile"), or null. */
    public static String smsCode(String mobile, String operator) {
        JSONObject codes = Backend.state().optJSONObject("smscodes");
        return codes == null ? null : codes.optString(mobile + "/" + operator, null);
    }

    static Object login(Backend.Req r) throws Exception {
        JSONObject u = Backend.findUser("mobile", r.param("mobile"));
        if (u == null || !"2".equals(u.optString("usertype"))) return Backend.error("该手机号尚未注册专家账号");
        if (!passwordOk(u, r)) return Backend.error("密码错误");
        u.put("loginstatus", "1");
        u.put("logintime", String.valueOf(System.currentTimeMillis() / 1000));
        JSONObject res = new JSONObject(u.toString());
        for (String k : PRIVATE) res.remove(k);
        res.put("error", "");
        return res;
    }

    static Object logout(Backend.Req r) throws Exception {
        JSONObject u = r.user();
        if (u == null || !passwordOk(u, r)) return Backend.error("用户验证失败");
        u.put("loginstatus", "0");
        return new JSONObject().put("result", "success");
    }

    static Object userInfo(Backend.Req r) throws Exception {
        JSONObject u = Backend.findUser("userid", r.param("searchuserid"));
        if (u == null) return Backend.error("用户不存在");
        JSONObject res = new JSONObject();
        for (String k : new String[]{"userid", "nickname", "faceJPG", "uptime", "loginstatus", "logintime", "city", "jointime", "credit", "money"})
            res.put(k, u.optString(k));
        // in service: the user has an order with the asking expert
        String inservices = "0";
        JSONArray orders = Backend.state().optJSONArray("orders");
        for (int i = 0; orders != null && i < orders.length(); i++) {
            JSONObject o = orders.getJSONObject(i);
            if (u.optString("userid").equals(o.optString("userid")) && String.valueOf(r.param("userid")).equals(o.optString("expertid")))
                inservices = "1";
        }
        return res.put("inservices", inservices);
    }

    static Object sendCode(Backend.Req r) throws Exception {
        String mobile = r.param("mobile"), operator = r.param("operator");
        if (mobile == null || !mobile.matches("1\\d{10}")) return Backend.error("手机号码格式不正确");
        boolean known = Backend.findUser("mobile", mobile) != null;
        if ("reg".equals(operator) && known) return Backend.error("该手机号已注册");
        if ("getpwd".equals(operator) && !known) return Backend.error("该手机号尚未注册");
        if ("changemobile".equals(operator) && known) return Backend.error("该手机号已被使用");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        JSONObject codes = Backend.state().optJSONObject("smscodes");
        if (codes == null) Backend.state().put("smscodes", codes = new JSONObject());
        codes.put(mobile + "/" + operator, code);
        // The code is only printed to standard output and kept under "smscodes" for smsCode to
        // read, so a test or tester reads it from there; no SMS is sent, which a real SMS gateway
        // would do.
        System.out.println("SMS to " + mobile + ": 验证码 " + code);
        return new JSONObject().put("sendstatus", "true");
    }
}
