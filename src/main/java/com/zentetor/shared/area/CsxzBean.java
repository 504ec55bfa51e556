/*
 * One node of a nested region tree, where cityList holds the next level down. getPickerViewText
 * and toString both return the name, which is what an ArrayAdapter shows for each item.
 */
package com.zentetor.shared.area;

import java.util.List;

/** 省、市、区一级的名称和行政区划代码，cityList 为下一级。 */
public class CsxzBean {

    private String name;
    private String code;
    private List<CsxzBean> cityList;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public List<CsxzBean> getCityList() {
        return cityList;
    }

    public String getPickerViewText() {
        return name;
    }

    @Override
    public String toString() {
        return getPickerViewText();
    }
}
