/*
 * Pairs an int named imags with a description string in a Serializable bean whose only constructor
 * requires both values.
 */
package com.aldafen.truliva.entity;

import java.io.Serializable;

public class ModuleBean implements Serializable {
    private int imags;
    private String desc;

    /**
     * desc is stored as given, including null.
     */
    public ModuleBean(int imags, String desc) {
        this.imags = imags;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public int getImags() {
        return imags;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImags(int imags) {
        this.imags = imags;
    }
}
