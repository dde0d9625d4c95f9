/*
 * Both methods fetch the InputMethodManager from the given context on each call.
 */
package com.velrimex.app.core.common.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** Opens and closes the soft keyboard. */
public class KeyboardUtils {

    public static void showSoftInput(Context context, EditText editText) {
        // Focus comes first because the keyboard attaches to the focused view.
        editText.requestFocus();
        manager(context).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(Context context, View view) {
        // Uses the view's window token, so the view must be attached to a window for the keyboard
        // to close.
        manager(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private static InputMethodManager manager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
