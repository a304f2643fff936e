/*
 * Event naming an image to delete by card index, position and index. All of them are boxed
 * Integers set only in the constructor, so any may be null; msg has no getter.
 */
package com.aldafen.library.event;

import java.io.Serializable;

/**
 * 删除图片
 */
public class DeleteImageEvent implements Serializable {
    /**
     * 消息
     */
    private String msg;
    /**
     * 卡片的位置
     */
    private Integer parentIndex;
    private Integer position;
    private Integer index;

    public Integer getIndex() {
        return index;
    }

    public DeleteImageEvent(String msg, Integer parentIndex, Integer position, Integer index) {
        this.msg = msg;
        this.parentIndex = parentIndex;
        this.position = position;
        this.index = index;
    }

    public Integer getPosition() {
        return position;
    }

    public Integer getParentIndex() {
        return parentIndex;
    }
}
