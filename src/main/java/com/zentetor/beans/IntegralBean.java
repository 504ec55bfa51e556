/*
 * A mutable pair: price is a primitive double that starts at 0.0, and integral is a String; each
 * has a getter and a setter.
 */
package com.zentetor.beans;

public class IntegralBean {

    private double price;
    private String integral;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }
}
