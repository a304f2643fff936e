/*
 * Holds a title, an int resource id and an expand flag. The flag starts false and changes only
 * through setExpand.
 */
package com.aldafen.order.detail.entity;

import java.io.Serializable;

public class OrderDetailBean implements Serializable {
    /**
     * 标题
     */
    private String title;
    /**
     * Defaults to 0 when never set.
     */
    private int resId;
    /**
     * 是否展开
     */
    private boolean isExpand;

    public int getResId() {
        return resId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
