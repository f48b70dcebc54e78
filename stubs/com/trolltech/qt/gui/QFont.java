// Part of the Qt Jambi 4 stand-in.
package com.trolltech.qt.gui;

public class QFont {

    boolean bold;

    public void setBold(boolean bold) {
        this.bold = bold;
    }
}
