/*
 * A string counts as empty when null or blank after trim.
 */
package com.galnovex.uap.um.common;

public class Common {
    public static boolean isEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }
}
