/*
 * Response of a menu-permission query: a status code and a content string, exposed through getters
 * only.
 */
package com.aldafen.library.entity;

/**
 * 工单菜单权限（cmd 588）：content 1-4
 */
public class OrderPermissionResp {

    private int status;
    private String content;

    public int getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }
}
