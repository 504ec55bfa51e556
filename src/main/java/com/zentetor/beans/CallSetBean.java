/*
 * Mutable holder of eight strings, with a getter and setter for each and no validation or other
 * logic. Every field is null until it is set.
 */
package com.zentetor.beans;

public class CallSetBean {
    private String noAnswerTo;

    private String busyTo;

    private String noResponseTo;

    /**
     * The accessors are getXfersetting and setXfersetting, so bean-based mappers see the property
     * name all in lowercase.
     */
    private String xfersetting;

    private String customSetting;

    private String msg;

    /**
     * Named in lowercase the same way, giving the property name statuscode rather than statusCode.
     */
    private String statuscode;

    private String xferTo;

    public String getNoAnswerTo() {
        return noAnswerTo;
    }

    public void setNoAnswerTo(String noAnswerTo) {
        this.noAnswerTo = noAnswerTo;
    }

    public String getBusyTo() {
        return busyTo;
    }

    public void setBusyTo(String busyTo) {
        this.busyTo = busyTo;
    }

    public String getNoResponseTo() {
        return noResponseTo;
    }

    public void setNoResponseTo(String noResponseTo) {
        this.noResponseTo = noResponseTo;
    }

    public String getXfersetting() {
        return xfersetting;
    }

    public void setXfersetting(String xfersetting) {
        this.xfersetting = xfersetting;
    }

    public String getCustomSetting() {
        return customSetting;
    }

    public void setCustomSetting(String customSetting) {
        this.customSetting = customSetting;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getStatuscode() {
        return statuscode;
    }

    public void setStatuscode(String statuscode) {
        this.statuscode = statuscode;
    }

    public String getXferTo() {
        return xferTo;
    }

    public void setXferTo(String xferTo) {
        this.xferTo = xferTo;
    }
}
