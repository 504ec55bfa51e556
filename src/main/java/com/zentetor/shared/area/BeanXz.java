/*
 * Holds one reply: a success flag, a message and the entries in data, each with a name and an
 * administrative code, all readable only through getters.
 */
package com.zentetor.shared.area;

import java.util.List;

/** 某区县下的乡镇（街道）列表。 */
public class BeanXz {

    private boolean success;
    private String message;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One entry in data, holding a display name and its code.
     */
    public static class DataBean {
        private String name;
        private String code;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }
}
