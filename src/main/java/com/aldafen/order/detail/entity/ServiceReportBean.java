/*
 * Holds a reply whose content is a single string, the report address, alongside the usual status
 * and message.
 */
package com.aldafen.order.detail.entity;

import java.io.Serializable;

/**
 * 服务报告应答：content 为报告 PDF 的地址。
 */
public class ServiceReportBean implements Serializable {

    private int status;
    private String msg;
    private String content;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getContent() {
        return content;
    }
}
