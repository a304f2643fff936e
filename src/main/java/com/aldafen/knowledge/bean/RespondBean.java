package com.aldafen.knowledge.bean;

/**
 * A reply that only carries its status (1 ok).
 */
public class RespondBean {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
