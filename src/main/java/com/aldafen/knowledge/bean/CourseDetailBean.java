/*
 * Wraps one detail record. The outer reply carries cmd, uid, status and msg beside a ContentBean,
 * whose single ListBean holds the record's text fields, three fid ids with matching fid names, and
 * an integer recommend. All three levels implement Serializable, so a whole reply can go through
 * Java serialization in one piece. None of them declares a serialVersionUID, so the runtime
 * derives one from the class shape, and adding or removing a field makes earlier serialized forms
 * unreadable. Nothing here validates input or shares state; each getter returns exactly what its
 * setter stored.
 */
package com.aldafen.knowledge.bean;

import java.io.Serializable;

/**
 * 知识模块的详情bean
 */

public class CourseDetailBean implements Serializable {

    /**
     * Primitive ints default to 0, so a status that was never set cannot be told apart from a
     * status of 0.
     */
    private int cmd;
    private int uid;
    private int status;
    private ContentBean content;
    private String msg;

    public int getCmd() {
        return cmd;
    }

    public int getUid() {
        return uid;
    }

    public int getStatus() {
        return status;
    }

    public ContentBean getContent() {
        return content;
    }

    public String getMsg() {
        return msg;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class ContentBean implements Serializable{

        /**
         * Despite its name, list holds one ListBean rather than a collection, so code written for
         * CourseListBean's list cannot be reused here unchanged.
         */
        private ListBean list;

        public ListBean getList() {
            return list;
        }

        public void setList(ListBean list) {
            this.list = list;
        }

        public static class ListBean implements Serializable{

            /**
             * Ids are strings, so comparisons must use equals rather than ==, and any numeric use
             * needs parsing.
             */
            private String id;
            private String name;
            private String type;
            private String content;
            private String train_time;
            private String memo;
            private String label;
            private String image;
            /**
             * The fid ids and fid names are set independently; the class does not check that
             * one_fid agrees with one_fid_name, or the same for the two_ and three_ pairs.
             */
            private String one_fid;
            private String two_fid;
            private String three_fid;
            private String one_fid_name;
            private String two_fid_name;
            private String three_fid_name;
            /**
             * recommend is the only numeric field of the record, and it reads 0 when never set.
             */
            private int recommend;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getTrain_time() {
                return train_time;
            }

            public void setTrain_time(String train_time) {
                this.train_time = train_time;
            }

            public String getMemo() {
                return memo;
            }

            public void setMemo(String memo) {
                this.memo = memo;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getOne_fid() {
                return one_fid;
            }

            public void setOne_fid(String one_fid) {
                this.one_fid = one_fid;
            }

            public String getTwo_fid() {
                return two_fid;
            }

            public void setTwo_fid(String two_fid) {
                this.two_fid = two_fid;
            }

            public String getThree_fid() {
                return three_fid;
            }

            public void setThree_fid(String three_fid) {
                this.three_fid = three_fid;
            }

            public String getOne_fid_name() {
                return one_fid_name;
            }

            public void setOne_fid_name(String one_fid_name) {
                this.one_fid_name = one_fid_name;
            }

            public String getTwo_fid_name() {
                return two_fid_name;
            }

            public void setTwo_fid_name(String two_fid_name) {
                this.two_fid_name = two_fid_name;
            }

            public String getThree_fid_name() {
                return three_fid_name;
            }

            public void setThree_fid_name(String three_fid_name) {
                this.three_fid_name = three_fid_name;
            }

            public int getRecommend() {
                return recommend;
            }

            public void setRecommend(int recommend) {
                this.recommend = recommend;
            }

            /**
             * Dumps every field in declaration order on one line. A null string prints as null
             * inside the quotes, for example id='null', while recommend prints unquoted, for
             * example recommend=0.
             */
            @Override
            public String toString() {
                return "ListBean{" +
                        "id='" + id + '\'' +
                        ", name='" + name + '\'' +
                        ", type='" + type + '\'' +
                        ", content='" + content + '\'' +
                        ", train_time='" + train_time + '\'' +
                        ", memo='" + memo + '\'' +
                        ", label='" + label + '\'' +
                        ", image='" + image + '\'' +
                        ", one_fid='" + one_fid + '\'' +
                        ", two_fid='" + two_fid + '\'' +
                        ", three_fid='" + three_fid + '\'' +
                        ", one_fid_name='" + one_fid_name + '\'' +
                        ", two_fid_name='" + two_fid_name + '\'' +
                        ", three_fid_name='" + three_fid_name + '\'' +
                        ", recommend=" + recommend +
                        '}';
            }
        }
    }
}
