package com.galverel.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Backend paths of money: bills (getbillrecord: an expert's income, or what a user consumed),
 * ratings (addscore), withdrawals (withdrawcash, getwithdrawcash), top-ups (getpaylist) and the
 * billing service (getpayproduct, getepayno, mobilecardpay). State keys: "bills", "withdrawals",
 * "payments", "payproducts", "comments" (ratings, read by getexpertcomment), users' "money".
 * Payment is a billing service: a payment stays unpaid; only markPaid (a test's own call) makes it.
 */
public final class MoneyPaths {
    private MoneyPaths() {}

    public static void register() {
        Backend.on("/cgibinexpert/getbillrecord", MoneyPaths::bills);
        Backend.on("/cgibinexpert/addscore", MoneyPaths::addScore);
        Backend.on("/cgibinexpert/withdrawcash", MoneyPaths::withdraw);
        Backend.on("/cgibinexpert/getwithdrawcash", MoneyPaths::withdrawals);
        Backend.on("/cgibinexpert/getpaylist", MoneyPaths::payList);
        Backend.on("/cgibinexpert/getpayproduct", MoneyPaths::payProducts);
        Backend.on("/cgibinexpert/getepayno", MoneyPaths::payNo);
        Backend.on("/cgibinexpert/mobilecardpay", MoneyPaths::cardPay);
    }

    static JSONArray list(String key) throws Exception {
        JSONArray a = Backend.state().optJSONArray(key);
        if (a == null) Backend.state().put(key, a = new JSONArray());
        return a;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    /** The signed-in caller, or null. */
    static JSONObject caller(Backend.Req r) {
        JSONObject u = r.user();
        return u != null && LoginPaths.passwordOk(u, r) ? u : null;
    }

    static String nickname(String userid) {
        JSONObject u = Backend.findUser("userid", userid);
        return u == null ? "" : u.optString("nickname");
    }

    /**
     * An expert's income (bills where they are the expert) or, when asked in the user-side form
     * that carries the sign-in filler keys (openid...), what the caller consumed.
     */
    static Object bills(Backend.Req r) throws Exception {
        JSONObject u = caller(r);
        if (u == null) return Backend.error("用户验证失败");
        String me = u.optString("userid");
        boolean consumed = r.param("openid") != null;
        JSONArray out = new JSONArray();
        JSONArray a = list("bills");
        for (int i = 0; i < a.length(); i++) {
            JSONObject b = a.getJSONObject(i);
            if (!me.equals(b.optString(consumed ? "userid" : "expertid"))) continue;
            JSONObject o = new JSONObject();
            for (String k : new String[]{"id", "expertid", "userid", "time", "billsec", "money", "expertmoney", "billingreasons", "score"})
                o.put(k, b.optString(k));
            o.put("usernickname", nickname(b.optString("userid"))).put("nickname", nickname(b.optString("expertid")));
            out.put(o);
        }
        if (out.length() == 0) return Backend.error(consumed ? "您还没有消费记录" : "您还没有收入记录");
        return new JSONObject().put("data", out);
    }

    static Object addScore(Backend.Req r) throws Exception {
        JSONObject u = caller(r);
        if (u == null) return Backend.error("用户验证失败");
        String score = String.valueOf(r.param("score"));
        if (!score.matches("[1-5]")) return Backend.error("请选择评分");
        JSONArray a = list("bills");
        for (int i = 0; i < a.length(); i++) {
            JSONObject b = a.getJSONObject(i);
            if (!b.optString("id").equals(r.param("fbillrecordid"))) continue;
            if (!b.optString("userid").equals(u.optString("userid")) || !b.optString("expertid").equals(r.param("expertid")))
                return Backend.error("消费记录不存在");
            if (!"0".equals(b.optString("score"))) return Backend.error("该消费已评分");
            b.put("score", score);
            String comment = r.param("comment");
            list("comments").put(new JSONObject().put("expertid", b.optString("expertid")).put("userid", u.optString("userid"))
                    .put("score", score).put("money", b.optString("money")).put("addtime", now())
                    .put("content", comment == null || "0".equals(comment) ? "" : comment));
            return new JSONObject().put("result", "success");
        }
        return Backend.error("消费记录不存在");
    }

    /** A withdrawal request: the amount leaves the balance at once and waits for the staff. */
    static Object withdraw(Backend.Req r) throws Exception {
        JSONObject u = caller(r);
        if (u == null) return Backend.error("用户验证失败");
        int amount;
        try {
            amount = Integer.parseInt(String.valueOf(r.param("money")).trim());
        } catch (NumberFormatException e) {
            return Backend.error("提现金额不正确");
        }
        double balance = Double.parseDouble(u.optString("money", "0"));
        if (amount <= 0 || amount % 100 != 0) return Backend.error("提现金额必须为100的整数倍");
        if (amount > balance) return Backend.error("提现金额不能大于您的余额");
        if (u.optString("bankname").isEmpty()) return Backend.error("请先填写收款银行");
        u.put("money", money(balance - amount));
        JSONArray a = list("withdrawals");
        a.put(new JSONObject().put("id", String.valueOf(a.length() + 1)).put("userid", u.optString("userid"))
                .put("requesttime", now()).put("finishtime", "").put("recvbankname", u.optString("bankname"))
                .put("remark", "").put("money", String.valueOf(amount)).put("status", "0"));
        return new JSONObject().put("result", "success");
    }

    /** The caller's withdrawals, newest first, as a bare array. */
    static Object withdrawals(Backend.Req r) throws Exception {
        JSONObject u = caller(r);
        if (u == null) return Backend.error("用户验证失败");
        JSONArray out = new JSONArray();
        JSONArray a = list("withdrawals");
        for (int i = a.length() - 1; i >= 0; i--) {
            JSONObject w = a.getJSONObject(i);
            if (!w.optString("userid").equals(u.optString("userid"))) continue;
            JSONObject o = new JSONObject();
            for (String k : new String[]{"requesttime", "finishtime", "recvbankname", "remark", "money", "status"}) o.put(k, w.optString(k));
            out.put(o);
        }
        return out.length() == 0 ? Backend.error("您没有申请记录") : out;
    }

    /** The caller's paid top-ups. */
    static Object payList(Backend.Req r) throws Exception {
        JSONObject u = caller(r);
        if (u == null) return Backend.error("用户验证失败");
        JSONArray out = new JSONArray();
        JSONArray a = list("payments");
        for (int i = 0; i < a.length(); i++) {
            JSONObject p = a.getJSONObject(i);
            if (!p.optString("userid").equals(u.optString("userid")) || !"paid".equals(p.optString("status"))) continue;
            JSONObject o = new JSONObject();
            for (String k : new String[]{"time", "money", "giftamount", "paytype", "beforemoney", "beforegiftamount"}) o.put(k, p.optString(k));
            out.put(o.put("ordernumber", p.optString("payno")));
        }
        JSONObject res = new JSONObject().put("data", out);
        return out.length() == 0 ? res.put("error", "您还没有充值记录") : res;
    }

    static Object payProducts(Backend.Req r) throws Exception {
        if (r.user() == null) return Backend.error("请先登录");
        return new JSONObject().put("data", list("payproducts"));
    }

    /** A pay number for a top-up product: the payment is filed unpaid. */
    static Object payNo(Backend.Req r) throws Exception {
        JSONObject u = r.user();
        if (u == null) return Backend.error("请先登录");
        if (!Backend.md5(r.param("code") + u.optString("userid") + "geili").equalsIgnoreCase(String.valueOf(r.param("md5check"))))
            return Backend.error("校验失败");
        JSONArray products = list("payproducts");
        for (int i = 0; i < products.length(); i++) {
            JSONObject p = products.getJSONObject(i);
            if (!p.optString("productid").equals(r.param("productid"))) continue;
            JSONArray a = list("payments");
            int last = 1000;
            for (int j = 0; j < a.length(); j++) last = Math.max(last, Integer.parseInt(a.getJSONObject(j).optString("payno").substring(1)));
            String payno = "P" + (last + 1);
            a.put(new JSONObject().put("payno", payno).put("userid", u.optString("userid")).put("productid", p.optString("productid"))
                    .put("money", p.optString("money")).put("giftamount", p.optString("giftamount")).put("paytype", "")
                    .put("time", now()).put("status", "unpaid"));
            return new JSONObject().put("payno", payno).put("money", p.optString("money"));
        }
        return Backend.error("充值商品不存在");
    }

    /** Pay by phone card: the card is handed to the billing service; the payment stays unpaid. */
    static Object cardPay(Backend.Req r) throws Exception {
        JSONObject u = r.user();
        if (u == null) return Backend.error("请先登录");
        if (!Backend.md5(r.param("code") + u.optString("userid") + "geili").equalsIgnoreCase(String.valueOf(r.param("md5check"))))
            return Backend.error("校验失败");
        JSONObject p = payment(r.param("orderid"));
        if (p == null || !p.optString("userid").equals(u.optString("userid"))) return Backend.error("订单不存在");
        if (r.param("cardnumber") == null || r.param("cardnumber").isEmpty() || r.param("cardpassword") == null
                || r.param("cardpassword").isEmpty())
            return Backend.error("请输入充值卡卡号和密码");
        // The card number and password are only checked for being non-empty and are otherwise
        // ignored: no card is validated or charged here, as a real phone-card payment through a
        // billing service would be, so only paytype changes.
        p.put("paytype", "手机充值卡" + r.param("cardtype"));
        return new JSONObject().put("payno", p.optString("payno")).put("status", p.optString("status"));
    }

    public static JSONObject payment(String payno) throws Exception {
        JSONArray a = list("payments");
        for (int i = 0; i < a.length(); i++)
            if (a.getJSONObject(i).optString("payno").equals(payno)) return a.getJSONObject(i);
        return null;
    }

    /** The billing service reports the payment made (tests only): the balance grows by it. */
    public static void markPaid(String payno) throws Exception {
        synchronized (Backend.class) {
            JSONObject p = payment(payno);
            if (p == null || "paid".equals(p.optString("status"))) return;
            JSONObject u = Backend.findUser("userid", p.optString("userid"));
            double before = Double.parseDouble(u.optString("money", "0"));
            int gift = Integer.parseInt(u.optString("giftamount", "0"));
            p.put("beforemoney", money(before)).put("beforegiftamount", String.valueOf(gift)).put("status", "paid");
            u.put("money", money(before + Double.parseDouble(p.optString("money"))));
            u.put("giftamount", String.valueOf(gift + Integer.parseInt(p.optString("giftamount", "0"))));
        }
    }
}
