/*
 * Serializable event whose only state is a tag string set at construction.
 */
package com.aldafen.library.event;

import java.io.Serializable;

public class RefreshScoreEvent implements Serializable {

    private String tag;

    public RefreshScoreEvent(String tag) {
        this.tag=tag;
    }

}
