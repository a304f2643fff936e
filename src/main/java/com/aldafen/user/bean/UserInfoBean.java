/*
 * Holds the logged-in user's profile reply: status, message and a ContentBean with position,
 * csm_no, service phone, name, company, two validity times and wx_pic. Every field is a string,
 * and only getters exist. Both levels are Serializable, so the reply can be serialized whole.
 */
package com.aldafen.user.bean;

import java.io.Serializable;

/**
 * cmd 800: the logged-in user's personal info.
 */
public class UserInfoBean implements Serializable {

    private int status;
    private String msg;
    private ContentBean content;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean implements Serializable {

        private String position;
        private String csm_no;
        private String service_phone;
        private String name;
        private String company;
        /**
         * Both validity times are raw strings. DateFormatUtils.str2Long turns them into
         * milliseconds only if they use its yyyy-MM-dd or yyyy-MM-dd HH:mm pattern, and otherwise
         * it returns 0.
         */
        private String begindatetime;
        private String enddatetime;
        private String wx_pic;

        public String getPosition() {
            return position;
        }

        public String getCsm_no() {
            return csm_no;
        }

        public String getService_phone() {
            return service_phone;
        }

        public String getName() {
            return name;
        }

        public String getCompany() {
            return company;
        }

        public String getBegindatetime() {
            return begindatetime;
        }

        public String getEnddatetime() {
            return enddatetime;
        }

        public String getWx_pic() {
            return wx_pic;
        }
    }
}
