/*
 * Holds a status code, an amount, a call time and a reason, all as Strings with getters only; the
 * amount is text, not a number.
 */
package com.zentetor.beans;

public class MoneyBean {

    private String statuscode;
    private String amount;
    private String calltime;
    private String reason;

    public String getStatuscode() {
        return statuscode;
    }

    public String getAmount() {
        return amount;
    }

    public String getCalltime() {
        return calltime;
    }

    public String getReason() {
        return reason;
    }
}
