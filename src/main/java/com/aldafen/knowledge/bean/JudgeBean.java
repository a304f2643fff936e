/*
 * Holds one true/false question: the outer reply's cmd, uid, status and msg, plus a ContentBean
 * with the question id, category, remaining time, image, text, the worker's answer, the real
 * answer, a sort value, an exam status and a list of OptionBean entries. It has the same fields as
 * FillBean's ContentBean, except that each option is wrapped in an object carrying a title. Every
 * level implements Serializable, including OptionBean, so a whole reply serializes in one piece.
 */
package com.aldafen.knowledge.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 判断题
 */

public class JudgeBean implements Serializable {

    /**
     * Primitive ints read 0 when never set, so an unset status looks the same as 0.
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

    public static class ContentBean implements Serializable {

        private String problem_id;
        private String category;
        /**
         * remain_time reads 0 when never set; no unit or bound is enforced.
         */
        private int remain_time;
        private String title_image;
        private String content;
        /**
         * worker_answer and real_answer are independent strings, null until set; any grading must
         * compare them with equals after a null check.
         */
        private String worker_answer;
        private String real_answer;
        /**
         * A string sort value orders lexicographically, so "10" precedes "9" unless it is parsed.
         */
        private String sort;
        private int exam_status;
        /**
         * option stays null until set; each entry's text is reached through getTitle, not
         * directly.
         */
        private List<OptionBean> option;

        public String getProblem_id() {
            return problem_id;
        }

        public void setProblem_id(String problem_id) {
            this.problem_id = problem_id;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public int getRemain_time() {
            return remain_time;
        }

        public void setRemain_time(int remain_time) {
            this.remain_time = remain_time;
        }

        public String getTitle_image() {
            return title_image;
        }

        public void setTitle_image(String title_image) {
            this.title_image = title_image;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getWorker_answer() {
            return worker_answer;
        }

        public void setWorker_answer(String worker_answer) {
            this.worker_answer = worker_answer;
        }

        public String getReal_answer() {
            return real_answer;
        }

        public void setReal_answer(String real_answer) {
            this.real_answer = real_answer;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public int getExam_status() {
            return exam_status;
        }

        public void setExam_status(int exam_status) {
            this.exam_status = exam_status;
        }

        public List<OptionBean> getOption() {
            return option;
        }

        public void setOption(List<OptionBean> option) {
            this.option = option;
        }

        /**
         * A single option, holding only its title; it has no equals, so options compare by
         * identity.
         */
        public static class OptionBean implements Serializable {

            private String title;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
