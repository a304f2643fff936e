/*
 * Pairs an int count with a double amount, both set by the only constructor and changeable through
 * setters; the double stores decimal amounts as binary approximations.
 */
package com.aldafen.order.detail.entity;

import java.io.Serializable;

public class CleanFee implements Serializable {
private int num;
private double amount;

    public CleanFee(int num, double amount) {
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
