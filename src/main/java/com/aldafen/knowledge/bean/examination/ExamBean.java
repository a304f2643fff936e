/*
 * Describes one exam row with three int ids and display strings for name, time, score and image.
 * It is a plain mutable bean, and being Serializable lets it travel as a route argument.
 */
package com.aldafen.knowledge.bean.examination;

import java.io.Serializable;

/**
 * 一场考试（cmd 607 列表中的一项）。typeId、levelId、flagId 一起确定这场考试；flagId 是考试种类
 * （ExamTypeEnum 的编码）。Serializable：作为路由参数 "bean" 传递。
 */
public class ExamBean implements Serializable {

    /**
     * The ids are primitive ints, so a missing key becomes 0, which matches no ExamTypeEnum code:
     * fromCode(0) on flagId returns null.
     */
    private int typeId;
    private int levelId;
    private int flagId;
    private String name;
    private String time;
    /**
     * score and time stay Strings, so they show exactly as the reply sent them.
     */
    private String score;
    private String image;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getLevelId() {
        return levelId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public int getFlagId() {
        return flagId;
    }

    public void setFlagId(int flagId) {
        this.flagId = flagId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
