/* Stand-in for the Alipay demo's PayResult (demo code, not in the SDK): reads the Map from PayTask.payV2. */
package com.alipay.sdk.pay.demo;

import java.util.Map;

public class PayResult {

    private final String resultStatus;

    private final String result;

    /**
     * A null map throws here, where the demo's PayResult returns and leaves its fields null.
     */
    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
