// Part of the Qt Jambi 4 stand-in.
package com.trolltech.qt.gui;

import java.util.ArrayList;
import java.util.List;

public class QActionGroup {

    public final Signal0 triggered = new Signal0();

    final List<QAction> actions = new ArrayList<QAction>();
    QAction checked;

    /**
     * Ignores the parent, which Qt keeps.
     */
    public QActionGroup(QMenu parent) {
    }

    public List<QAction> actions() {
        return new ArrayList<QAction>(actions);
    }

    public void removeAction(QAction action) {
        actions.remove(action);
    }

    public QAction checkedAction() {
        return checked;
    }
}
