package com.zentetor.utlis.alipay;

/** Reads the status out of a result text of the form "resultStatus={9000};memo={...};result={...}". */
public class Result {
    public String resultStatusReplace = "";

    public Result(String text) {
        if (text == null) return;
        int i = text.indexOf("resultStatus={");
        if (i < 0) return;
        i += "resultStatus={".length();
        int j = text.indexOf('}', i);
        if (j > i) resultStatusReplace = text.substring(i, j);
    }
}
