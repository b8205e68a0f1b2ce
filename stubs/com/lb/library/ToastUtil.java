// Stands in for the outside helper library's ToastUtil (com.lb.library).
package com.lb.library;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {
    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
