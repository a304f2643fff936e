/*
 * Models an app-update response as plain Serializable beans: an envelope of cmd, msg, status and
 * uid wrapping a ContentBean with version name, an int upgrade value and an upgrade URL. The
 * accessors do no validation, so content and the strings can be null.
 */
package com.aldafen.truliva.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding
 * or renaming a field breaks reading of previously serialized instances.
 */
public class AppUpdate implements Serializable {

    private int cmd;
    private ContentBean content;
    private String msg;
    private int status;
    private int uid;

    public int getCmd() {
        return cmd;
    }

    public ContentBean getContent() {
        return content;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public int getUid() {
        return uid;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public static class ContentBean implements Serializable {

        /**
         * These field names start with capitals while the getters use getAppVersionName. A mapper
         * that works by field name expects the key AppVersionName, while a bean-property mapper
         * expects appVersionName.
         */
        private String AppVersionName;
        private int AppVersionUpgrade;
        private String AppVersionUpgradeUrl;

        public String getAppVersionName() {
            return AppVersionName;
        }

        public int getAppVersionUpgrade() {
            return AppVersionUpgrade;
        }

        public String getAppVersionUpgradeUrl() {
            return AppVersionUpgradeUrl;
        }

        public void setAppVersionName(String AppVersionName) {
            this.AppVersionName = AppVersionName;
        }

        public void setAppVersionUpgrade(int AppVersionUpgrade) {
            this.AppVersionUpgrade = AppVersionUpgrade;
        }

        public void setAppVersionUpgradeUrl(String AppVersionUpgradeUrl) {
            this.AppVersionUpgradeUrl = AppVersionUpgradeUrl;
        }
    }
}
