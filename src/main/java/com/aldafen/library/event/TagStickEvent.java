/*
 * Immutable event wrapping one tag name, fixed at construction and returned by its getter.
 */
package com.aldafen.library.event;

import java.io.Serializable;

public class TagStickEvent implements Serializable {
    private String tagName;


    public TagStickEvent( String tagName) {
        this.tagName=tagName;
    }


    public String getTagName() {
        return tagName;
    }


}
