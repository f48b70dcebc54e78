// Part of the Qt Jambi 4 stand-in.
package com.trolltech.qt.gui;

import javax.swing.ImageIcon;

public class QIcon {

    final ImageIcon image;

    public QIcon(String path) {
        image = new ImageIcon(QIcon.class.getResource(path.replaceFirst("^classpath:", "")));
    }
}
