/*
 * Wraps a success flag, a message and one DataBean whose infos list holds InfosBean entries, each
 * with a picture and a title string.
 */
package com.zentetor.beans;

import java.util.List;

public class NewsNrBean {

    private boolean success;
    private String message;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<InfosBean> infos;

        /**
         * Null when never assigned, so check it before iterating.
         */
        public List<InfosBean> getInfos() {
            return infos;
        }

        public static class InfosBean {

            private String pic;
            private String title;

            public String getPic() {
                return pic;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
