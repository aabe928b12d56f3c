/*
 * Stand-in for UTDID's StringUtils: only isEmpty (null or no characters).
 */
package com.ta.utdid2.android.utils;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
