// Part of the Qt Jambi 4 stand-in.
package com.trolltech.qt.gui;

import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JDialog;
import javax.swing.JPopupMenu;

public class QMenu extends QWidget {

    private final List<QAction> actions = new ArrayList<QAction>();
    // for Swing to focus and grab the mouse: a click elsewhere closes the menu
    private final JDialog owner = new JDialog();

    public QMenu() {
        super(new JPopupMenu());
        owner.setUndecorated(true);
        component.addPropertyChangeListener("visible", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                if (e.getNewValue().equals(false)) {
                    owner.dispose();
                    focusOutEvent(new QFocusEvent());
                }
            }
        });
    }

    public QMenu(QWidget parent) {
        this();
    }

    public QAction addAction(QIcon icon, String text) {
        QAction action = addAction(text);
        action.icon = icon;
        return action;
    }

    public QAction addAction(String text) {
        QAction action = new QAction(text, null);
        addAction(action);
        return action;
    }

    public void addAction(QAction action) {
        actions.add(action);
    }

    public void addSeparator() {
        actions.add(null);
    }

    public void insertAction(QAction before, QAction action) {
        // A before action not in the menu throws here, where Qt appends.
        actions.add(actions.indexOf(before), action);
    }

    public void removeAction(QAction action) {
        actions.remove(action);
    }

    public void clear() {
        actions.clear();
    }

    public void popup(Point position) {
        JPopupMenu menu = (JPopupMenu) component;
        menu.removeAll();
        for (QAction action : actions) {
            if (action == null) {
                menu.addSeparator();
            } else if (action.visible) {
                menu.add(action.menuItem());
            }
        }
        owner.setBounds(position.x, position.y, 1, 1);
        owner.setVisible(true);
        // Builds the Swing items from the actions at each popup, so changes made to the actions
        // afterwards show only at the next popup, unlike Qt.
        menu.show(owner, 0, 0);
    }

    protected void focusOutEvent(QFocusEvent event) {
    }
}
