/*
 * Describes one level as an id, a name, its parent one_fid and that parent's name, an open_flag
 * value and the course sets under it. Only the snake_case keys are annotated for both Gson and
 * fastjson; the rest are matched by field name.
 */
package com.aldafen.knowledge.bean.train;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrainLevelBean {

    /**
     * Matched by the key courseList; each item is parsed with CourseSetIntroBean's own annotated
     * keys.
     */
    private List<CourseSetIntroBean> courseList;

    private String id;

    private String name;

    @SerializedName("one_fid")
    @JSONField(name = "one_fid")
    private String oneFid;

    @SerializedName("one_fid_name")
    @JSONField(name = "one_fid_name")
    private String oneFidName;

    /**
     * Integer rather than int, so a missing open_flag stays null instead of becoming zero.
     */
    @SerializedName("open_flag")
    @JSONField(name = "open_flag")
    private Integer openFlag;

    public List<CourseSetIntroBean> getCourseList() {
        return courseList;
    }

    public String getId() {
        return id;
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

    public Integer getOpenFlag() {
        return openFlag;
    }

    public void setCourseList(List<CourseSetIntroBean> courseList) {
        this.courseList = courseList;
    }

    public void setId(String id) {
        this.id = id;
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

    public void setOpenFlag(Integer openFlag) {
        this.openFlag = openFlag;
    }
}
