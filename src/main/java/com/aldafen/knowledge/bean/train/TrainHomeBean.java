/*
 * Wraps two lists from one response: training categories under key list and recommended courses
 * under key recommend, each matched by field name because the fields carry no annotations.
 */
package com.aldafen.knowledge.bean.train;

import java.util.List;

public class TrainHomeBean {
    private List<TrainCategoryBean> list;
    private List<RecommendCourseBean> recommend;

    public List<TrainCategoryBean> getList() {
        return list;
    }

    public List<RecommendCourseBean> getRecommend() {
        return recommend;
    }

    public void setList(List<TrainCategoryBean> list) {
        this.list = list;
    }

    public void setRecommend(List<RecommendCourseBean> recommend) {
        this.recommend = recommend;
    }
}
