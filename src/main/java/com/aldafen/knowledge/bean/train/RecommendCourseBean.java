/*
 * Models one recommended course as fourteen String fields, each annotated twice with the same JSON
 * key so Gson (SerializedName) and fastjson (JSONField) map it identically. The Java names are
 * camel case while the keys keep underscores, such as one_fid_name to oneFidName. Every field has
 * a getter and a setter, so either library can build the bean and write it out.
 */
package com.aldafen.knowledge.bean.train;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

/**
 * Changing a key means editing both annotations on the field; if they differ, the two parsers read
 * different keys into it.
 */
public class RecommendCourseBean {

    /**
     * complete is a String, so any status it carries has to be parsed or compared as text by its
     * readers.
     */
    @SerializedName("complete")
    @JSONField(name = "complete")
    private String complete;

    @SerializedName("content")
    @JSONField(name = "content")
    private String content;

    @SerializedName("id")
    @JSONField(name = "id")
    private String id;

    @SerializedName("image")
    @JSONField(name = "image")
    private String image;

    @SerializedName("label")
    @JSONField(name = "label")
    private String label;

    @SerializedName("memo")
    @JSONField(name = "memo")
    private String memo;

    @SerializedName("name")
    @JSONField(name = "name")
    private String name;

    /**
     * Each *_fid key has a matching *_fid_name key. They are read independently and never checked
     * against each other, so either one can be null while the other is set.
     */
    @SerializedName("one_fid")
    @JSONField(name = "one_fid")
    private String oneFid;

    @SerializedName("one_fid_name")
    @JSONField(name = "one_fid_name")
    private String oneFidName;

    /**
     * The three fid levels are declared one, three, two, out of order; field order has no effect
     * on reading by key.
     */
    @SerializedName("three_fid")
    @JSONField(name = "three_fid")
    private String threeFid;

    @SerializedName("three_fid_name")
    @JSONField(name = "three_fid_name")
    private String threeFidName;

    /**
     * trainTime maps train_time and is kept as the reply's text; no unit or format is applied
     * here.
     */
    @SerializedName("train_time")
    @JSONField(name = "train_time")
    private String trainTime;

    @SerializedName("two_fid")
    @JSONField(name = "two_fid")
    private String twoFid;

    @SerializedName("two_fid_name")
    @JSONField(name = "two_fid_name")
    private String twoFidName;

    public String getComplete() {
        return complete;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getLabel() {
        return label;
    }

    public String getMemo() {
        return memo;
    }

    public String getName() {
        return name;
    }

    public String getOneFid() {
        return oneFid;
    }

    public String getOneFidName() {
        return oneFidName;
    }

    public String getThreeFid() {
        return threeFid;
    }

    public String getThreeFidName() {
        return threeFidName;
    }

    public String getTrainTime() {
        return trainTime;
    }

    public String getTwoFid() {
        return twoFid;
    }

    public String getTwoFidName() {
        return twoFidName;
    }

    /**
     * Each setter simply stores its argument, with no null check or trimming.
     */
    public void setComplete(String complete) {
        this.complete = complete;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOneFid(String oneFid) {
        this.oneFid = oneFid;
    }

    public void setOneFidName(String oneFidName) {
        this.oneFidName = oneFidName;
    }

    public void setThreeFid(String threeFid) {
        this.threeFid = threeFid;
    }

    public void setThreeFidName(String threeFidName) {
        this.threeFidName = threeFidName;
    }

    public void setTrainTime(String trainTime) {
        this.trainTime = trainTime;
    }

    public void setTwoFid(String twoFid) {
        this.twoFid = twoFid;
    }

    public void setTwoFidName(String twoFidName) {
        this.twoFidName = twoFidName;
    }
}
