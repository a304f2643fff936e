/*
 * Carries the object-storage upload settings (an access id and key, an endpoint, a bucket name and
 * a path) nested under content. Both classes are Serializable, so the whole value can be stored
 * and read back at once. They expose getters only, so the fields are filled by deserialization.
 */
package com.aldafen.library.entity;

import java.io.Serializable;

/**
 * 阿里云OSS上传配置（cmd 537），由@Prefs保存在"ossConfig"中
 */
public class OssBean implements Serializable {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean implements Serializable {

        private String OSS_ACCESS_ID;
        private String OSS_ACCESS_KEY;
        private String OSS_ENDPOINT;
        private String OSS_TEST_BUCKET;
        private String PATH;

        public String getOSS_ACCESS_ID() {
            return OSS_ACCESS_ID;
        }

        public String getOSS_ACCESS_KEY() {
            return OSS_ACCESS_KEY;
        }

        public String getOSS_ENDPOINT() {
            return OSS_ENDPOINT;
        }

        public String getOSS_TEST_BUCKET() {
            return OSS_TEST_BUCKET;
        }

        public String getPATH() {
            return PATH;
        }
    }
}
