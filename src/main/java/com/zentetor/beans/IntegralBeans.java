/*
 * Holds one mutable int price, which stays 0 until setPrice is called.
 */
package com.zentetor.beans;

public class IntegralBeans {

    private int price;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
