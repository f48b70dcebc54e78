// Part of the Qt Jambi 4 stand-in.
package com.trolltech.qt.gui;

public class QFocusEvent {
}
