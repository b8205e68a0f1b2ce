// Stands in for the outside helper library's ScreenUtil (com.lb.library).
package com.lb.library;

import android.content.Context;
import android.content.res.Configuration;

public final class ScreenUtil {
    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
