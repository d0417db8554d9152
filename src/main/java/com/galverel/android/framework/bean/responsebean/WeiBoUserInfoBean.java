/*
 * Builds the profile from the users/show JSON by hand rather than by reflection, and keeps only
 * the id, the screen name and the avatar URL.
 */
package com.galverel.android.framework.bean.responsebean;

import org.json.JSONObject;

/**
 * 微博用户信息 (users/show 接口的返回)
 */
public class WeiBoUserInfoBean {
    private String idstr;
    private String screen_name;
    private String profile_image_url;

    /**
     * 解析 users/show 的返回；没有用户id时返回 null
     */
    public static WeiBoUserInfoBean parse(JSONObject jsonObject) {
        // optString with a "" default makes a missing id and an empty id fail the same length
        // check, so callers get null instead of a bean without an id.
        if (jsonObject == null || jsonObject.optString("idstr", "").length() == 0) {
            return null;
        }
        WeiBoUserInfoBean bean = new WeiBoUserInfoBean();
        bean.idstr = jsonObject.optString("idstr", "");
        // A missing name or avatar URL becomes "", never null.
        bean.screen_name = jsonObject.optString("screen_name", "");
        bean.profile_image_url = jsonObject.optString("profile_image_url", "");
        return bean;
    }
}
