/* Stand-in for the Easemob 2.x chat SDK (com.easemob.EMCallBack): not served; the older screens' chat callbacks. */
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
