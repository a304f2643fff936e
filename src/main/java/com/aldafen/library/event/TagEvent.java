/*
 * Immutable event describing a tag at a position: a boxed Integer position, a tag value and a tag
 * name, each exposed by a getter. The position may be null.
 */
package com.aldafen.library.event;

import java.io.Serializable;

public class TagEvent implements Serializable {
    private Integer position;
    private String tag;
    private String tagName;

    public TagEvent(Integer position,String tag,String tagName) {
      this.position=position;
      this.tag=tag;
      this.tagName=tagName;
    }

    public Integer getPosition() {
        return position;
    }

    public String getTag() {
        return tag;
    }
    public String getTagName() {
        return tagName;
    }

}
