/*
 * Holds one question reply: content carries the problem id, category, optional title image, stem
 * text, worker_answer, real_answer and the option list. The outer bean and every nested class are
 * Serializable so the whole object graph can be written with Java serialization; a field whose
 * type is not Serializable would make that fail. Unlike OptionBean, the nested content has
 * setters, so code can change its values after parsing.
 */
package com.aldafen.knowledge.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 选择题（单选/多选/问答），cmd 628 的回复中 category 不是 "3"、"5" 时按此解析。
 */
public class QuestionBean implements Serializable {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean implements Serializable {

        private String problem_id;
        private String category;
        private String title_image;
        private String content;
        private String worker_answer;
        private String real_answer;
        /**
         * Serializing content needs the List implementation held here to be Serializable as well,
         * not only OptionBean, because setOption accepts any list.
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

        public List<OptionBean> getOption() {
            return option;
        }

        public void setOption(List<OptionBean> option) {
            this.option = option;
        }

        /**
         * Serializable: the options of a multiple-choice question are kept in the answer sheet
         * (PracticeVo), which is written with Java serialization.
         */
        public static class OptionBean implements Serializable {

            /**
             * OptionBean is read-only: title, content and image come only from parsing, and any
             * key absent from the reply leaves its field null.
             */
            private String title;
            private String content;
            private String image;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
