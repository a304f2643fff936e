/*
 * Parses the count reply: content gives how many questions there are, the per-question results
 * used when reviewing, and the time left.
 */
package com.aldafen.knowledge.bean.examination;

import java.util.List;

/**
 * cmd 630 的回复：题目数量、每题对错（回顾用）和剩余考试时间（毫秒，0 表示不变）。
 */
public class NumBean {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private int num;
        private List<IsTrueBean> is_true;
        /**
         * time_flag is an int of milliseconds; 0 means the remaining time stays as it is, and
         * since the field is primitive a missing key reads the same way.
         */
        private int time_flag;

        public int getNum() {
            return num;
        }

        public List<IsTrueBean> getIs_true() {
            return is_true;
        }

        public int getTime_flag() {
            return time_flag;
        }

        /**
         * 一题的结果：is_true "1" 答对，"2" 答错，"0" 未答；sort 是题号。
         */
        public static class IsTrueBean {

            private String is_true;
            private String sort;

            public String getIs_true() {
                return is_true;
            }

            public String getSort() {
                return sort;
            }
        }
    }
}
