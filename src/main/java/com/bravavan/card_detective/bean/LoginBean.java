package com.bravavan.card_detective.bean;

/**
 * Log-in reply: the session token and the user's profile.
 */
public class LoginBean {
    public String token;
    /**
     * Shares the profile type nested in UserInforBean.
     */
    public UserInforBean.UserInfoBean userInfo;

    public String getToken() {
        return token;
    }

    public UserInforBean.UserInfoBean getUserInfo() {
        return userInfo;
    }
}
