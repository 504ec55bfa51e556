/*
 * Holds a version response: a success flag and one data object with version, path and remark
 * strings; there is no message field.
 */
package com.zentetor.beans;

public class VersionBean {

    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String version;
        private String path;
        private String remark;

        public String getVersion() {
            return version;
        }

        public String getPath() {
            return path;
        }

        public String getRemark() {
            return remark;
        }
    }
}
