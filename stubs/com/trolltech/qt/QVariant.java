// Part of the Qt Jambi 4 stand-in.
package com.trolltech.qt;

import java.util.List;

public class QVariant {

    public static int toInt(Object value) {
        return Integer.parseInt(value.toString());
    }

    public static boolean toBoolean(Object value) {
        return Boolean.parseBoolean(value.toString());
    }

    @SuppressWarnings("unchecked")
    public static List<Object> toList(Object value) {
        return (List<Object>) value;
    }
}
