/*
 * Carries the result of a request: an error code, an untyped info payload, an extra object and a
 * message. The getMessage overloads turn known failure codes into localized text and otherwise
 * return the stored message. Listener lets a result callback be passed wherever a Function is
 * expected.
 */
package com.zallalor.android.jieke.sys;

import android.content.Context;

import com.zallalor.android.jieke.MyApplication;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.util.Function;

public class Response {

    public int errorCode;

    public Object info;

    public Object extra;

    private String message;

    /**
     * Starting at the failed code means a response that is never updated reports failure rather
     * than success.
     */
    public Response() {
        //初始错误代码
        setErrorCode(PublicDefine.ERRORCODE.EOPERATIONFAILED.getCode());
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * For the failed, server, network and lat/lng error codes it returns a fixed string and
     * ignores message. For success and any unrecognised code it returns message, which stays null
     * unless setMessage was called.
     */
    public String getMessage(Context context) {
        if (this.errorCode == PublicDefine.ERRORCODE.EOPERATIONFAILED.getCode()) {
            return context.getString(R.string.errorCode101);
        } else if (this.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
            return message;
        } else if (this.errorCode == PublicDefine.ERRORCODE.ESERVERERROR.getCode()) {
            return context.getString(R.string.errorCode103);
        } else if (this.errorCode == PublicDefine.ERRORCODE.ENETWORKERROR.getCode()) {
            return context.getString(R.string.errorCode104);
        } else if (this.errorCode == PublicDefine.ERRORCODE.ELATLNGERROR.getCode()) {
            return context.getString(R.string.errorCode105);
        } else {
            return this.message;
        }
    }

    /**
     * Same code-to-text mapping as the Context overload, but it reads resources through the
     * MyApplication singleton for callers without a Context. The two mappings must be kept in
     * step.
     */
    public String getMessage() {
        if (this.errorCode == PublicDefine.ERRORCODE.EOPERATIONFAILED.getCode()) {
            return MyApplication.getInstance().getResources().getString(
                    R.string.errorCode101);
        } else if (this.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS
                .getCode()) {
            return this.message;
        } else if (this.errorCode == PublicDefine.ERRORCODE.ESERVERERROR
                .getCode()) {
            return MyApplication.getInstance().getResources().getString(
                    R.string.errorCode103);
        } else if (this.errorCode == PublicDefine.ERRORCODE.ENETWORKERROR
                .getCode()) {
            return MyApplication.getInstance().getResources().getString(
                    R.string.errorCode104);
        } else if (this.errorCode == PublicDefine.ERRORCODE.ELATLNGERROR
                .getCode()) {
            return MyApplication.getInstance().getResources().getString(
                    R.string.errorCode105);
        } else {
            return this.message;
        }
    }

    /**
     * 请求结果回调
     */
    public interface Listener<T> extends Function<T> {
        void onResponse(T response);

        /**
         * Forwarding apply to onResponse lets code holding the listener as a Function deliver
         * results through onResponse.
         */
        @Override
        default void apply(T t) {
            onResponse(t);
        }
    }

}
