/*
 * Copies resultStatus and result out of the payV2 answer map. A null map leaves both null, and so
 * does a missing key.
 */
package com.zentetor.utlis.alipays;

import java.util.Map;

/** The map that PayTask.payV2 answers: resultStatus ("9000" paid), result, memo. */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> map) {
        if (map == null) return;
        resultStatus = map.get("resultStatus");
        result = map.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
