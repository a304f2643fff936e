/*
 * Immutable event pairing an Integer type code with a count kept as a string, both returned
 * unchanged by getters.
 */
package com.aldafen.library.event;

import java.io.Serializable;

public class OrderNumEvent implements Serializable {
    private Integer type;
    private String count;

    public OrderNumEvent(Integer type, String count) {
        this.type = type;
        this.count = count;
    }


    public String getCount() {
        return count;
    }

    public Integer getType() {
        return type;
    }
}
