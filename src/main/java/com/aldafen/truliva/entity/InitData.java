/*
 * Serializable bean holding one boolean; WelcomeActivity checks only whether a stored instance
 * exists, never this flag.
 */
package com.aldafen.truliva.entity;

import java.io.Serializable;

public class InitData implements Serializable {

    private boolean isFirst;

    public boolean isFirst() {
        return isFirst;
    }
    public void setFirst(boolean first) {
        isFirst = first;
    }
}
