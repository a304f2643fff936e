/*
 * Holds the reply for one exam question: status, message and a ContentBean with the question's
 * sort value, category, text, optional title image, the right answer, the user's answer and a list
 * of options. Each option has a title, choice text and image. Every nested type is Serializable.
 */
package com.aldafen.user.bean;

import java.io.Serializable;
import java.util.List;

/**
 * cmd 632: one question of a past exam with the right answer and the user's answer.
 */
public class QuestionBean implements Serializable {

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

        /**
         * sort is a string, so ordering questions by it compares text: "10" sorts before "2".
         */
        private String sort;
        private String category;
        private String subContent;
        private String title_image;
        /**
         * Both answers are plain strings, and no method here compares them. Whether the user was
         * right is decided elsewhere.
         */
        private String real_answer;
        private String worker_answer;
        /**
         * Options keep the order of the list they came in, and each may have text, an image or
         * both.
         */
        private List<OptionBean> option;

        public String getSort() {
            return sort;
        }

        public String getCategory() {
            return category;
        }

        public String getSubContent() {
            return subContent;
        }

        public String getTitle_image() {
            return title_image;
        }

        public String getReal_answer() {
            return real_answer;
        }

        public String getWorker_answer() {
            return worker_answer;
        }

        public List<OptionBean> getOption() {
            return option;
        }

        public static class OptionBean implements Serializable {

            private String title;
            private String choiceContent;
            private String image;

            public String getTitle() {
                return title;
            }

            public String getChoiceContent() {
                return choiceContent;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
