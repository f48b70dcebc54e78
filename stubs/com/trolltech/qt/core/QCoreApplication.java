// Part of the Qt Jambi 4 stand-in.
package com.trolltech.qt.core;

public class QCoreApplication {

    static String organizationName;
    static String applicationName;

    public static void setOrganizationName(String name) {
        organizationName = name;
    }

    /**
     * Ignores the domain, which Qt stores.
     */
    public static void setOrganizationDomain(String domain) {
    }

    public static void setApplicationName(String name) {
        applicationName = name;
    }
}
