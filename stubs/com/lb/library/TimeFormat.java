// Stands in for the outside helper library's TimeFormat (com.lb.library): milliseconds as "mm:ss".
package com.lb.library;

import java.util.Locale;

public final class TimeFormat {
    public static String format(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
