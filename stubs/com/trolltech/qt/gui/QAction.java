// Part of the Qt Jambi 4 stand-in.
package com.trolltech.qt.gui;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;

public class QAction {

    public final Signal0 triggered = new Signal0();

    private final String text;
    private final QActionGroup group;
    private QFont font = new QFont();
    private String toolTip;
    private boolean checkable;
    private boolean checked;
    boolean visible = true;
    QIcon icon;

    public QAction(String text, QActionGroup group) {
        this.text = text;
        this.group = group;
        if (group != null) {
            group.actions.add(this);
        }
    }

    public String text() {
        return text;
    }

    public QFont font() {
        return font;
    }

    public void setFont(QFont font) {
        this.font = font;
    }

    public void setToolTip(String toolTip) {
        this.toolTip = toolTip;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked && group != null) {
            group.checked = this;
        }
    }

    JMenuItem menuItem() {
        JMenuItem item = checkable ? new JCheckBoxMenuItem(text, checked && (group == null || group.checked == this)) : new JMenuItem(text);
        item.setIcon(icon == null ? null : icon.image);
        item.setFont(item.getFont().deriveFont(font.bold ? Font.BOLD : Font.PLAIN));
        item.setToolTipText(toolTip);
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Always checks the action on click, where Qt toggles a checkable action that is
                // not in an exclusive group.
                if (checkable) {
                    setChecked(true);
                }
                triggered.emit();
                if (group != null) {
                    group.triggered.emit();
                }
            }
        });
        return item;
    }
}
