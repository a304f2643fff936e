/*
 * Event carrying a message, a card index, a position and any payload object; all are set only in
 * the constructor, and msg is exposed only through toString.
 */
package com.aldafen.library.event;

import java.io.Serializable;

/**
 * 去添加图片
 */
public class AddImageEvent implements Serializable {
    private String msg;
    /**
     * 卡片的位置
     */
    private Integer parentIndex;
    /**
     * Any object, held by reference; serializing the event fails unless this payload is itself
     * Serializable.
     */
    private  Object mObject;

    public Object getObject() {
        return mObject;
    }

    /**
     * Boxed like parentIndex, so it may be null; callers unboxing it would then throw.
     */
    private Integer position;

    public Integer getParentIndex() {
        return parentIndex;
    }

    public AddImageEvent(String msg, Integer parentIndex, Integer position ,Object object) {
        this.msg = msg;
        this.parentIndex = parentIndex;
        this.position = position;
        this.mObject = object;

    }

    public Integer getPosition() {
        return position;
    }

    @Override
    public String toString() {
        return "AddImageEvent{" +
                "msg='" + msg + '\'' +
                ", parentIndex=" + parentIndex +
                ", position=" + position +
                ", mObject=" + mObject +
                '}';
    }
}
