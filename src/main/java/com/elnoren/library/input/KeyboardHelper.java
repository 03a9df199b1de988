/*
 * Hides the soft keyboard using the window token of a given view.
 */
package com.elnoren.library.input;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardHelper {

    /**
     * 收起软键盘；view 为空（例如没有获得焦点的控件）时不处理。
     */
    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token identifies the view's window; flag 0 sets neither HIDE_IMPLICIT_ONLY nor
        // HIDE_NOT_ALWAYS.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
