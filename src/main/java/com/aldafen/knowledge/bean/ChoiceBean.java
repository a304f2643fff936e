/*
 * Carries one option of a choice question together with the question's category, real_answer and
 * worker_answer, so a single row object holds everything an option list needs to draw it. Every
 * field is a plain String with a getter and a setter.
 */
package com.aldafen.knowledge.bean;

/**
 * 选择题的一个选项，连同题目的类别、正确答案和作答，供选项列表绑定。
 */
public class ChoiceBean {

    private String title;
    private String content;
    private String img;
    private String category;
    private String real_answer;
    private String worker_answer;

    /**
     * title has only a setter, so nothing in this class can read it back.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getReal_answer() {
        return real_answer;
    }

    public void setReal_answer(String real_answer) {
        this.real_answer = real_answer;
    }

    public String getWorker_answer() {
        return worker_answer;
    }

    public void setWorker_answer(String worker_answer) {
        this.worker_answer = worker_answer;
    }
}
