/*
 * Checked exception for failed older requests; it carries an integer error code next to the
 * message, read back with getError_code.
 */
package com.zallalor.android.jieke.manager.common;

/**
 * 旧版请求失败，带错误代码（publicdefine.ErrorCodeDefine）。
 */
public class MyException extends Exception {

    private final int error_code;

    public MyException(int error_code, String message) {
        super(message);
        this.error_code = error_code;
    }

    public int getError_code() {
        return error_code;
    }
}
