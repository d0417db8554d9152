/*
 * Registers handlers on Backend for account paths; each reads request parameters and reads or
 * changes user JSON records kept in Backend.state(). Registration, password reset and mobile
 * change first compare an SMS code from LoginPaths.smsCode under the mobile and an operator name
 * ("reg", "getpwd", "changemobile"), then remove that code from the state's "smscodes" before
 * saving. Paths for a logged-in user first check LoginPaths.passwordOk. A new account takes the
 * userid one above the largest numeric userid, so with users 3 and 7 it gets 8. Upload keeps
 * base64 data under "bucket/object" in the state's "files" and answers the uppercase hex MD5 of
 * the decoded bytes.
 */
package com.galverel.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.Base64;
import java.util.Set;

/**
 * Backend paths of registration, password reset by SMS code, mobile change, profile fields, expert
 * type and authentication, QQ/Weibo binding, and the OSS upload stand-in ("/upload").
 */
public final class AccountPaths {
    /** Profile fields that updateuserinfo may change, and those that may not be empty. */
    private static final Set<String> FIELDS = Set.of("nickname", "answertel", "summary", "baseprice", "rate", "faceJPG",
            "typename", "company", "title", "specialty", "details", "birthday", "sex", "qq", "weibo", "enablemsgcount", "warn");
    private static final Set<String> REQUIRED = Set.of("nickname", "answertel", "baseprice", "rate", "faceJPG",
            "birthday", "sex", "enablemsgcount", "warn");
    private static final Set<String> NUMBERS = Set.of("baseprice", "rate", "enablemsgcount");
    /** Changing these makes the expert unverified again. */
    private static final Set<String> NEED_AUTH = Set.of("company", "title", "specialty", "details", "birthday", "sex");

    private AccountPaths() {}

    public static void register() {
        Backend.on("/cgibinexpert/checkmobile", AccountPaths::checkMobile);
        Backend.on("/cgibinexpert/register", AccountPaths::register);
        Backend.on("/cgibinexpert/checkmobileidentifyingcode", AccountPaths::checkCode);
        Backend.on("/cgibinexpert/changepassword", AccountPaths::changePassword);
        Backend.on("/cgibinexpert/changemobile", AccountPaths::changeMobile);
        Backend.on("/cgibinexpert/updateuserinfo", AccountPaths::updateUserInfo);
        Backend.on("/cgibinexpert/getexperttype", AccountPaths::getExpertType);
        Backend.on("/cgibinexpert/updateexperttype", AccountPaths::updateExpertType);
        Backend.on("/cgibinexpert/updateexpertauthinfo", AccountPaths::updateExpertAuthInfo);
        Backend.on("/cgibinexpert/bandqq", r -> bind(r, "qqopenid", r.param("openid"), "QQ"));
        Backend.on("/cgibinexpert/unbandqq", r -> unbind(r, "qqopenid", "QQ"));
        Backend.on("/cgibinexpert/bandweibo", r -> bind(r, "weiboopenid", r.param("weiboid"), "新浪微博"));
        Backend.on("/cgibinexpert/unbandweibo", r -> unbind(r, "weiboopenid", "新浪微博"));
        Backend.on("/cgibinexpert/createnewqquser", r -> createOpenUser(r, "qqopenid", r.param("openid"), "QQ"));
        Backend.on("/cgibinexpert/createnewweibouser", r -> createOpenUser(r, "weiboopenid", r.param("weiboopenid"), "微博"));
        Backend.on("/upload", AccountPaths::upload);
    }

    static Object checkMobile(Backend.Req r) throws Exception {
        boolean known = Backend.findUser("mobile", r.param("mobile")) != null;
        return new JSONObject().put("mobileexists", known ? "true" : "false");
    }

    /** Null when the SMS code sent to mobile for operator equals code, else the error answer. */
    private static JSONObject codeError(String mobile, String operator, String code) {
        if (code == null || code.isEmpty()) return Backend.error("请输入验证码");
        String sent = LoginPaths.smsCode(mobile, operator);
        if (sent == null || !sent.equals(code)) return Backend.error("验证码错误");
        return null;
    }

    private static void useCode(String mobile, String operator) {
        JSONObject codes = Backend.state().optJSONObject("smscodes");
        if (codes != null) codes.remove(mobile + "/" + operator);
    }

