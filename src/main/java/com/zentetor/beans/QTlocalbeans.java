/*
 * Serializable record of eight public fields filled in a single constructor call. It can therefore
 * be placed in an Intent extra or Bundle as a whole.
 */
package com.zentetor.beans;

import java.io.Serializable;

public class QTlocalbeans implements Serializable {

    public String imgUrl;
    public String Title;
    public String Color;
    public String Number;
    public String Totaltitle;
    public String Ddan;
    public String CommodityId;
    public double Price;

    /**
     * The argument order differs from the field order: totaltitle comes first, and price sits
     * between number and ddan.
     */
    public QTlocalbeans(String totaltitle,String imgUrl, String title, String color, String number, double price,  String ddan, String commodityId
    ) {
        this.Totaltitle = totaltitle;
        this.imgUrl = imgUrl;
        this.Title = title;
        Color = color;
        Number = number;
        Price = price;
        Ddan = ddan;
        CommodityId = commodityId;
    }

    @Override
    public String toString() {
        // Concatenates every field, printing null for unset strings. Only imgUrl is quoted.
        return "Person{" +
                "imgUrl='" + imgUrl + '\'' +
                ", Title=" + Title +
                ", Color=" + Color +
                ", Number=" + Number +
                ", Price=" + Price +
                ", Totaltitle=" + Totaltitle +
                ", Ddan=" + Ddan +
                ", CommodityId=" + CommodityId +

                '}';
    }


}
