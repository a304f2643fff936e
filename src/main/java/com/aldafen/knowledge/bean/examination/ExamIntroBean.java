/*
 * Carries the introduction shown before an exam: goal, question types, score, duration and the
 * state flags that decide which action the page offers.
 */
package com.aldafen.knowledge.bean.examination;

/**
 * 考试简介（cmd 624）：考试目标、题型、分值、时长（毫秒），资质考试的状态 examFlag（1 开始或重考，
 * 2 查看成绩）、模拟考试的状态 mn_over（1 已交卷可回顾，2 开始考试），以及能否进入考试和不能时的提示。
 */
public class ExamIntroBean {

    private String category;
    private String score;
    /**
     * time is a duration in milliseconds held in an int, so it can reach at most
     * Integer.MAX_VALUE, about 24.8 days.
     */
    private int time;
    private String target;
    /**
     * examFlag and mn_over are boxed Integers, so a reply without the key leaves them null rather
     * than 0, and unboxing them then throws NullPointerException.
     */
    private Integer examFlag;
    private Integer mn_over;
    /**
     * canStart is read through canStartExam rather than a getter named after the field, and stays
     * false when never set.
     */
    private boolean canStart;
    private String message;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public Integer getExamFlag() {
        return examFlag;
    }

    public void setExamFlag(Integer examFlag) {
        this.examFlag = examFlag;
    }

    public Integer getMn_over() {
        return mn_over;
    }

    public void setMn_over(Integer mn_over) {
        this.mn_over = mn_over;
    }

    public void setCanStart(boolean canStart) {
        this.canStart = canStart;
    }

    public boolean canStartExam() {
        return canStart;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
