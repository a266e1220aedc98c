package com.tech.base.util;

/**
 * Checks on text values.
 */
public class TextUtil {

    /**
     * True when the value holds text: not null and not only whitespace.
     */
    public static boolean checkParams(String value) {
        return value != null && value.trim().length() > 0;
    }
}
