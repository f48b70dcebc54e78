// Part of the Qt Jambi 4 stand-in.
package com.trolltech.qt.gui;

import java.awt.MouseInfo;
import java.awt.Point;

public class QCursor {

    public static Point pos() {
        return MouseInfo.getPointerInfo().getLocation();
    }
}
