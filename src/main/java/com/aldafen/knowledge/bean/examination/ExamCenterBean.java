/*
 * Holds the exam-centre reply as two lists, exam types and banner pictures. It reuses the shared
 * top-level BannerBean, so each banner offers only an image address.
 */
package com.aldafen.knowledge.bean.examination;

import com.aldafen.knowledge.bean.BannerBean;

import java.util.List;

/**
 * 考试中心（cmd 606）：考试类型和轮播图。
 */
public class ExamCenterBean {

    private List<ExamTypeBean> list;
    private List<BannerBean> banner;

    public List<ExamTypeBean> getList() {
        return list;
    }

    public void setList(List<ExamTypeBean> list) {
        this.list = list;
    }

    public List<BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }
}
