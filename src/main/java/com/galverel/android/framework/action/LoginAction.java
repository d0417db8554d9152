/*
 * Builds and sends the app's account requests through Volley's shared request queue: verification
 * codes, code checks, registration, phone login, silent re-login, password reset, logout and
 * creating accounts for third-party logins. Each request method fills a request bean and takes its
 * URL and JSON body from generUrl and getJsonObject. It then queues a JsonObjectRequest whose
 * listener parses the reply with HttpJsonAdapter and passes the result, an error string or the
 * VolleyError to the inherited callback. One shared instance and a static Context tie these
 * together, and IMEI lookups, preferences and some toasts go through that Context. Login results
 * are handed to BaseApplication, and saved credentials live in SharedPreferences under "user_name"
 * and "password".
 */
package com.galverel.android.framework.action;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestManager;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galverel.android.activity.BaseActivity;
import com.galverel.android.framework.bean.requestbean.ChangePasswordReq;
import com.galverel.android.framework.bean.requestbean.CheckVerifyCodeReq;
import com.galverel.android.framework.bean.requestbean.CreateAccountForQQLoginReq;
import com.galverel.android.framework.bean.requestbean.CreateAccountForWeiBoLoginReq;
import com.galverel.android.framework.bean.requestbean.GetVeryfiCodeReq;
import com.galverel.android.framework.bean.requestbean.LoginReq;
import com.galverel.android.framework.bean.requestbean.RegisterReq;
import com.galverel.android.framework.bean.responsebean.ChangePawwsordRes;
import com.galverel.android.framework.bean.responsebean.CheckVerifyCodeRes;
import com.galverel.android.framework.bean.responsebean.CreateUserRes;
import com.galverel.android.framework.bean.responsebean.GetVerifyCodeRes;
import com.galverel.android.framework.bean.responsebean.LoginRes;
import com.galverel.android.framework.bean.responsebean.LogoutRes;
import com.galverel.android.framework.bean.responsebean.QQAuthResBean;
import com.galverel.android.framework.bean.responsebean.QQUserInfoBean;
import com.galverel.android.framework.bean.responsebean.RegisterRes;
import com.galverel.android.framework.bean.responsebean.WeiBoUserInfoBean;
import com.galverel.android.framework.json.BizException;
import com.galverel.android.framework.json.HttpJsonAdapter;
import com.galverel.android.framework.utils.MD5;
import com.galverel.android.framework.utils.MyLog;
import com.galverel.android.framework.utils.PhoneUtil;
import com.galverel.android.framework.utils.RandsUtil;
import com.galverel.android.framework.utils.SharedPreferencesUtil;
import com.galverel.android.ui.BaseApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆 相关 Action
 */
public class LoginAction extends BaseAction {

    /**
     * The single shared instance, created on the first getInstance call and reused after that.
     */
    private static LoginAction instance;

    private static String TAG="LoginAction";

    public QQAuthResBean getQqAuthResBean() {
        return qqAuthResBean;
    }

    public void setQqAuthResBean(QQAuthResBean qqAuthResBean) {
        this.qqAuthResBean = qqAuthResBean;
    }

    /**
     * Holds the QQ authorization result set through setQqAuthResBean; it lives as long as the
     * shared instance.
     */
    private QQAuthResBean qqAuthResBean;

    public QQUserInfoBean getQqUserInfoBean() {
        return qqUserInfoBean;
    }

    public void setQqUserInfoBean(QQUserInfoBean qqUserInfoBean) {
        this.qqUserInfoBean = qqUserInfoBean;
    }

    private QQUserInfoBean qqUserInfoBean;

    public WeiBoUserInfoBean getWeiBoUserInfoBean() {
        return weiBoUserInfoBean;
    }

    public void setWeiBoUserInfoBean(WeiBoUserInfoBean weiBoUserInfoBean) {
        this.weiBoUserInfoBean = weiBoUserInfoBean;
    }

    private WeiBoUserInfoBean weiBoUserInfoBean;

    /**
     * A field rather than a local, so the last reset request stays referenced after changePassword
     * returns; every call replaces it.
     */
    private ChangePasswordReq changePasswordReq;

