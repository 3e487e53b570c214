package com.prisalor.utils;

import java.util.List;

/** Checks on the server's data. */
public class ApiUtils {

    /**
     * True for null as well as for an empty list.
     */
    public static boolean hasNotData(List<?> items) {
        return items == null || items.isEmpty();
    }
}
