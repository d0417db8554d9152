/*
 * Builds and sends account requests for the signed-in user through the shared Volley request
 * queue: changing the mobile number, profile and tag updates, pay and consume records, ratings, QQ
 * and Weibo binding, missions, income and cash withdrawal. Each public method reads credentials
 * from BaseAction helpers: the user id, the mobile, and an MD5 of the stored password joined with
 * md5_fix. It fills a request bean or a JSONObject, logs the URL and body, and enqueues the
 * request. Replies arrive asynchronously and go to the inherited callback, either parsed into a
 * response bean by HttpJsonAdapter or as a VolleyError. The mission-based methods instead give a
 * short code to JsonObjectListener and RequestErrorListener, and requestSuccess switches on that
 * same kind of code. mContext is static and is read whenever the password is looked up, so
 * getInstance must be called before any request method.
 */
package com.galverel.android.framework.action;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.RequestManager;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.galverel.android.framework.bean.requestbean.BindQqReq;
import com.galverel.android.framework.bean.requestbean.BindWeiboReq;
import com.galverel.android.framework.bean.requestbean.ChangeMobileReq;
import com.galverel.android.framework.bean.requestbean.FinishMissionReq;
import com.galverel.android.framework.bean.requestbean.GetConsumeRecordReq;
import com.galverel.android.framework.bean.requestbean.GetPayRecordReq;
import com.galverel.android.framework.bean.requestbean.MarkConsumeReq;
import com.galverel.android.framework.bean.requestbean.UnBindQqReq;
import com.galverel.android.framework.bean.requestbean.UnBindWeiboReq;
import com.galverel.android.framework.bean.requestbean.UpdataUserInfoReq;
import com.galverel.android.framework.bean.responsebean.BindQqRes;
import com.galverel.android.framework.bean.responsebean.BindWeiBoRes;
import com.galverel.android.framework.bean.responsebean.ChangeMobileRes;
import com.galverel.android.framework.bean.responsebean.CommonRes;
import com.galverel.android.framework.bean.responsebean.FinishMissionRes;
import com.galverel.android.framework.bean.responsebean.GetConsumeRecordRes;
import com.galverel.android.framework.bean.responsebean.GetMissionRes;
import com.galverel.android.framework.bean.responsebean.GetPayRecordRes;
import com.galverel.android.framework.bean.responsebean.IncomeRes;
import com.galverel.android.framework.bean.responsebean.MarkConsumeRes;
import com.galverel.android.framework.bean.responsebean.UnBindQQRes;
import com.galverel.android.framework.bean.responsebean.UnBindWeiBoRes;
import com.galverel.android.framework.bean.responsebean.WeiBoUserInfoBean;
import com.galverel.android.framework.json.BizException;
import com.galverel.android.framework.json.HttpJsonAdapter;
import com.galverel.android.framework.utils.MD5;
import com.galverel.android.framework.utils.MyLog;
import com.galverel.android.framework.utils.PhoneUtil;
import com.galverel.android.framework.utils.RandsUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserMsgAction extends BaseAction {

    /**
     * Lazily created shared instance. Every caller of getInstance gets this same object, and so
     * shares its inherited callback.
     */
    private static UserMsgAction instance;
    /**
     * Shared context used to read the stored password, the IMEI and the toast. It is replaced on
     * every getInstance call, so requests always use the context from the most recent call.
     */
    private static Context mContext;
    private static String TAG = "UserMsgAction";

    /**
     * Assigns the context before the null check, so a second call with another Activity still
     * swaps the context even though no new instance is built.
     */
    public static UserMsgAction getInstance(Context context) {
        mContext = context;
        if (instance == null) {
            instance = new UserMsgAction();
        }
        return instance;
    }

    // 修改手机号
    public void changeMobileReq(String newMobile ,String newVerifyCode) {
        // The request bean carries the new number and its verification code along with the current
        // credentials. The bean's own generUrl and getJsonObject then produce the URL and the POST
        // body.
        ChangeMobileReq r = new ChangeMobileReq();
        r.setUserid(getUserId());
        r.setNewmobile(newMobile);
        r.setNewidentifyingcode(newVerifyCode);

        // Placeholder value for the bean fields this request does not use, such as the QQ openid
        // and the Weibo id and check.
        final String notUsed = 	"0";

        r.setMobile(getMobile());
        r.setMd5pwd(MD5.doMD5(getPassword(mContext) + md5_fix));
        r.setCode(notUsed);
        r.setOpenid(notUsed);
        r.setWeiboid(notUsed);
        r.setMd5check(notUsed);
        r.setWeibomd5check(notUsed);
        // Replaces the "0" placeholders given to code and md5check above. code gets a random value
        // and md5check becomes MD5(random + md5_fix), so the two always travel as a matching pair.
        String randomCode = RandsUtil.getRands();
        r.setCode(randomCode);
        r.setMd5check(MD5.doMD5(randomCode + md5_fix));
        // The URL and body are read only after every setter has run, so they carry the final
        // random code and not the placeholder.
        String RequestURl = r.generUrl();
        JSONObject jsonObject = r.getJsonObject();

        MyLog.d(TAG, "RequestURl: " + RequestURl);
        MyLog.d(TAG, "postData: " + jsonObject.toString());

        JsonObjectRequest request = new JsonObjectRequest(Method.POST, RequestURl, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String resStr = response.toString();
                MyLog.d("onResponse", "response=" + response.toString());
                ChangeMobileRes res;
                try {
                    // If parsing throws BizException, only the stack trace is printed and the
                    // callback is never reached for this reply.
                    res = HttpJsonAdapter.getInstance().get(resStr, ChangeMobileRes.class);
                    UserMsgAction.this.callback.call(res);
                } catch (BizException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The callback receives either a ChangeMobileRes or a VolleyError for this
                // request, so the receiver has to check which type arrived.
                UserMsgAction.this.callback.call(error);
            }
        });
        RequestManager.getRequestQueue().add(request);
    }

    /**
     * 更新用户属性信息
     *
     * @param value
     * @param valueType 要修改的属性
     */
    public void updataUserInfo(String value, int valueType){
        // Starts as "nickname", and the default branch keeps it. So a valueType outside 100–116,
        // for example 99 or 117, updates the nickname with the given value. valueType 103 selects
        // "baseprice" and 105 selects "faceJPG".
        String valuename = "nickname";
        switch (valueType) {
            case 100://修改用户昵称
                valuename = "nickname";
                break;
            case 101://修改用户回拨号
                valuename = "answertel";
                break;
            case 102://修改用户介绍
                valuename = "summary";
                break;
            case 103://修改基础价格
                valuename = "baseprice";
                break;
            case 104://修改对应佣金比例
                valuename = "rate";
                break;
            case 105://修改用户头像
                valuename = "faceJPG";
                break;
            case 106://修改用户类别
                valuename = "typename";
                break;
            case 107://修改用户公司
                valuename = "company";
                break;
            case 108://修改用户职位
                valuename = "title";
                break;
            case 109://修改用户Specialty
                valuename = "specialty";
                break;
            case 110://修改用户简历
                valuename = "details";
                break;
            case 111://修改用户生日
                valuename = "birthday";
                break;
            case 112://修改用户性别
                valuename = "sex";
                break;
            case 113://修改用户QQ
                valuename = "qq";
                break;
            case 114://修改用户微博
                valuename = "weibo";
                break;
            case 115://修改开启的消息条数
                valuename = "enablemsgcount";
                break;
            case 116://修改提醒设置
                valuename = "warn";
                break;
            default:
                break;
        }
        // Posts to a fixed endpoint with a hand-built body, unlike the bean-based methods, where
        // the bean builds the URL.
        final String url = "http://api.service.example:58080/cgibinexpert/updateuserinfo";
        final JSONObject jsonObject = new JSONObject();
        // If a put throws JSONException, the stack trace is printed and the partly filled object
        // is still sent.
        try {
            jsonObject.put("userid",getUserId());
            jsonObject.put("mobile",getMobile());
            jsonObject.put("md5pwd", MD5.doMD5(getPassword(mContext) + md5_fix));
            jsonObject.put("valuename",valuename);
            jsonObject.put("value",value);
            // userType, system and version come from BaseAction and are sent with every profile
            // update.
            jsonObject.put("usertype", userType);
            jsonObject.put("system", system);
            jsonObject.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyLog.d(TAG, "RequestURl: " + url);
        MyLog.d(TAG, "postData: " + jsonObject.toString());
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String resStr = response.toString();
                MyLog.d("onResponse", "response=" + response.toString());
                CommonRes res;
                try {
                    res = HttpJsonAdapter.getInstance().get(resStr, CommonRes.class);
                    // The callback is null-checked here, so this update can run with no listener
                    // set.
                    if (UserMsgAction.this.callback != null) {
                        UserMsgAction.this.callback.call(res);
                    }
                } catch (BizException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            // On a transport error nothing is passed to the callback, so the caller hears only
            // about replies that parse successfully.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        RequestManager.getRequestQueue().add(request);
    }

    /**
     * 更新用户标签
     * @param type1
     * @param type2
     * @param type3
     * @param type4
     */
    public void updateExpertType(String type1,String type2,String type3,String type4){
        // Sends four tag slots, type1 to type4, in one body together with the credentials. With
        // org.json, putting a null value removes the key, so a null type is simply left out of the
        // body.
        final String url = "http://api.service.example:58080/cgibinexpert/updateexperttype";
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid",getUserId());
            jsonObject.put("mobile",getMobile());
            jsonObject.put("md5pwd", MD5.doMD5(getPassword(mContext) + md5_fix));
            jsonObject.put("type1",type1);
            jsonObject.put("type2",type2);
            jsonObject.put("type3",type3);
            jsonObject.put("type4",type4);
            jsonObject.put("usertype", userType);
            jsonObject.put("system", system);
            jsonObject.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyLog.d(TAG, "RequestURl: " + url);
        MyLog.d(TAG, "postData: " + jsonObject.toString());
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String resStr = response.toString();
                MyLog.d("onResponse", "response=" + response.toString());
                CommonRes res;
                try {
                    // Reply handling matches updataUserInfo: CommonRes goes to the callback only
                    // when one is set, and BizException is only printed.
                    res = HttpJsonAdapter.getInstance().get(resStr, CommonRes.class);
                    if (UserMsgAction.this.callback != null) {
                        UserMsgAction.this.callback.call(res);
                    }
                } catch (BizException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        RequestManager.getRequestQueue().add(request);
    }

    // 修改用户头像 jpg
    public void updataUserFaceJpg(String faceJpgByte) {
        // Uses the same "faceJPG" value name that updataUserInfo maps from valueType 105, but
        // builds the URL and body through UpdataUserInfoReq.
        UpdataUserInfoReq r = new UpdataUserInfoReq();
        r.setUserid(getUserId());
        r.setValuename("faceJPG");
        r.setValue(faceJpgByte);

        final String notUsed = 	"0";

        r.setMobile(getMobile());
        r.setMd5pwd(MD5.doMD5(getPassword(mContext) + md5_fix));
        r.setCode(notUsed);
        r.setMd5check(notUsed);
        r.setOpenid(notUsed);
        r.setWeiboid(notUsed);
        r.setWeibomd5check(notUsed);
        String RequestURl = r.generUrl();
        JSONObject jsonObject = r.getJsonObject();

        MyLog.d(TAG, "RequestURl: " + RequestURl);
        MyLog.d(TAG, "postData: " + jsonObject.toString());

        JsonObjectRequest request = new JsonObjectRequest(Method.POST, RequestURl, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The reply is only logged and the callback is not invoked, so callers of this
                // method receive no result.
                MyLog.d("onResponse", "response=" + response.toString());
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        RequestManager.getRequestQueue().add(request);
    }


    /**
     * 支付记录
     */
    public void getPayRecordReq() {
        // A GET request: the credentials travel only in the URL built by the bean, and no JSON
        // body is created.
        GetPayRecordReq r = new GetPayRecordReq();
        r.setUserid(getUserId());

        final String notUsed = 	"0";

        r.setMobile(getMobile());
        r.setMd5pwd(MD5.doMD5(getPassword(mContext) + md5_fix));
        r.setCode(notUsed);
        r.setMd5check(notUsed);
        r.setOpenid(notUsed);
        r.setWeiboid(notUsed);
        r.setWeibomd5check(notUsed);
        String RequestURl = r.generUrl();

        MyLog.d(TAG, "RequestURl: " + RequestURl);

        // The body argument is null because this is a GET.
        JsonObjectRequest request = new JsonObjectRequest(Method.GET, RequestURl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String resStr = response.toString();
                MyLog.d("onResponse", "response=" + response.toString());
                try {
                    GetPayRecordRes res = HttpJsonAdapter.getInstance().get(resStr, GetPayRecordRes.class);
                    // A null parse result is treated as a server-side failure. The "error" field
                    // is read from the raw reply and shown as a toast. If that field is missing,
                    // the JSONException is printed and nothing else happens.
                    if (res != null) {
                        UserMsgAction.this.callback.call(res);
                    } else {
                        try {
                            String error = response.getString("error");
                            showToast(mContext, error);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (BizException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport failures go to the callback as a VolleyError, next to the
                // GetPayRecordRes success type.
                UserMsgAction.this.callback.call(error);
            }
        });
        RequestManager.getRequestQueue().add(request);
    }

    /**
     * 消费记录
     */
    public void getConsumeRecord() {
        // Same credential set and GET shape as getPayRecordReq. The listener forwards whatever
        // HttpJsonAdapter returns to the callback.
        GetConsumeRecordReq r = new GetConsumeRecordReq();
        r.setUserid(getUserId());

        final String notUsed = 	"0";

        r.setMobile(getMobile());
        r.setMd5pwd(MD5.doMD5(getPassword(mContext) + md5_fix));
        r.setCode(notUsed);
        r.setMd5check(notUsed);
        r.setOpenid(notUsed);
        r.setWeiboid(notUsed);
        r.setWeibomd5check(notUsed);
        String RequestURl = r.generUrl();

        MyLog.d(TAG, "RequestURl: " + RequestURl);

        JsonObjectRequest request = new JsonObjectRequest(Method.GET, RequestURl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String resStr = response.toString();
                MyLog.d("onResponse", "response=" + response.toString());
                GetConsumeRecordRes res;
                try {
                    res = HttpJsonAdapter.getInstance().get(resStr, GetConsumeRecordRes.class);
                    UserMsgAction.this.callback.call(res);
                } catch (BizException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                UserMsgAction.this.callback.call(error);
            }
        });
        RequestManager.getRequestQueue().add(request);
    }

    /**
     * 消费评价
     *
     * @param comment
     * @param score
     */
    public void markConsume(String expertid, String fbillrecordid, String comment, String score) {
        // expertid and fbillrecordid identify the consumption being rated. comment and score are
        // passed through as strings, unchanged.
        MarkConsumeReq r = new MarkConsumeReq();
        r.setUserid(getUserId());
        r.setExpertid(expertid);
        r.setFbillrecordid(fbillrecordid);
        r.setComment(comment);
        r.setScore(score);

        final String notUsed = 	"0";

        r.setMobile(getMobile());
        r.setMd5pwd(MD5.doMD5(getPassword(mContext) + md5_fix));
        r.setCode(notUsed);
        r.setMd5check(notUsed);
        r.setOpenid(notUsed);
        r.setWeiboid(notUsed);
        r.setWeibomd5check(notUsed);
        // The URL and body are built after the placeholder fields are set, so the "0" values are
        // part of what is sent.
        String RequestURl = r.generUrl();
        JSONObject jsonObject = r.getJsonObject();

        MyLog.d(TAG, "RequestURl: " + RequestURl);
        MyLog.d(TAG, "postData: " + jsonObject.toString());

        JsonObjectRequest request = new JsonObjectRequest(Method.POST, RequestURl, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String resStr = response.toString();
                MyLog.d("onResponse", "response=" + response.toString());
                MarkConsumeRes res;
                try {
                    res = HttpJsonAdapter.getInstance().get(resStr, MarkConsumeRes.class);
                    UserMsgAction.this.callback.call(res);
                } catch (BizException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                UserMsgAction.this.callback.call(error);
            }
        });
        RequestManager.getRequestQueue().add(request);
    }

    // --------------------------------------------------------------微博操作-------------------------------------------------------------------------------//

    /**
     * 微博用户信息
     */
    public void getWeiboUserInfoReq(String access_token, String uid) {
        // access_token and uid are joined into the query without URL encoding, so both must
        // already be query-safe. An '&' in either would split the query differently.
        final String url = "https://api.weibo.com/2/users/show.json?" + "access_token=" + access_token + "&" + "uid=" + uid;
        JsonObjectRequest request = new JsonObjectRequest(Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String resStr = response.toString();
                        MyLog.e(TAG, "response=" + resStr);
                        // Parsing is done by the bean's own static parse rather than
                        // HttpJsonAdapter. When it returns null, the callback is not called at
                        // all.
                        WeiBoUserInfoBean userBean = WeiBoUserInfoBean.parse(response);
                        if (userBean != null) {
                            UserMsgAction.this.callback.call(userBean);
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                MyLog.e(TAG, "error=" + error.toString());
                UserMsgAction.this.callback.call(error);
            }
        });
        RequestManager.getRequestQueue().add(request);
    }

    /**
     * qq绑定
     */
    public void bindQqReq(String openid) {
        // Only the openid identifies the QQ account being bound. The user's own identity comes
        // from the stored credentials.
        BindQqReq r = new BindQqReq();

        r.setUserid(getUserId());
        r.setOpenid(openid);

        final String notUsed = 	"0";

        r.setMobile(getMobile());
        r.setMd5pwd(MD5.doMD5(getPassword(mContext) + md5_fix));
        r.setCode(RandsUtil.getRands());//不做验证传随机数
        r.setWeiboid(notUsed);
        // The Weibo fields get the placeholder because this request concerns only QQ.
        r.setWeibomd5check(notUsed);
        String RequestURl = r.generUrl();
        JSONObject jsonObject = r.getJsonObject();

        MyLog.d(TAG, "RequestURl: " + RequestURl);
        MyLog.d(TAG, "postdata: " + jsonObject.toString());

        JsonObjectRequest request = new JsonObjectRequest(Method.POST, RequestURl, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String resStr = response.toString();
                MyLog.d("onResponse", "response=" + response.toString());
                // 普通json解析
                BindQqRes res;
                try {
                    res = HttpJsonAdapter.getInstance().get(resStr, BindQqRes.class);
                    // BindQqRes reaches the callback only when HttpJsonAdapter parses without a
                    // BizException.
                    UserMsgAction.this.callback.call(res);
                } catch (BizException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                UserMsgAction.this.callback.call(error);
            }
        });
        RequestManager.getRequestQueue().add(request);
    }

    /**
     * 解绑qq
     */
    public void unBindQqReq() {
        // No QQ identifier is supplied for unbinding. Every identity field is "0", so the request
        // carries only the user id and credentials.
        UnBindQqReq r = new UnBindQqReq();

        r.setUserid(getUserId());

        final String notUsed = 	"0";

        r.setMobile(getMobile());
        r.setMd5pwd(MD5.doMD5(getPassword(mContext) + md5_fix));
        r.setCode(notUsed);
        r.setMd5check(notUsed);
        r.setOpenid(notUsed);
        r.setWeiboid(notUsed);
        r.setWeibomd5check(notUsed);
        String RequestURl = r.generUrl();
        JSONObject jsonObject = r.getJsonObject();

        MyLog.d(TAG, "RequestURl: " + RequestURl);
        MyLog.d(TAG, "postdata: " + jsonObject.toString());

        JsonObjectRequest request = new JsonObjectRequest(Method.POST, RequestURl, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String resStr = response.toString();
                MyLog.d("onResponse", "response=" + response.toString());
                // 普通json解析
                UnBindQQRes res;
                try {
                    res = HttpJsonAdapter.getInstance().get(resStr, UnBindQQRes.class);
                    UserMsgAction.this.callback.call(res);
                } catch (BizException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                UserMsgAction.this.callback.call(error);
            }
        });
        RequestManager.getRequestQueue().add(request);
    }

    /**
     * 微博绑定
     */
    public void bindWeiBoReq(String weiboid) {
        // Mirrors bindQqReq, with the Weibo id as the identity being bound and the QQ openid set
        // to the placeholder.
        BindWeiboReq r = new BindWeiboReq();

        r.setUserid(getUserId());
        r.setWeiboid(weiboid);

        final String notUsed = 	"0";

        r.setMobile(getMobile());
        r.setMd5pwd(MD5.doMD5(getPassword(mContext) + md5_fix));
        // As in bindQqReq, the code is a fresh random value rather than a user-entered
        // verification code.
        r.setCode(RandsUtil.getRands());//不做验证传随机数
        r.setOpenid(notUsed);
        r.setMd5check(notUsed);
        String RequestURl = r.generUrl();
        JSONObject jsonObject = r.getJsonObject();

        MyLog.d(TAG, "RequestURl: " + RequestURl);
        MyLog.d(TAG, "postdata: " + jsonObject.toString());

        JsonObjectRequest request = new JsonObjectRequest(Method.POST, RequestURl, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String resStr = response.toString();
                MyLog.d("onResponse", "response=" + response.toString());
                // 普通json解析
                BindWeiBoRes res;
                try {
                    res = HttpJsonAdapter.getInstance().get(resStr, BindWeiBoRes.class);
                    UserMsgAction.this.callback.call(res);
                } catch (BizException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                UserMsgAction.this.callback.call(error);
            }
        });
        RequestManager.getRequestQueue().add(request);
    }

    /**
     * 微博解除绑定
     */
    public void unBindWeiBoReq() {
        // Like unBindQqReq, every identity field is "0" and only the user's credentials identify
        // what to unbind.
        UnBindWeiboReq r = new UnBindWeiboReq();

        r.setUserid(getUserId());

        final String notUsed = 	"0";

        r.setMobile(getMobile());
        r.setMd5pwd(MD5.doMD5(getPassword(mContext) + md5_fix));
        r.setCode(notUsed);
        r.setMd5check(notUsed);
        r.setOpenid(notUsed);
        r.setWeiboid(notUsed);
        r.setWeibomd5check(notUsed);
        String RequestURl = r.generUrl();
        JSONObject jsonObject = r.getJsonObject();

        MyLog.d(TAG, "RequestURl: " + RequestURl);
        MyLog.d(TAG, "postdata: " + jsonObject.toString());

        JsonObjectRequest request = new JsonObjectRequest(Method.POST, RequestURl, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String resStr = response.toString();
                MyLog.d("onResponse", "response=" + response.toString());
                // 普通json解析
                UnBindWeiBoRes res;
                try {
                    res = HttpJsonAdapter.getInstance().get(resStr, UnBindWeiBoRes.class);
                    UserMsgAction.this.callback.call(res);
                } catch (BizException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                UserMsgAction.this.callback.call(error);
            }
        });
        RequestManager.getRequestQueue().add(request);
    }

    // --------------------------------------------------------------任务-------------------------------------------------------------------------------//

    /**
     * 获取可以完成的任务列表
     */
    public void getMissionReq(short mission) {
        // The mission code is not sent to the server. It is only handed to the listeners so the
        // reply can be told apart later. The query values are appended raw, in the order version,
        // system, usertype, userid.
        StringBuilder urlBuilder = new StringBuilder("http://api.service.example:58080/cgibinexpert/getmission?");
        urlBuilder.append("version=").append(version)
                .append("&system=").append(system)
                .append("&usertype=").append(userType)
                .append("&userid=").append(getUserId());

        String RequestURl = urlBuilder.toString();

        MyLog.d(TAG, "RequestURl: " + RequestURl);

        // The caller's mission code must be one that requestSuccess handles (1 here) for a parsed
        // result to reach the callback.
        JsonObjectRequest req = new JsonObjectRequest(Method.GET, RequestURl, null, new JsonObjectListener(mission),
                new RequestErrorListener(mission));
        // setShouldCache(true) lets Volley store this GET reply and serve it from its cache.
        req.setShouldCache(true);
        RequestManager.getRequestQueue().add(req);

    }

    /**
     * 完成任务
     */
    public void finishMissionReq(short mission, String missionid) {
        FinishMissionReq r = new FinishMissionReq();

        r.setUserid(getUserId());

        // The IMEI is read through mContext, so this depends on getInstance having supplied a
        // context.
        r.setIMEI(PhoneUtil.getIMEI(mContext));
        r.setMissionid(missionid);

        final String notUsed = 	"0";

        r.setMobile(getMobile());
        r.setMd5pwd(MD5.doMD5(getPassword(mContext) + md5_fix));
        r.setCode(notUsed);
        r.setMd5check(notUsed);
        r.setOpenid(notUsed);
        r.setWeiboid(notUsed);
        r.setWeibomd5check(notUsed);
        String RequestURl = r.generUrl();
        JSONObject jsonObject = r.getJsonObject();

        MyLog.d(TAG, "RequestURl: " + RequestURl);
        MyLog.d(TAG, "postdata: " + jsonObject.toString());

        // Same mission-based routing as getMissionReq, but as a POST with the bean's body.
        // requestSuccess maps code 2 to FinishMissionRes.
        JsonObjectRequest req = new JsonObjectRequest(Method.POST, RequestURl, jsonObject, new JsonObjectListener(mission),
                new RequestErrorListener(mission));
        RequestManager.getRequestQueue().add(req);
    }

    /**
     * 我的收入
     */
    public void getMyIncomeReq(short mission) {

        // All credentials go in the query string. Unlike getMissionReq, usertype and system are
        // the literals "2" and "android" here, while version still comes from the field.
        String url = "http://api.service.example:58080/cgibinexpert/getbillrecord?userid=" + getUserId() + "&mobile="
                + getMobile() + "&md5pwd=" + MD5.doMD5(getPassword(mContext) + md5_fix) + "&usertype=2&system=android&version="
                + version;

        // The logged copy masks the password hash. The regex matches from "md5pwd=" up to the next
        // '&', so "md5pwd=ab12&usertype=2" is logged as "md5pwd=***&usertype=2".
        MyLog.d(TAG, "RequestURl: " + url.replaceAll("md5pwd=[^&]*", "md5pwd=***"));

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new JsonObjectListener(mission), new RequestErrorListener(mission));
        RequestManager.getRequestQueue().add(request);
    }

    public void startWithDrawCashHistoryReq(short mission) {
        // The credentials appear twice, in the query string of this URL and in the params map
        // below, and both are sent with the POST.
        String urlStr = "http://api.service.example:58080/cgibinexpert/getwithdrawcash?userid=" + getUserId() + "&mobile=" + getMobile() + "&md5pwd=" + MD5.doMD5(getPassword(mContext) + md5_fix)
                + "&usertype=2&system=android&version=" + version;
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", getUserId());

        params.put("mobile", getMobile());
        params.put("md5pwd", MD5.doMD5(getPassword(mContext) + md5_fix));

        params.put("usertype", userType);
        params.put("system", system);
        params.put("version", version);


        MyLog.d(TAG, "RequestURl: " + urlStr);
        MyLog.d(TAG, "postdata: " + params.toString());

        // A StringRequest is used because a successful body is a JSON array rather than an object,
        // as parsed below.
        StringRequest stringRequest = new StringRequest(Method.POST, urlStr, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                MyLog.d("onResponse", "response=" + response.toString());
                // This is a plain substring test on the raw text, so any body containing "error"
                // anywhere counts as "no records." For example, {"error":"x"} leads to the
                // message, while [] is parsed as an empty array.
                if (response.contains("error")) {
                    // In this case the callback receives a String, and otherwise a JSONArray, so
                    // receivers must handle both types.
                    callback.call("您没有申请记录");
                } else {
                    try {
                        JSONArray array = new JSONArray(response);
                        callback.call(array);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // The form parameters are attached before the request is enqueued, so they go out with the
        // POST.
        stringRequest.setParams(params);
        RequestManager.getRequestQueue().add(stringRequest);
    }

    public void startWithDrawCashReq(short mission, String money) {
        // The URL ends in "?" with no query. The amount and credentials travel only in the JSON
        // body, and money is sent as the caller's string, unchanged.
        final String url = "http://api.service.example:58080/cgibinexpert/withdrawcash?";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", getUserId());

            jsonObject.put("mobile", getMobile());
            jsonObject.put("md5pwd", MD5.doMD5(getPassword(mContext) + md5_fix));

            jsonObject.put("usertype", userType);
            jsonObject.put("money", money);
            jsonObject.put("system", system);
            jsonObject.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyLog.d(TAG, "RequestURl: " + url);
        MyLog.d(TAG, "postdata: " + jsonObject.toString());

        // The reply is routed by mission code. requestSuccess parses code 8 as CommonRes.
        JsonObjectRequest request =
                new JsonObjectRequest(Method.POST, url, jsonObject, new JsonObjectListener(mission), new RequestErrorListener(mission));

        RequestManager.getRequestQueue().add(request);
    }

    /**
     * Turns a JSONObject reply into the response bean chosen by the mission code and passes it to
     * the callback. The codes match those given to JsonObjectListener by the mission-based
     * methods: 1 gets the mission list, 2 finishes a mission, 6 is income and 8 is withdrawal.
     */
    @Override
    protected void requestSuccess(short MISSION, JSONObject response) {
        try {
            MyLog.d("onResponse", "response=" + response.toString());
            // Codes without a case, such as 3 or 7, fall to the default branch, and their reply is
            // dropped without reaching the callback.
            switch (MISSION) {
                // 获取任务
                case 1:
                    GetMissionRes getMissionRes = HttpJsonAdapter.getInstance().get(response.toString(), GetMissionRes.class);
                    callback.call(getMissionRes);
                    break;
                // 完成任务
                case 2:
                    FinishMissionRes finishMissionRes = HttpJsonAdapter.getInstance().get(response.toString(), FinishMissionRes.class);
                    callback.call(finishMissionRes);
                    break;
                case 6:
                    IncomeRes myIncomeRes = HttpJsonAdapter.getInstance().get(response.toString(), IncomeRes.class);
                    callback.call(myIncomeRes);
                    break;
                case 8:
                    CommonRes withdrawRes = HttpJsonAdapter.getInstance().get(response.toString(), CommonRes.class);
                    callback.call(withdrawRes);
                    break;
                default:
                    break;
            }
        } catch (BizException e1) {
            e1.printStackTrace();

        }
    }

    @Override
    protected void requestError(short MISSION, VolleyError error) {

    }
}
