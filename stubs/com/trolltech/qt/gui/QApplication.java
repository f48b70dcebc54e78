// Part of the Qt Jambi 4 stand-in.
package com.trolltech.qt.gui;

import com.trolltech.qt.core.QCoreApplication;
import java.awt.Window;
import java.util.concurrent.CountDownLatch;
import javax.swing.SwingUtilities;

public class QApplication extends QCoreApplication {

    public final Signal0 aboutToQuit = new Signal0();

    private static QApplication instance;
    private static QClipboard clipboard;
    private static boolean quitOnLastWindowClosed;
    private static CountDownLatch quit;

    public static void initialize(String[] args) {
        instance = new QApplication();
        clipboard = null;
        quitOnLastWindowClosed = true;
        quit = new CountDownLatch(1);
    }

    public static QApplication instance() {
        return instance;
    }

    public static QClipboard clipboard() {
        if (clipboard == null) {
            clipboard = new QClipboard();
        }
        return clipboard;
    }

    public static void setQuitOnLastWindowClosed(boolean quitOnClose) {
        quitOnLastWindowClosed = quitOnClose;
    }

    static void lastWindowClosed() {
        if (quitOnLastWindowClosed) {
            exit();
        }
    }

    public static void invokeLater(Runnable runnable) {
        SwingUtilities.invokeLater(runnable);
    }

    public static void exec() {
        try {
            quit.await();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public static void exit() {
        if (clipboard != null) {
            clipboard.timer.stop();
        }
        // Emits aboutToQuit and disposes every window at once, where Qt emits it as exec returns
        // and closes no windows.
        instance.aboutToQuit.emit();
        for (Window window : Window.getWindows()) {
            window.dispose();
        }
        quit.countDown();
    }
}
