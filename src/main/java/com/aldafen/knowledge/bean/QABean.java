package com.aldafen.knowledge.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Q&A (cmd 600): {content:[{question, answer}]}; the answer is HTML. ContentBean goes to
 * QADetailActivity as the "data" extra, so it stays Serializable.
 */
public class QABean {

    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean implements Serializable {
        private String question;
        private String answer;

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