    /** A new expert record with empty profile fields and the next free userid. */
    private static JSONObject newExpert(String mobile, String password) throws Exception {
        JSONArray users = Backend.state().getJSONArray("users");
        long max = 0;
        for (int i = 0; i < users.length(); i++) {
            try { max = Math.max(max, Long.parseLong(users.getJSONObject(i).optString("userid"))); } catch (NumberFormatException ignored) { }
        }
        JSONObject u = new JSONObject();
        u.put("userid", String.valueOf(max + 1)).put("usertype", "2").put("mobile", mobile).put("password", password);
        for (String k : new String[]{"nickname", "faceJPG", "answertel", "summary", "typename", "type1", "type2", "company", "title",
                "specialty", "sex", "birthday", "details", "qq", "weibo", "publicpassword", "expertname", "bankname", "bankbranch",
                "banknumber", "workJPG1", "workJPG2", "workJPG3", "xieyiid", "logintime", "city"})
            u.put(k, "");
        u.put("uptime", String.valueOf(System.currentTimeMillis() / 1000)).put("money", "0.00").put("credit", "0").put("fans", "0")
                .put("flower", "0").put("discount", "10").put("baseprice", "0").put("rate", "0").put("auth", "未认证")
                .put("enablemsgcount", "0").put("warn", "1").put("refreshinterval", "300").put("loginstatus", "0")
                .put("jointime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        users.put(u);
        return u;
    }

    static Object register(Backend.Req r) throws Exception {
        String mobile = r.param("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) return Backend.error("手机号码格式不正确");
        if (Backend.findUser("mobile", mobile) != null) return Backend.error("该手机号已注册");
        JSONObject err = codeError(mobile, "reg", r.param("identifyingcode"));
        if (err != null) return err;
        String password = r.param("password");
        if (password == null || password.isEmpty()) return new JSONObject().put("createstatus", "false");
        useCode(mobile, "reg");
        JSONObject u = newExpert(mobile, password);
        u.put("fID", r.param("fID") == null ? "" : r.param("fID"));
        return new JSONObject().put("createstatus", "true");
    }

    static Object checkCode(Backend.Req r) throws Exception {
        String mobile = r.param("mobile");
        for (String operator : new String[]{"reg", "getpwd", "changemobile"}) {
            if (codeError(mobile, operator, r.param("identifyingcode")) == null)
                return new JSONObject().put("verifystatus", "true");
        }
        return Backend.error("验证码错误");
    }

    static Object changePassword(Backend.Req r) throws Exception {
        String mobile = r.param("mobile");
        JSONObject u = Backend.findUser("mobile", mobile);
        if (u == null) return Backend.error("该手机号尚未注册");
        JSONObject err = codeError(mobile, "getpwd", r.param("identifyingcode"));
        if (err != null) return err;
        String newpwd = r.param("newpwd");
        if (newpwd == null || newpwd.isEmpty()) return Backend.error("新密码不能为空");
        useCode(mobile, "getpwd");
        u.put("password", newpwd);
        return new JSONObject().put("result", "success");
    }

    static Object changeMobile(Backend.Req r) throws Exception {
        JSONObject u = r.user();
        if (!LoginPaths.passwordOk(u, r)) return Backend.error("用户验证失败");
        String newMobile = r.param("newmobile");
        if (newMobile == null || !newMobile.matches("1\\d{10}")) return Backend.error("手机号码格式不正确");
        if (Backend.findUser("mobile", newMobile) != null) return Backend.error("该手机号已被使用");
        JSONObject err = codeError(newMobile, "changemobile", r.param("newidentifyingcode"));
        if (err != null) return err;
        useCode(newMobile, "changemobile");
        u.put("mobile", newMobile);
        return new JSONObject().put("result", "success");
    }

    static Object updateUserInfo(Backend.Req r) throws Exception {
        JSONObject u = r.user();
        if (!LoginPaths.passwordOk(u, r)) return Backend.error("用户验证失败");
        String name = r.param("valuename"), value = r.param("value") == null ? "" : r.param("value").trim();
        if (!FIELDS.contains(name)) return Backend.error("不能修改该项");
        if (value.isEmpty() && REQUIRED.contains(name)) return Backend.error("内容不能为空");
        if (NUMBERS.contains(name) && !value.matches("-?\\d+(\\.\\d+)?")) return Backend.error("请输入数字");
        if ("sex".equals(name)) {
            if (!value.equals("0") && !value.equals("1")) return Backend.error("性别不正确");
            value = value.equals("1") ? "男" : "女";
        }
        u.put(name, value);
        if ("faceJPG".equals(name)) u.put("uptime", String.valueOf(System.currentTimeMillis() / 1000));
        if (NEED_AUTH.contains(name)) u.put("auth", "未认证");
        return new JSONObject().put("result", "success");
    }

    static Object getExpertType(Backend.Req r) throws Exception {
        JSONArray types = Backend.state().optJSONArray("experttypes");
        if (types == null || types.length() == 0) return Backend.error("查询不到分类");
        return types;
    }

    private static JSONObject expertType(String typegrade) {
        JSONArray types = Backend.state().optJSONArray("experttypes");
        for (int i = 0; types != null && i < types.length(); i++) {
            JSONObject t = types.optJSONObject(i);
            if (t != null && t.optString("typegrade").equals(typegrade)) return t;
        }
        return null;
    }

    static Object updateExpertType(Backend.Req r) throws Exception {
        JSONObject u = r.user();
        if (!LoginPaths.passwordOk(u, r)) return Backend.error("用户验证失败");
        JSONObject t1 = expertType(r.param("type1"));
        if (t1 == null || !"0".equals(t1.optString("ftypegrade"))) return Backend.error("请选择专家分类");
        String type2 = r.param("type2") == null ? "" : r.param("type2");
        JSONObject t2 = type2.isEmpty() ? null : expertType(type2);
        if (!type2.isEmpty() && (t2 == null || !t1.optString("typegrade").equals(t2.optString("ftypegrade"))))
            return Backend.error("专家分类不正确");
        u.put("type1", t1.optString("typegrade")).put("type2", type2)
                .put("typename", t1.optString("gradename") + (t2 == null ? "" : "/" + t2.optString("gradename")));
        return new JSONObject().put("result", "success");
    }

    static Object updateExpertAuthInfo(Backend.Req r) throws Exception {
        JSONObject u = r.user();
        if (!LoginPaths.passwordOk(u, r)) return Backend.error("用户验证失败");
        boolean photo = false;
        for (String k : new String[]{"workJPG1", "workJPG2", "workJPG3"}) {
            String name = r.param(k);
            if (name != null && !name.isEmpty() && !name.equals("0")) photo = true;
        }
        if (!photo) return Backend.error("请上传执业证照片");
        for (String k : new String[]{"expertname", "bankname", "bankbranch", "banknumber"}) {
            if (r.param(k) == null || r.param(k).trim().isEmpty()) return Backend.error("请填写完整的认证信息");
        }
        String xieyiid = r.param("xieyiid");
        if (xieyiid == null || !xieyiid.matches("[1-5]")) return Backend.error("请选择同意专家入驻协议");
        for (String k : new String[]{"workJPG1", "workJPG2", "workJPG3", "expertname", "bankname", "bankbranch", "banknumber", "xieyiid"})
            u.put(k, r.param(k) == null || r.param(k).equals("0") ? "" : r.param(k));
        u.put("auth", "审核中");
        return new JSONObject().put("error", "").put("result", "success");
    }

    static Object bind(Backend.Req r, String key, String openid, String what) throws Exception {
        JSONObject u = r.user();
        if (!LoginPaths.passwordOk(u, r)) return Backend.error("用户验证失败");
        if (openid == null || openid.isEmpty() || openid.equals("0")) return Backend.error(what + "授权失败");
        JSONObject other = Backend.findUser(key, openid);
        if (other != null && other != u) return Backend.error("该" + what + "账号已绑定其他账号");
        u.put(key, openid);
        return new JSONObject().put("result", "success");
    }

    static Object unbind(Backend.Req r, String key, String what) throws Exception {
        JSONObject u = r.user();
        if (!LoginPaths.passwordOk(u, r)) return Backend.error("用户验证失败");
        if (u.optString(key).isEmpty()) return Backend.error("尚未绑定" + what + "账号");
        u.put(key, "");
        return new JSONObject().put("result", "success");
    }

    static Object createOpenUser(Backend.Req r, String key, String openid, String what) throws Exception {
        if (openid == null || openid.isEmpty()) return Backend.error(what + "授权失败");
        if (Backend.findUser(key, openid) != null)
            return new JSONObject().put("createstatus", "false").put("error", "该" + what + "账号已注册");
        JSONObject u = newExpert("0", "");
        u.put(key, openid).put("nickname", r.param("nickname") == null ? "" : r.param("nickname"))
                .put("faceJPG", r.param("faceurl") == null ? "" : r.param("faceurl")).put("fID", r.param("fID") == null ? "" : r.param("fID"));
        return new JSONObject().put("createstatus", "true");
    }

    /** POST bucket, object, data (base64): stores the bytes and answers their ETag; GET bucket, object: the bytes. */
    static Object upload(Backend.Req r) throws Exception {
        String bucket = r.param("bucket"), object = r.param("object");
        if (bucket == null || object == null || bucket.isEmpty() || object.isEmpty()) return Backend.error("bucket/object missing");
        JSONObject files = Backend.state().optJSONObject("files");
        if (files == null) Backend.state().put("files", files = new JSONObject());
        String data = r.param("data");
        if (data == null) {
            String stored = files.optString(bucket + "/" + object, null);
            return stored == null ? Backend.error("not found") : Base64.getDecoder().decode(stored);
        }
        byte[] bytes = Base64.getDecoder().decode(data);
        files.put(bucket + "/" + object, data);
        StringBuilder etag = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) etag.append(String.format("%02X", b));
        return new JSONObject().put("etag", etag.toString());
    }
}
