/*
 * Holds one training category tile: an int id, a display name and an image address, all settable;
 * a missing id key leaves the id at 0.
 */
package com.aldafen.knowledge.bean.train;

/**
 * A training category (one_fid) of the training home's tiles.
 */
public class TrainCategoryBean {

    private int id;
    private String name;
    private String image;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
