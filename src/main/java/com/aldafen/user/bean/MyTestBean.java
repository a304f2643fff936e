/*
 * Holds one page of exam history: status, message and a list of past exams. Each exam has an id,
 * name, date, four score fields and a per-question result list. Every nested type is Serializable,
 * so the whole page can be serialized.
 */
package com.aldafen.user.bean;

import java.io.Serializable;
import java.util.List;

/**
 * cmd 631: one page of the user's past exams, each with the result of every question in trueBeans
 * (is_true "1" correct, "2" wrong, anything else blank).
 */
public class MyTestBean implements Serializable {

    private int status;
    private String msg;
    private List<ContentBean> content;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean implements Serializable {

        private String id;
        private String name;
        private String date;
        /**
         * achievement, pass, clear and total are all strings, so any comparison or arithmetic on
         * them needs parsing first.
         */
        private String achievement;
        private String pass;
        private String clear;
        private String total;
        /**
         * One TrueBean per question, in list order. A list that was never filled stays null, so
         * callers must check before iterating.
         */
        private List<TrueBean> trueBeans;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDate() {
            return date;
        }

        public String getAchievement() {
            return achievement;
        }

        public String getPass() {
            return pass;
        }

        public String getClear() {
            return clear;
        }

        public String getTotal() {
            return total;
        }

        public List<TrueBean> getTrueBeans() {
            return trueBeans;
        }

        public static class TrueBean implements Serializable {

            /**
             * Kept as a string, so "1" and the number 1 do not compare equal.
             */
            private String is_true;

            public String getIs_true() {
                return is_true;
            }
        }
    }
}
