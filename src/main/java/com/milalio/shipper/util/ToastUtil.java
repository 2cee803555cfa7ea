/*
 * Shows short or long toasts from either a string or a string resource id, building and showing
 * each one immediately on the given context.
 */
package com.milalio.shipper.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 吐丝的类，简单封装
 */
public class ToastUtil {

    public static void showLengthShort(Context context, String string) {
        Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
    }

    /**
     * The int overload treats its argument as a resource id, not as text to print.
     */
    public static void showLengthShort(Context context, int res) {
        Toast.makeText(context, res, Toast.LENGTH_SHORT).show();
    }

    public static void showLengthLong(Context context, String string) {
        Toast.makeText(context, string, Toast.LENGTH_LONG).show();
    }

    public static void showLengthLong(Context context, int res) {
        Toast.makeText(context, res, Toast.LENGTH_LONG).show();
    }
}
