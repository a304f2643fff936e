/*
 * Carries a course preview as flat strings. No field is annotated, so keys are the camelCase field
 * names, such as oneFid, not one_fid as in CourseSetIntroBean. Here compendium is one string,
 * where CourseSetIntroBean holds a list of strings.
 */
package com.aldafen.knowledge.bean.train;

public class TrainPreviewBean {

    private String compendium;
    private String details;
    private String evaluate;
    private String id;
    private String introduce;
    private String name;
    private String oneFid;
    private String oneFidName;
    private String plan;
    /**
     * Gson, matching by field name, fills this from the key towFid.
     */
    private String  towFid;
    private String twoFidName;

    public String getCompendium() {
        return compendium;
    }

    public String getDetails() {
        return details;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public String getId() {
        return id;
    }

    public String getIntroduce() {
        return introduce;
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

    public String getPlan() {
        return plan;
    }

    /**
     * The getter keeps the field's spelling towFid while its setter is named setTwoFid, so
     * getter-based tools can see two differently named properties for this one field.
     */
    public String getTowFid() {
        return towFid;
    }

    public String getTwoFidName() {
        return twoFidName;
    }

    public void setCompendium(String compendium) {
        this.compendium = compendium;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setEvaluate(String evaluate) {
        this.evaluate = evaluate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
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

    public void setPlan(String plan) {
        this.plan = plan;
    }

    /**
     * Writes the towFid field; the parameter has the same spelling as the field.
     */
    public void setTwoFid(String towFid) {
        this.towFid = towFid;
    }

    public void setTwoFidName(String twoFidName) {
        this.twoFidName = twoFidName;
    }
}
