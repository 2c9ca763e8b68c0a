/*
 * Response holder whose message is set from the error code by setErrorcode; the constructor starts
 * every instance in the failed state.
 */
package com.zallalor.android.jieke.model;

import java.io.Serializable;
import java.util.List;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;

public class SResponseModel implements Serializable {

    public int errorcode;
    public String message;
    public List list;
    public String result;

    public SResponseModel() {
        setErrorcode(ErrorCodeDefine.KOPERATIONFAILED);
    }

    @Override
    public String toString() {
        return "SResponseModel{" +
                "errorcode=" + errorcode +
                ", message='" + message + '\'' +
                ", list=" + list +
                ", result=" + result +
                '}';
    }

    /**
     * Always overwrites message based on the code, so a custom message must be set after this
     * call. Assigning errorcode directly skips the message update.
     */
    public void setErrorcode(int errorcode) {

        if (errorcode == ErrorCodeDefine.KSERVERERROR) {
            this.message = "连接不上服务器，请检查网络";//连接不上服务器
        } else if (errorcode == ErrorCodeDefine.KNETWORKERROR) {
            this.message = "哎呀，没网络了";//没网络
        } else if (errorcode == ErrorCodeDefine.KOPERATIONSUCCESS) {
            this.message = "操作成功";//操作成功
        } else if (errorcode == ErrorCodeDefine.KLATLNGERROR) {
            this.message = "获取不到您的位置信息，请在设置中允许使用GPS定位";//获取不到位置信息
        } else {
            // Any code other than the four checked above gets the generic failure text.
            this.message = "操作失败";//其他
        }

        this.errorcode = errorcode;
    }
}
