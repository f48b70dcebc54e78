// Part of the Qt Jambi 4 stand-in.
package com.trolltech.qt;

public class Utilities {

    /**
     * Fixed text, not a real version.
     */
    public static final String VERSION_STRING = "4 (a stand-in)";
}
