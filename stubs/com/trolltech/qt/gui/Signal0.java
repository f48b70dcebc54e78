// Part of the Qt Jambi 4 stand-in.
package com.trolltech.qt.gui;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class Signal0 {

    private final List<Object[]> slots = new ArrayList<Object[]>();

    public void connect(Object receiver, String method) {
        // Matches the slot by name only and ignores an unknown one, where Qt Jambi throws.
        String name = method.substring(0, method.indexOf('('));
        for (Class<?> type = receiver.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Method slot = type.getDeclaredMethod(name);
                slot.setAccessible(true);
                slots.add(new Object[] {receiver, slot});
                return;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
    }

    public void emit() {
        for (Object[] slot : slots) {
            try {
                ((Method) slot[1]).invoke(slot[0]);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
