/*
 * Login result holding a status, message, user id and token; Serializable so it can be cached and
 * restored.
 */
package com.aldafen.library.entity;

import java.io.Serializable;

/**
 * 登录返回的用户（cmd 2），缓存在ArmsCache的"user"中
 */
public class User implements Serializable {

    private int status;
    private String msg;
    private String uid;
    private String token;

    /**
     * Sets status to 1 and leaves msg null.
     */
    public User(String uid, String token) {
        this.status = 1;
        this.uid = uid;
        this.token = token;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
