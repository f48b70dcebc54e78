// Part of the Qt Jambi 4 stand-in.
package com.trolltech.qt.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class QSettings {

    // a list: this, then each item after a NUL
    private static final String LIST = "@List";

    private final File file = new File(System.getProperty("user.home"), ".config/"
            + QCoreApplication.organizationName + "/" + QCoreApplication.applicationName + ".conf");
    private final Properties properties = new Properties();
    private String group = "";

    public QSettings() {
        try {
            InputStream in = new FileInputStream(file);
            properties.load(in);
            in.close();
        } catch (IOException e) {
            // nothing stored yet
        }
    }

    public void beginGroup(String prefix) {
        // Replaces the group, unlike Qt, where groups nest.
        group = prefix + "/";
    }

    public void endGroup() {
        group = "";
    }

    public Object value(String key, Object defaultValue) {
        String text = properties.getProperty(group + key);
        if (text == null || !text.startsWith(LIST)) {
            return text == null ? defaultValue : text;
        }
        List<String> items = Arrays.asList(text.substring(LIST.length()).split("\0", -1));
        return new ArrayList<Object>(items.subList(1, items.size()));
    }

    public void setValue(String key, Object value) {
        String text = value.toString();
        if (value instanceof List) {
            text = LIST;
            for (Object item : (List<?>) value) {
                text += "\0" + item;
            }
        }
        properties.setProperty(group + key, text);
        file.getParentFile().mkdirs();
        // Writes the file on every call, while Qt defers writing until sync or destruction.
        try {
            OutputStream out = new FileOutputStream(file);
            properties.store(out, null);
            out.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
