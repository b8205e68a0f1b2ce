/*
 * Tells whether a string is null or has no characters.
 */
package com.prisario.music.util;

/** String helpers. */
public final class TextUtil {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
