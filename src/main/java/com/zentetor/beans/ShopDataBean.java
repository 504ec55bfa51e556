/*
 * Collects a shop's class type, image, id, name and class id through setters only. It offers no
 * getters, so its values cannot be read through its own methods.
 */
package com.zentetor.beans;

public class ShopDataBean {

    private String classType;
    private String imgUrl;
    private String shopId;
    private String shopName;
    private String classId;

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }
}