    /**
     * Static and overwritten by every getInstance call, so all requests and listeners use the
     * context that was passed most recently.
     */
    private static Context context;

    /**
     * The stored context is replaced even when the instance already exists, so a short-lived
     * Activity passed here becomes the context for every later request and toast.
     */
    public static LoginAction getInstance(Context _context) {
        context = _context;
        if(instance == null){
            instance = new LoginAction();
        }
        return instance;
    }

    /**
     * Silent re-login from saved credentials. refreshMobileLogin runs only when both "user_name"
     * and "password" are non-empty; if either is missing, nothing is sent and no callback fires.
     */
    public void refreshLogin(Context _context){
        SharedPreferencesUtil spUtil = new SharedPreferencesUtil(_context);
        String username = spUtil.getValue("user_name", "");
        String password = spUtil.getValue("password", "");
        if(!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            refreshMobileLogin(username, password);
        }
    }

    /**
     * 获取验证码 登陆
     * @param phoneNum 手机号码
     * @param operator 运营商
     */
    public void getVerifyCode(String phoneNum,String operator){
        // Asks the server to send a code to phoneNum. Here md5check is the MD5 of the phone number
        // followed by the inherited md5_fix.
        GetVeryfiCodeReq getVeryfiCodeReq = new GetVeryfiCodeReq();
        getVeryfiCodeReq.setMobile(phoneNum);
        getVeryfiCodeReq.setIMEI(PhoneUtil.getIMEI(context));
        // Timestamp in whole seconds; integer division drops the milliseconds, so 1234567 ms is
        // sent as "1234".
        getVeryfiCodeReq.setTimestamp("" + System.currentTimeMillis() / 1000);
        // The same usertype value "2" is set by register, mobileLogin and changePassword.
        getVeryfiCodeReq.setUsertype("2");
        getVeryfiCodeReq.setMd5check(MD5.doMD5(phoneNum + md5_fix));
        getVeryfiCodeReq.setOperator(operator);
        String JSONDataUrl = getVeryfiCodeReq.generUrl();
        JSONObject jsonObject = getVeryfiCodeReq.getJsonObject();
        MyLog.d(TAG, "RequestURl: " + JSONDataUrl);
        MyLog.d(TAG, "postData: " + jsonObject.toString());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, JSONDataUrl, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String resStr = response.toString();
                MyLog.d("onResponse", "response=" + response.toString());
                try {
                    GetVerifyCodeRes getVerifyCodeRes = HttpJsonAdapter.getInstance().get(resStr, GetVerifyCodeRes.class);
                    // The parsed bean reaches the caller through the callback. If HttpJsonAdapter
                    // throws BizException, the stack trace is printed and the callback is never
                    // called, so the caller gets neither a result nor an error.
                    callback.call(getVerifyCodeRes);
                } catch (BizException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures go to the same callback as successes, so callers must
                // tell a VolleyError from a response bean by its type.
                callback.call(error);
            }
        });
        RequestManager.getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * 校验验证码
     * @param mobile 手机号
     * @param identifyingcode 用户输入验证码
     */
    public void checkVerifyCodeReq(String mobile,String identifyingcode){
        // Sent as a GET with a null body, so every field must travel in the URL that generUrl
        // builds.
        CheckVerifyCodeReq req = new CheckVerifyCodeReq();
        req.setUserid(getUserId());
        req.setMobile(mobile);
        req.setIdentifyingcode(identifyingcode);
        // This hash covers a fresh random code from RandsUtil, not the phone number as in
        // getVerifyCode; the code itself is sent next to its hash.
        String code = RandsUtil.getRands();
        req.setCode(code);
        req.setMd5check(MD5.doMD5(code + md5_fix));
        String JSONDataUrl = req.generUrl();
        MyLog.d(TAG, "RequestURl: " + JSONDataUrl);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, JSONDataUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String resStr = response.toString();
                MyLog.d("onResponse", "response=" + response.toString());
                try {
                    CheckVerifyCodeRes checkVerifyCodeRes = HttpJsonAdapter.getInstance().get(resStr, CheckVerifyCodeRes.class);
                    callback.call(checkVerifyCodeRes);
                } catch (BizException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.call(error);
            }
        });
        RequestManager.getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * 注册
     * @param phoneNum
     * @param password
     * @param verifyCode
     * @param fID
     */
    public void register(String phoneNum, String password, String verifyCode,
                         String fID){
        // The password is set exactly as passed in; only mobileLogin and refreshMobileLogin hash a
        // password before sending it.
        RegisterReq registerReq = new RegisterReq();
        registerReq.setMobile(phoneNum);
        registerReq.setPassword(password);
        registerReq.setIMEI(PhoneUtil.getIMEI(context));
        registerReq.setIdentifyingcode(verifyCode);
        // Here md5check is the MD5 of the verification code followed by the literal suffix
        // "geili", the same suffix that mobileLogin and changePassword use.
        registerReq.setMd5check(MD5.doMD5(verifyCode+"geili"));
        registerReq.setfID(fID);
        registerReq.setUsertype("2");
        String JSONDataUrl = registerReq.generUrl();
        JSONObject jsonObject = registerReq.getJsonObject();
        MyLog.d(TAG, "RequestURl: " + JSONDataUrl);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, JSONDataUrl, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String resStr = response.toString();
                MyLog.d("onResponse", "response=" + response.toString());
                try {
                    RegisterRes registerRes = HttpJsonAdapter.getInstance().get(resStr, RegisterRes.class);
                    callback.call(registerRes);
                } catch (BizException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.call(error);
            }
        });
        RequestManager.getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * 获取用户ID (QQ登录)
     * @param openid
     */
    public void getUserIdByQQLoginReq(final String openid,final boolean isNeedStartLoginReceiver){
    }

    /**
     * 获取用户ID (微博登录)
     * @param openid
     */
    public void getUserIdByWeiboLoginReq(final String openid, final boolean isNeedStartLoginReceiver){
    }

    /**
     * 登陆
     * @param phoneNum 账号
     * @param isNeedStartLoginReceiver 是否需要启动  同时登录的广播
     */
    public void mobileLogin(String phoneNum, String passWord, final boolean isNeedStartLoginReceiver){
        // The password is hashed as MD5(password + "geili") before it is sent. The plain passWord
        // stays captured by the listener so it can be saved after a successful login.
        LoginReq loginReq = new LoginReq();
        loginReq.setMobile(phoneNum);
        loginReq.setMd5password(MD5.doMD5(passWord + "geili"));
        loginReq.setIMEI(PhoneUtil.getIMEI(context));
        loginReq.setUsertype("2");
        loginReq.setSystem("android");
        String JSONDataUrl = loginReq.generUrl();
        JSONObject jsonObject = loginReq.getJsonObject();
        MyLog.d(TAG, "RequestURl: " + JSONDataUrl);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, JSONDataUrl, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                MyLog.d("onResponse", "response=" + response.toString());
                try {
                    // A non-empty "error" field means the login was refused. The error string, not
                    // a LoginRes, goes to the callback, and nothing is saved. An empty "error"
                    // value is treated as success.
                    if(response.has("error")&&!TextUtils.isEmpty(response.getString("error"))){
                        MyLog.d("onResponse","error="+ response.getString("error"));
                        callback.call(response.getString("error"));
                    }else {

                        try {
                            LoginRes loginRes = HttpJsonAdapter.getInstance().get(response.toString(), LoginRes.class);
                            // If the adapter returns null, nothing is saved and no callback fires.
                            if (loginRes!=null){
                                // Saved only after a LoginRes is parsed, so refreshLogin later
                                // replays the password that last worked; "user_name" is not
                                // written here.
                                new SharedPreferencesUtil(context).setValue("password", passWord);
                                // isNeedStartLoginReceiver is forwarded to BaseApplication
                                // together with the login bean.
                                BaseApplication.getInstance().setLoginBean(loginRes,isNeedStartLoginReceiver);
                                callback.call(loginRes);//登陆正确
                            }
                        } catch (BizException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    // A JSONException from getString is printed and swallowed, and the callback is
                    // not called.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.call(error);
            }
        });
        RequestManager.getRequestQueue().add(jsonObjectRequest);
    }


    /**
     * Sends the same request as mobileLogin, but the result is stored through setRefreshLoginBean
     * instead. The saved password is not rewritten, and every use of the callback first checks
     * that it is not null.
     */
    public void refreshMobileLogin(String phoneNum, String passWord){
        LoginReq loginReq = new LoginReq();
        loginReq.setMobile(phoneNum);
        loginReq.setMd5password(MD5.doMD5(passWord + "geili"));
        loginReq.setIMEI(PhoneUtil.getIMEI(context));
        loginReq.setUsertype("2");
        loginReq.setSystem("android");
        String JSONDataUrl = loginReq.generUrl();
        JSONObject jsonObject = loginReq.getJsonObject();
        MyLog.d(TAG, "RequestURl: " + JSONDataUrl);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, JSONDataUrl, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                MyLog.d("onResponse", "response=" + response.toString());
                try {
                    if(response.has("error")&&!TextUtils.isEmpty(response.getString("error"))){
                        MyLog.d("onResponse","error="+ response.getString("error"));
                        // Refusals are reported only when the stored context is a BaseActivity and
                        // a callback is set, so a refresh started from any other context fails
                        // silently.
                        if(context instanceof BaseActivity&&callback!=null) {
                            callback.call(response.getString("error"));
                        }
                    }else {

                        try {
                            LoginRes loginRes = HttpJsonAdapter.getInstance().get(response.toString(), LoginRes.class);
                            if (loginRes!=null){
                                BaseApplication.getInstance().setRefreshLoginBean(loginRes);
                                if(callback!=null){
                                    callback.call(loginRes);//登陆正确
                                }
                            }
                        } catch (BizException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures during a refresh are dropped when no callback is set.
                if(callback!=null){
                    callback.call(error);
                }
            }
        });
        RequestManager.getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * 忘记密码
     * @param mobile
     * @param verifyCode
     */
    public void changePassword(String mobile,String verifyCode){
        // Reset flow: the server is sent a random new password generated here, and on success the
        // app logs in with it right away.
        changePasswordReq = new ChangePasswordReq();
        changePasswordReq.setMobile(mobile);
        changePasswordReq.setIdentifyingcode(verifyCode);
        // Final so the anonymous listener can save it and log in with it once the server agrees.
        final String newPwd = RandsUtil.getRands();
        changePasswordReq.setNewpwd(newPwd);
        String code = RandsUtil.getRands();
        changePasswordReq.setCode(code);
        // Uses a second random code, separate from newPwd. The hash is that code plus "geili", and
        // the code is sent alongside it.
        changePasswordReq.setMd5check(MD5.doMD5(code + "geili"));
        changePasswordReq.setSystem("android");
        changePasswordReq.setUsertype("2");
        // The user id comes from the inherited getUserId, so the request carries whichever account
        // is currently loaded.
        changePasswordReq.setUserid(getUserId());

        String JSONDataUrl = changePasswordReq.generUrl();
        JSONObject jsonObject = changePasswordReq.getJsonObject();
        MyLog.d(TAG, "RequestURl: " + JSONDataUrl);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, JSONDataUrl, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String resStr = response.toString();
                MyLog.d("onResponse", "response=" + response.toString());
                try {
                    ChangePawwsordRes res = HttpJsonAdapter.getInstance().get(resStr, ChangePawwsordRes.class);
                    String result = res.getResult();
                    String error = res.getError();
                    // Success only when result, with surrounding whitespace trimmed, equals
                    // "success". For example, " success\n" passes, but "Success" and "ok" fall
                    // through to the error branch.
                    if (!TextUtils.isEmpty(result)&&result.trim().equals("success")){
                        //更改密码成功
                        SharedPreferencesUtil spUtil = new SharedPreferencesUtil(context);
                        // Credentials are stored before mobileLogin is called so that refreshLogin
                        // can replay them later. mobileLogin with true writes the password again
                        // and gives the resulting LoginRes to the callback.
                        spUtil.setValue("user_name",mobile);
                        spUtil.setValue("password",newPwd);
                        mobileLogin(mobile,newPwd, true);
                    }else {
                        //错误
                        if (!TextUtils.isEmpty(error)) {
                            // Failures appear only as a toast on the application context, never
                            // through the callback. A non-success result with an empty error shows
                            // nothing at all.
                            Toast.makeText(BaseApplication.getInstance().getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (BizException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures show a fixed toast, and the callback is not called.
                Toast.makeText(BaseApplication.getInstance().getApplicationContext(), "网络请求异常", Toast.LENGTH_SHORT).show();
            }
        });
        RequestManager.getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * 注销登陆
     */
    public void logout(){
        // A GET whose query string is built inline from the inherited version, userType and system
        // fields and from the current user's id and mobile. md5password is the MD5 of the saved
        // password plus md5_fix.
        String url ="http://api.service.example:58080/cgibinexpert/logout?" +
                "version="+version +
                "&usertype="+userType +
                "&system="+system +
                "&userid="+getUserId() +
                "&mobile="+getMobile() +
                "&md5password="+ MD5.doMD5(getPassword(context) + md5_fix);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String resStr = response.toString();
                MyLog.d("onResponse", "response=" + response.toString());
                // The login bean is cleared before the reply is parsed, and the error listener
                // clears it too, so the app logs out locally whatever the server returns.
                BaseApplication.getInstance().setLoginBean(null);//设置为null
                try {
                    LogoutRes logoutRes = HttpJsonAdapter.getInstance().get(resStr, LogoutRes.class);
                    callback.call(logoutRes);
                } catch (BizException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyLog.d(TAG, "Error: " + error.toString());
                // A failed logout is only logged, but the local login is still dropped and the
                // callback is not called.
                BaseApplication.getInstance().setLoginBean(null);
            }
        });
        RequestManager.getRequestQueue().add(jsonObjectRequest);
    }


    /**
     * 创建登陆的账号
     * @param openid qq登陆的唯一账号id
     * @param nickname qq昵称
     * @param faceurl qq头像
     * @param fID
     */
    public void createAccountForQQLoginReq(final String openid, final String nickname, final String faceurl, String fID){
        // Here md5check is the MD5 of a random code, then the openid, then md5_fix. For code "A1"
        // and openid "X9", the input is "A1X9" followed by md5_fix.
        CreateAccountForQQLoginReq req = new CreateAccountForQQLoginReq();
        String code = RandsUtil.getRands();
        req.setCode(code);
        req.setMd5check(MD5.doMD5(code + openid + md5_fix));
        req.setIMEI(PhoneUtil.getIMEI(context));
        req.setOpenid(openid);
        req.setNickname(nickname);
        req.setFaceurl(faceurl);
        req.setfID(fID);
        String JSONDataUrl = req.generUrl();
        JSONObject jsonObject = req.getJsonObject();
        MyLog.d(TAG, "RequestURl: " + JSONDataUrl);
        MyLog.d(TAG,"postData: "+jsonObject.toString());
        MyLog.d(TAG, "RequestURl: " + JSONDataUrl);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, JSONDataUrl, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                MyLog.d("onResponse", "response=" + response.toString());
                try {
                    CreateUserRes res = HttpJsonAdapter.getInstance().get(response.toString(), CreateUserRes.class);
                    String createstatus = res.getCreatestatus();
                    // Only the exact string "true" counts as created. getUserIdByQQLoginReq is
                    // then called with the same openid and true.
                    if(!TextUtils.isEmpty(createstatus)&&TextUtils.equals(createstatus,"true")){
                        getUserIdByQQLoginReq(openid,true);
                    }else {
                        String error = res.getError();
                        if (!TextUtils.isEmpty(error)) {
                            // The error toast uses the static context that getInstance stored most
                            // recently.
                            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (BizException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; the caller is not told.
                MyLog.d(TAG, "error"+error.toString());
            }
        });
        RequestManager.getRequestQueue().add(jsonObjectRequest);
    }


    /**
     * 创建微博登录账号
     * @param openid 微博登陆用户唯一的id
     * @param nickname 微博登录用户的昵称
     * @param faceurl  微博登陆用户的头像
     * @param fID
     */
    public void createAccountForWeiBoLoginReq(final String openid, final String nickname, final String faceurl, String fID){
        // Built the same way as the QQ request, except that the openid goes into the weiboopenid
        // field.
        CreateAccountForWeiBoLoginReq req = new CreateAccountForWeiBoLoginReq();
        String code = RandsUtil.getRands();
        req.setCode(code);
        req.setMd5check(MD5.doMD5(code + openid + md5_fix));
        req.setIMEI(PhoneUtil.getIMEI(context));
        req.setWeiboopenid(openid);
        req.setNickname(nickname);
        req.setFaceurl(faceurl);
        req.setfID(fID);
        String JSONDataUrl = req.generUrl();
        JSONObject jsonObject = req.getJsonObject();
        MyLog.d(TAG, "RequestURl: " + JSONDataUrl);
        MyLog.d(TAG,"postData: "+jsonObject.toString());

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, JSONDataUrl, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                MyLog.d("onResponse", "response=" + response.toString());
                try {
                    CreateUserRes res = HttpJsonAdapter.getInstance().get(response.toString(), CreateUserRes.class);
                    String createstatus = res.getCreatestatus();
                    String error = res.getError();
                    // The same exact "true" check as for QQ; on success getUserIdByWeiboLoginReq
                    // is called with the openid and true.
                    if(!TextUtils.isEmpty(createstatus)&&TextUtils.equals(createstatus,"true")){
                        getUserIdByWeiboLoginReq(openid, true);
                    }else {
                        if (!TextUtils.isEmpty(error)) {
                            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (BizException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; the caller is not told.
                MyLog.d(TAG,"error"+error.toString());
            }
        });
        RequestManager.getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * 保存qq号
     * @param openid
     * @param nickname
     * @param faceurl
     */
    private void saveQqOpenId(String openid, String nickname, String faceurl) {
        // Stores the QQ identity under three separate keys; each call overwrites all three, even
        // with null values.
        SharedPreferencesUtil sUtil = new SharedPreferencesUtil(context);
        sUtil.setValue("qq_openid", openid);
        sUtil.setValue("qq_nickname", nickname);
        sUtil.setValue("qq_face_url", faceurl);
    }

    /**
     * 存储微博账号
     * @param openid
     * @param nickname
     * @param faceurl
     */
    private void saveWeiboOpenId(String openid, String nickname, String faceurl) {
        // The same as saveQqOpenId, but under the weibo_ keys.
        SharedPreferencesUtil sUtil = new SharedPreferencesUtil(context);
        sUtil.setValue("weibo_openid", openid);
        sUtil.setValue("weibo_nickname", nickname);
        sUtil.setValue("weibo_face_url", faceurl);
    }

    /**
     * 存储是否登陆成功所需的标志
     * @param _context  context
     * @param flag 是否登陆成功过  即可自动登陆
     */
    public static void saveAutoLoginFlag(Context _context,boolean flag){
        SharedPreferencesUtil sUtil = new SharedPreferencesUtil(_context);
        // Written through the passed-in context rather than the shared static one, so this works
        // before getInstance has ever been called.
        sUtil.setValue("can_auto_login",flag);
    }

    /**
     * 获取登陆标志位
     * @param _context context
     * @return flag 是否可以自动登陆
     */
    public static boolean getAutoLoginFlag(Context _context){
        SharedPreferencesUtil sUtil = new SharedPreferencesUtil(_context);
        // Defaults to true when no flag was ever saved, so a fresh install reads as "auto-login
        // allowed".
        return sUtil.getValue("can_auto_login",true);
    }

    /**
     * 保存上次的登陆的类型
     * @param _context context
     * @param loginType 登陆类型
     */
    public static void saveLastLoginType(Context _context,int loginType){
        SharedPreferencesUtil sUtil = new SharedPreferencesUtil(_context);
        // Stores the raw int under "last_logintype"; the meaning of each value is not defined in
        // this class.
        sUtil.setValue("last_logintype",loginType);
    }


    /**
     * Left empty: each request in this class sets up its own Volley listeners and reports through
     * the callback, so none of them sends its reply through these two hooks.
     */
    @Override
    protected void requestSuccess(short MISSION, JSONObject response) {
    }

    @Override
    protected void requestError(short MISSION, VolleyError error) {
    }
}
