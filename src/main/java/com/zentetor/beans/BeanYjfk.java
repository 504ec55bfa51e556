/*
 * Carries a success flag and a list of entries with remark, createdate and an image list of URLs;
 * there is no message field.
 */
package com.zentetor.beans;

import java.util.List;

public class BeanYjfk {

    private boolean success;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String remark;
        private String createdate;
        /**
         * Null until filled, so check it before iterating even when remark is present.
         */
        private List<ImgListBean> imgList;

        public String getRemark() {
            return remark;
        }

        public String getCreatedate() {
            return createdate;
        }

        public List<ImgListBean> getImgList() {
            return imgList;
        }

        public static class ImgListBean {

            private String imgUrl;

            public String getImgUrl() {
                return imgUrl;
            }
        }
    }
}
