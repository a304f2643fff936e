/*
 * Pairs an int num with a double amount. The only constructor sets both, the setters can replace
 * either later, and no arithmetic is done here.
 */
package com.aldafen.order.detail.entity;

import java.io.Serializable;

public class HXFee implements Serializable {
    private int num;
    /**
     * 金额
     */
    private double amount;

    public HXFee(int num, double amount) {
        this.num = num;
        this.amount = amount;
    }

    public double getAmount() {
        return amount;
    }

    public int getNum() {
        return num;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
