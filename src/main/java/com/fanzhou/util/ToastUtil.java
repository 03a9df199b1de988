/*
 * Thin pass-through to ToastHelper's text overload for short toasts.
 */
package com.fanzhou.util;

import android.content.Context;

import com.elnoren.library.widget.ToastHelper;

public class ToastUtil {

    public static void showToast(Context context, String text) {
        ToastHelper.showToast(context, text);
    }
}
