/*
 * Wraps a list of course entries. The outer reply carries cmd, uid, status and msg beside a
 * ContentBean holding the integer wd and a list of ListBean entries. Each entry has the same
 * fields as CourseDetailBean's ListBean, minus type and recommend, plus an integer complete. All
 * levels implement Serializable and hold no shared state; they have no logic beyond getters and
 * setters.
 */
package com.aldafen.knowledge.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 知识模块的课程列表
 */

public class CourseListBean implements Serializable {

    /**
     * Primitive ints read 0 when never set, so an unset status looks the same as a status of 0.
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
         * An int, so it reads 0 when never set.
         */
        private int wd;
        /**
         * list stays null until setList is called; callers should treat null and an empty list as
         * separate states.
         */
        private List<ListBean> list;

        public int getWd() {
            return wd;
        }

        public void setWd(int wd) {
            this.wd = wd;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Entries define no equals or hashCode, so two entries with the same id are different
         * objects in sets and maps; removing duplicates must compare ids explicitly.
         */
        public static class ListBean implements Serializable{

            private String id;
            private String name;
            private String content;
            private String train_time;
            private String memo;
            private String label;
            private String image;
            /**
             * The fid ids and their names are separate strings, set independently; nothing checks
             * that each pair matches.
             */
            private String one_fid;
            private String two_fid;
            private String three_fid;
            private String one_fid_name;
            private String two_fid_name;
            private String three_fid_name;
            /**
             * complete reads 0 when never set, and the class places no range on it.
             */
            private int complete;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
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

            public int getComplete() {
                return complete;
            }

            public void setComplete(int complete) {
                this.complete = complete;
            }
            /**
             * name's accessors sit after complete rather than next to the field, but name is an
             * ordinary string property like the others.
             */
            public void setName(String name) {
                this.name = name;
            }
            public String getName() {
                return name;
            }
        }
    }
}
