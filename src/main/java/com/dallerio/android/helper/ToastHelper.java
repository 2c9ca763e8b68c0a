/*
 * Shows a short-duration Android toast with the given message in the given context.
 */
package com.dallerio.android.helper;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    public static void showToast(Context context, CharSequence msg){
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
