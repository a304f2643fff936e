/*
 * Describes one product by model, image, description, code, a double price and an int count, each
 * set and read independently. No total is computed here. A caller multiplying price 0.1 by count 3
 * gets 0.30000000000000004 in double arithmetic, so rounding belongs to the caller.
 */
package com.aldafen.order.detail.entity;

import java.io.Serializable;

public class ProductBean implements Serializable {
    /**
     * 产品型号
     */
    private String productModel;
    /**
     * 产品图片
     */
    private String productImg;
    /**
     * 产品描述
     */
    private String productDesc;
    /**
     * 产品价格
     */
    private double productPrice;
    /**
     * 产品编码
     */
    private String productCode;
    /**
     * 产品数量
     */
    private int productCount;

    public String getProductCode() {
        return productCode;
    }

    public int getProductCount() {
        return productCount;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductImg() {
        return productImg;
    }

    public String getProductModel() {
        return productModel;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }
}
