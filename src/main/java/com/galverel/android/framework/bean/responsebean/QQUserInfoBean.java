package com.galverel.android.framework.bean.responsebean;

/**
 * QQ登陆用户的资料 (昵称, 头像)
 */
public class QQUserInfoBean {
    private String nickname;
    private String figureurl_qq_2;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFigureurl_qq_2() {
        return figureurl_qq_2;
    }

    public void setFigureurl_qq_2(String figureurl_qq_2) {
        this.figureurl_qq_2 = figureurl_qq_2;
    }
}
