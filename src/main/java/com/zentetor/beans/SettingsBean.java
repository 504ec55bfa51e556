/*
 * Holder of five boolean flags, each with an is-getter and a setter. Every flag starts false on a
 * new instance, and no flag affects another.
 */
package com.zentetor.beans;

public class SettingsBean {

    private boolean showLocal;
    private boolean callSound;
    private boolean record;
    private boolean allCall;
    private boolean custom;

    public boolean isShowLocal() {
        return showLocal;
    }

    public void setShowLocal(boolean showLocal) {
        this.showLocal = showLocal;
    }

    public boolean isCallSound() {
        return callSound;
    }

    public void setCallSound(boolean callSound) {
        this.callSound = callSound;
    }

    public boolean isRecord() {
        return record;
    }

    public void setRecord(boolean record) {
        this.record = record;
    }

    public boolean isAllCall() {
        return allCall;
    }

    public void setAllCall(boolean allCall) {
        this.allCall = allCall;
    }

    public boolean isCustom() {
        return custom;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }
}
