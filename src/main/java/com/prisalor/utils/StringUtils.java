/*
 * Null counts as empty; a string of spaces does not.
 */
package com.prisalor.utils;

/** Null-safe string checks. */
public class StringUtils {

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }
}
