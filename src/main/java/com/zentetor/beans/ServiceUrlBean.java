/*
 * Holds a response with a success flag and one data object, with no message field. The data
 * object's lifeTypes list gives entries of name, image address and link address.
 */
package com.zentetor.beans;

import java.util.List;

public class ServiceUrlBean {

    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Null unless assigned from outside, as is data itself.
         */
        private List<LifeTypesBean> lifeTypes;

        public List<LifeTypesBean> getLifeTypes() {
            return lifeTypes;
        }

        public static class LifeTypesBean {

            private String name;
            private String imgUrl;
            private String url;

            public String getName() {
                return name;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
