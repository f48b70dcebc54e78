/*
 * Runs the Qlipboard program end to end and checks what it shows. Before each test, user.home is
 * pointed at a temporary folder, the system clipboard is emptied, and the program's private exec
 * is started on its own thread. Tests then copy texts to the system clipboard and use await to
 * reach the program through Swing. await polls read on Swing's event thread until the expected
 * value appears or ten seconds pass. read returns the clipboard change count, renders the visible
 * buttons as one "|"-separated string, or clicks the button with a given text. Tests that call
 * quit and start in their body restart the program against the same home folder, to check what is
 * kept between sessions.
 */
package org.syrator.qlipboard;

import static org.junit.Assert.assertEquals;

import com.melloware.jintellitype.HotkeyListener;
import com.trolltech.qt.gui.QApplication;
import java.awt.Component;
import java.awt.Container;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import javax.swing.AbstractButton;
import javax.swing.JSpinner;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class QlipboardTest {

    private static final String TITLE = "Qlipboard - Clipboard Tool";
    /**
     * The %s is filled with history entries, each ending in "|". With "<empty clipboard>|" it
     * reads "Qlipboard - Clipboard Tool|<empty clipboard>|Clear Clipboard History|Quit|", which is
     * the form read returns for the tray menu.
     */
    private static final String MENU = TITLE + "|%sClear Clipboard History|Quit|";
    private static final String EMPTY = String.format(MENU, "<empty clipboard>|");
    private static final Clipboard CLIPBOARD = Toolkit.getDefaultToolkit().getSystemClipboard();

    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    private Qlipboard qlipboard;
    private Thread program;
    /**
     * Incremented by changed() on Swing's event thread and read by copy on the test thread, hence
     * volatile.
     */
    private volatile int changes;

    @Before
    public void start() throws Exception {
        // Set before the program is built, so what it stores under the home folder goes into this
        // test's temporary folder.
        System.setProperty("user.home", home.getRoot().getPath());
        // Starts from an empty clipboard, so a test's first nonempty copy counts as a change.
        CLIPBOARD.setContents(new StringSelection(""), null);
        qlipboard = new Qlipboard();
        program = new Thread() {
            public void run() {
                try {
                    // exec is private and blocks until the program quits, so it runs on its own
                    // thread, which quit joins.
                    Method exec = Qlipboard.class.getDeclaredMethod("exec", String[].class);
                    exec.setAccessible(true);
                    exec.invoke(qlipboard, (Object) new String[0]);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
        program.start();
        // Clicks the Ok button once it shows, so the program is past that dialog before the test
        // goes on.
        await(true, "Ok");
        QApplication.clipboard().dataChanged.connect(this, "changed()");
    }

    @After
    public void quit() throws Exception {
        // Presses Quit in the tray menu, then gives the program thread ten seconds to end.
        await(true, "Quit");
        program.join(10000);
        assertEquals(false, program.isAlive());
    }

    @Test
    public void capture() throws Exception {
        await(EMPTY, "tray");
        // Seventy characters: 69 zeros and a 7. The menu is expected to label it with its first 60
        // characters and the full text as tool tip, checked as newest. It is also expected to hold
        // one a entry and none for the empty copy.
        String text = String.format("%070d", 7);
        copy("a", "b", "a", "", text);
        await(String.format(MENU, "*" + text.substring(0, 60) + "(" + text + ")|a|b|"), "tray");
    }

    @Test
    public void select() throws Exception {
        String text = String.format("%060d", 0);
        copy(text + 1, text + 2, text + 1, "b");
        // Both long entries carry the same 60-zero label. read clicks only the first match, text +
        // 1, which sits below b.
        await(true, text);
        await(String.format(MENU, "*" + text + "(" + text + "1)|b|" + text + "(" + text + "2)|"), "tray");
        assertEquals(text + 1, CLIPBOARD.getData(DataFlavor.stringFlavor));
    }

    @Test
    public void clear() throws Exception {
        copy("a");
        quit();
        start();
        copy("b");
        await(true, "Clear Clipboard History");
        await(EMPTY, "tray");
        assertEquals("", CLIPBOARD.getData(DataFlavor.stringFlavor));
        quit();
        start();
        await(EMPTY, "tray");
    }

    @Test
    public void configuration() throws Exception {
        copy("1", "2", "3", "4", "5", "6");
        await(true, TITLE);
        await("*Store history between sessions|OK|Close|", "shown");
        List<JSpinner> spinners = find(JSpinner.class, Window.getWindows());
        // Spinner 1 starts at 60, the label length seen in capture. Set to 4 and 20, the menu is
        // expected to keep four entries with labels cut to twenty characters.
        assertEquals(60, spinners.get(1).getValue());
        spinners.get(0).setValue(4);
        spinners.get(1).setValue(20);
        await(true, "OK");
        copy("a text longer than twenty");
        await(String.format(MENU, "*a text longer than t(a text longer than twenty)|6|5|4|"), "tray");
    }

    @Test
    public void restart() throws Exception {
        copy("one", "two\nlines", "three");
        quit();
        start();
        await(String.format(MENU, "*three|two\nlines|one|"), "tray");
        await(true, TITLE);
        // Unchecks storing between sessions, so the next start is expected to show an empty
        // history.
        await(true, "Store history between sessions");
        await(true, "OK");
        quit();
        start();
        await(EMPTY, "tray");
    }

    @Test
    public void hotkey() throws Exception {
        copy("a", "b");
        // The first nested class of Qlipboard is used as its hotkey listener, and its constructor
        // is given qlipboard.
        Constructor<?> listener = Qlipboard.class.getDeclaredClasses()[0].getDeclaredConstructors()[0];
        listener.setAccessible(true);
        ((HotkeyListener) listener.newInstance(qlipboard)).onHotKey(1);
        // Read as shown, so no tray menu is opened over the menu the hotkey pops up.
        await("*b|a|", "shown");
        await(true, "a");
        await(String.format(MENU, "*a|b|"), "tray");
    }

    private void changed() {
        changes++;
    }

    private void copy(String... texts) throws Exception {
        for (String text : texts) {
            CLIPBOARD.setContents(new StringSelection(text), null);
            // Waits until the clipboard signal has counted this copy, so the next text is not set
            // before the program has seen this one.
            await(changes + 1, "changes");
        }
    }

    // reads the "tray" icon's menu or what is "shown"; other texts press that button, in the tray's menu if not shown
    private Object read(String what) {
        MenuSelectionManager menus = MenuSelectionManager.defaultManager();
        if (what.equals("changes")) {
            return changes;
        } else if (what.equals("tray") || !what.equals("shown") && menus.getSelectedPath().length == 0
                && !read("shown").toString().contains(what + "|")) {
            for (TrayIcon icon : SystemTray.getSystemTray().getTrayIcons()) {
                // Imitates a right-button popup-trigger press on each tray icon through its first
                // mouse listener.
                icon.getMouseListeners()[0].mousePressed(new MouseEvent(new Container(), 0, 0, 0, 0, 0, 1, true, 3));
            }
        }
        String shown = "";
        boolean pressed = false;
        for (final AbstractButton item : find(AbstractButton.class, Window.getWindows())) {
            String text = item.getText();
            String tip = item.getToolTipText();
            // Items with empty text are skipped. For example, a checked item a with tool tip b
            // reads "*a(b)|", and an item whose tool tip equals its text reads "a|".
            shown += text.isEmpty() ? "" : (item.isSelected() ? "*" : "") + text + (tip == null || tip.equals(text) ? "" : "(" + tip + ")") + "|";
            if (text.equals(what) && !pressed) {
                pressed = true;
                // The click runs later on the event thread, after read returns, so a modal dialog
                // it opens cannot block the answer await is waiting for.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        item.doClick();
                    }
                });
            }
        }
        // Returns before the selection is cleared, so a menu that is read stays open for a
        // following press.
        if (what.equals("shown")) {
            return shown;
        }
        // Closes any open popup menu, so the next read starts with none open.
        menus.clearSelectedPath();
        return what.equals("tray") ? shown : pressed;
    }

    private <T> List<T> find(Class<T> type, Component[] components) {
        List<T> found = new ArrayList<T>();
        for (Component component : components) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
            // The contents of hidden or disposed windows are skipped, while other containers are
            // searched even when hidden.
            if (component instanceof Container && (component.isShowing() || !(component instanceof Window))) {
                found.addAll(find(type, ((Container) component).getComponents()));
            }
        }
        return found;
    }

    // polls on Swing's event thread, for ten seconds at the most
    private void await(Object expected, final String what) throws Exception {
        Object value = null;
        // value starts as null, so read runs at least once. On timeout, the assert below reports
        // the last value read.
        for (long end = System.currentTimeMillis() + 10000; !expected.equals(value) && System.currentTimeMillis() < end;) {
            FutureTask<Object> task = new FutureTask<Object>(new Callable<Object>() {
                public Object call() {
                    return read(what);
                }
            });
            SwingUtilities.invokeLater(task);
            // Blocks the test thread until the event thread has run read.
            value = task.get();
            Thread.sleep(expected.equals(value) ? 0 : 50);
        }
        assertEquals(expected, value);
    }
}
