/*
 * Groups a list of image strings with two descriptive strings, serviceMode and titleType. The list
 * is stored and returned by reference, so callers share it and may change it.
 */
package com.aldafen.order.detail.entity;

import java.io.Serializable;
import java.util.List;

public class OrderImgBean implements Serializable {
    private List<String> imgs;
    private String serviceMode;
    private String titleType;

    public List<String> getImgs() {
        return imgs;
    }

    public String getServiceMode() {
        return serviceMode;
    }

    public String getTitleType() {
        return titleType;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public void setServiceMode(String serviceMode) {
        this.serviceMode = serviceMode;
    }

    public void setTitleType(String titleType) {
        this.titleType = titleType;
    }
}
