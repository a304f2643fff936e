package com.aldafen.knowledge.bean;

/**
 * One banner picture of the training home and the exam centre.
 */
public class BannerBean {

    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
