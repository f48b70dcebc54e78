/*
 * Keeps a system-tray clipboard history: each non-empty text copied to the clipboard becomes a
 * checkable menu action, newest first, and choosing one puts its text back on the clipboard.
 * Startup reads settings, registers a global hotkey, builds the tray menu and restores saved
 * history; quitting saves settings and history and releases the hotkey. Four collections (a set,
 * two maps and a newest-first list) must stay in step with the menu's actions, and every add,
 * move, remove and clear updates all of them. A second menu, shown at the mouse cursor by the
 * hotkey, reuses the same action objects and is rebuilt only when the order changes.
 */
package org.syrator.qlipboard;

import com.melloware.jintellitype.HotkeyListener;
import com.melloware.jintellitype.JIntellitype;
import com.trolltech.qt.QVariant;
import com.trolltech.qt.Utilities;
import com.trolltech.qt.core.QSettings;
import com.trolltech.qt.gui.QAction;
import com.trolltech.qt.gui.QActionGroup;
import com.trolltech.qt.gui.QApplication;
import com.trolltech.qt.gui.QCheckBox;
import com.trolltech.qt.gui.QClipboard;
import com.trolltech.qt.gui.QCursor;
import com.trolltech.qt.gui.QDialog;
import com.trolltech.qt.gui.QFocusEvent;
import com.trolltech.qt.gui.QFont;
import com.trolltech.qt.gui.QFormLayout;
import com.trolltech.qt.gui.QHBoxLayout;
import com.trolltech.qt.gui.QIcon;
import com.trolltech.qt.gui.QLabel;
import com.trolltech.qt.gui.QLineEdit;
import com.trolltech.qt.gui.QMenu;
import com.trolltech.qt.gui.QMessageBox;
import com.trolltech.qt.gui.QPlastiqueStyle;
import com.trolltech.qt.gui.QPushButton;
import com.trolltech.qt.gui.QSpinBox;
import com.trolltech.qt.gui.QSystemTrayIcon;
import com.trolltech.qt.gui.QTabWidget;
import com.trolltech.qt.gui.QVBoxLayout;
import com.trolltech.qt.gui.QWidget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class Qlipboard {

    private static final String VERSION = "0.8";

    /**
     * Builds the application object and starts the Qt event loop through exec.
     */
    public static void main(String[] args) {
        new Qlipboard().exec(args);
    }

    private QIcon icon;
    private QPlastiqueStyle plastiqueStyle;
    private QSystemTrayIcon systemTrayIcon;
    private QMenu contextMenu;
    private QClipboard clipboard;
    private QAction emptyClipboardAction;
    // new clipboard items are inserted into the context menu above this action
    private QAction beforeItem;

    private QActionGroup clipboardItemsGroup;

    private int maximumItemsNumber;
    private int maximumLabelLength;
    private boolean storeHistory;
    private String menuHotkey;

    /**
     * Hidden parent widget for the hotkey menu, created on first use and closed when that menu
     * loses focus.
     */
    private QWidget cursorMenuParent;
    private QMenu cursorMenu;

    /**
     * The organization and application names set here choose where QSettings stores data, so they
     * must be set before createAndShowGui reads any settings.
     */
    private void exec(String[] args) {
        QApplication.initialize(args);
        QApplication.setOrganizationName("Syrator");
        QApplication.setOrganizationDomain("syrator.org");
        QApplication.setApplicationName("Qlipboard");
        createAndShowGui();
        QApplication.exec();
    }

    /**
     * Starts true so the first hotkey press fills the cursor menu; set again whenever the
     * newest-first order changes.
     */
    private boolean cursorMenuChanged = true;

    private void createAndShowGui() {
        icon = new QIcon("classpath:/org/syrator/qlipboard/resources/klipper.png");

        // On this path the event loop still starts in exec, and quit-on-last-window-closed keeps
        // its default, so closing the box ends the program.
        if (!QSystemTrayIcon.isSystemTrayAvailable()) {
            QMessageBox messageBox = new QMessageBox(QMessageBox.Icon.Critical, "Error", "System Tray is not available", new QMessageBox.StandardButtons(QMessageBox.StandardButton.Close));
            messageBox.setWindowIcon(icon);
            messageBox.show();
            return;
        }

        // Settings come first: initGlobalHotkeys needs menuHotkey, and readHistory needs
        // storeHistory and maximumLabelLength.
        readSettings();
        initGlobalHotkeys();

        plastiqueStyle = new QPlastiqueStyle();

        contextMenu = new QMenu();
        contextMenu.setStyle(plastiqueStyle);
        QAction menuAction = contextMenu.addAction(icon, "Qlipboard - Clipboard Tool");
        menuAction.triggered.connect(this, "showConfigurationDialog()");
        QFont font = menuAction.font();
        font.setBold(true);
        menuAction.setFont(font);
        contextMenu.addSeparator();
        
        // Placeholder shown only while no items exist; addClipboardItem hides it and clearHistory
        // shows it again.
        emptyClipboardAction = contextMenu.addAction("<empty clipboard>");

        contextMenu.addSeparator();
        menuAction = contextMenu.addAction(new QIcon("classpath:/org/syrator/qlipboard/resources/edit-clear-history.png"), "Clear Clipboard History");
        menuAction.triggered.connect(this, "clearHistory()");
        menuAction = contextMenu.addAction(new QIcon("classpath:/org/syrator/qlipboard/resources/application-exit.png"), "Quit");
        menuAction.triggered.connect(this, "quit()");
        
        beforeItem = emptyClipboardAction;
        
        systemTrayIcon = new QSystemTrayIcon(icon);
        systemTrayIcon.setContextMenu(contextMenu);

        // The group must exist before readHistory, because addClipboardItem parents every new
        // action to it; its exclusive checking leaves exactly one item checked.
        clipboardItemsGroup = new QActionGroup(contextMenu);
        clipboardItemsGroup.triggered.connect(this, "clipboardItemSelected()");
        
        clipboard = QApplication.clipboard();
        clipboard.dataChanged.connect(this, "clipboardDataChanged()");

        readHistory();

        // beforeExit saves state when the loop ends, whether through quit or any other exit.
        QApplication.instance().aboutToQuit.connect(this, "beforeExit()");
        // Without this, closing the configuration dialog or the cursor menu's parent would end the
        // program while only the tray icon remains.
        QApplication.setQuitOnLastWindowClosed(false);
        systemTrayIcon.show();
    }

    private void readSettings() {
        QSettings settings = new QSettings();
        settings.beginGroup("General");
        // Defaults used when nothing is stored yet: 16 items, 60-character labels, history kept,
        // hotkey CTRL+ALT+B.
        maximumItemsNumber = QVariant.toInt(settings.value("itemsnumber", 16));
        maximumLabelLength = QVariant.toInt(settings.value("labellength", 60));
        storeHistory = QVariant.toBoolean(settings.value("storehistory", true));
        menuHotkey = settings.value("hotkey", "CTRL+ALT+B").toString();
        settings.endGroup();
    }

    /**
     * History is saved oldest first, so adding entries in order rebuilds newest first: saved [A,
     * B, C] gives textList [C, B, A] with C on top. Items go straight to addClipboardItem, so the
     * item limit is not checked here.
     */
    private void readHistory() {
        if (storeHistory) {
            QSettings settings = new QSettings();
            settings.beginGroup("History");
            List<Object> historyList =  QVariant.toList(settings.value("history", null));
            if (historyList != null && historyList.size() > 0) {
                for (Object o : historyList) {
                    addClipboardItem(o.toString());
                }
            }
            settings.endGroup();
        }
    }

    private void quit() {
        systemTrayIcon.hide();
        // Ending the loop emits aboutToQuit, which runs beforeExit.
        QApplication.exit();
    }

    private void clipboardDataChanged() {
        try {
            String text = clipboard.text();
            if (text == null || text.isEmpty()) {
                return;
            }
            // A known text is only moved to the top, which keeps the set and maps free of
            // duplicates. Selecting a menu item also comes here, because clipboardItemSelected
            // sets clipboard text that is already stored.
            if (containsSet.contains(text)) {
                moveItemOnTop(text);
            } else {
                // Trims down to one below the limit before adding. If the limit was lowered from
                // 16 to 4 with 16 items stored, the next new text removes 13 items and then adds
                // one, leaving 4.
                while (containsSet.size() >= maximumItemsNumber) {
                    removeLastItem();
                }
                addClipboardItem(text);
                cursorMenuChanged = true;
            }
        } catch (Exception e) {
            showErrorDialog(e);
        }
    }

    private void clearHistory() {
        containsSet.clear();
        actionToTextMap.clear();
        textToActionMap.clear();
        textList.clear();

        // Each action leaves both the group and the tray menu.
        List<QAction> actions = clipboardItemsGroup.actions();
        if (actions != null && actions.size() > 0) {
            for (QAction action: actions) {
                clipboardItemsGroup.removeAction(action);
                contextMenu.removeAction(action);
            }
        }
        clipboard.clear();

        emptyClipboardAction.setVisible(true);
        // Inserting before the placeholder again puts the next item first.
        beforeItem = emptyClipboardAction;
    }

    private void addClipboardItem(String text) {
        emptyClipboardAction.setVisible(false);
        String label;

        // Only the label is shortened: with a 60 limit, a 100-character text shows its first 60
        // characters, while the tooltip and maps keep the full text.
        if (text.length() > maximumLabelLength) {
            label = text.substring(0, maximumLabelLength);
        } else {
            label = text;
        }

        QAction action = new QAction(label, clipboardItemsGroup);
        action.setToolTip(text);
        action.setCheckable(true);
        // Checking the new action unchecks the previous one in the exclusive group, so the check
        // mark follows the newest clipboard content.
        action.setChecked(true);

        textList.addFirst(text);
        containsSet.add(text);
        actionToTextMap.put(action, text);
        textToActionMap.put(text, action);

        // Inserting above the current top item and then making the new action the anchor puts
        // every new item at the top of the menu.
        contextMenu.insertAction(beforeItem, action);
        beforeItem = action;
    }

    private void removeLastItem() {
        // The tail of textList is the oldest item; its action is found through textToActionMap
        // before the text is removed from the other collections.
        String text = textList.removeLast();
        QAction action = textToActionMap.remove(text);

        contextMenu.removeAction(action);
        clipboardItemsGroup.removeAction(action);
        actionToTextMap.remove(action);
        containsSet.remove(text);
    }

    private void moveItemOnTop(String text) {
        QAction action = textToActionMap.get(text);
        // beforeItem is always the top item, so nothing needs to move.
        if (action == beforeItem) {
            return;
        }

        textList.remove(text);
        textList.addFirst(text);

        contextMenu.removeAction(action);
        // Removing and then inserting above the current top moves the action to the first
        // position; it becomes the new anchor.
        contextMenu.insertAction(beforeItem, action);
        beforeItem = action;

        action.setChecked(true);
        cursorMenuChanged = true;
    }
    
    private void clipboardItemSelected() {
        // With exclusive checking, the triggered action is the checked one, so this finds the
        // chosen item in either menu.
        QAction action = clipboardItemsGroup.checkedAction();
        String text = actionToTextMap.get(action);
        clipboard.setText(text);
    }

    private void showConfigurationDialog() {
        final QSpinBox itemsNumberSpin = new QSpinBox();
        // These ranges limit only what the dialog accepts; values read from settings are not
        // bounded by them.
        itemsNumberSpin.setMinimum(4);
        itemsNumberSpin.setMaximum(80);
        itemsNumberSpin.setValue(maximumItemsNumber);

        final QSpinBox labelLengthSpin = new QSpinBox();
        labelLengthSpin.setMinimum(20);
        labelLengthSpin.setMaximum(200);
        labelLengthSpin.setValue(maximumLabelLength);

        final QCheckBox storeHistoryBox = new QCheckBox("Store history between sessions");
        storeHistoryBox.setStyle(plastiqueStyle);
        storeHistoryBox.setTristate(false);
        storeHistoryBox.setChecked(storeHistory);

        final QLineEdit hotkeyEdit = new QLineEdit();
        hotkeyEdit.setText(menuHotkey);

        QFormLayout mainConfigurationLayout = new QFormLayout();
        mainConfigurationLayout.addRow("Number of items to store", itemsNumberSpin);
        mainConfigurationLayout.addRow("Length of label in menu", labelLengthSpin);
        mainConfigurationLayout.addRow("Hotkey to show menu", hotkeyEdit);
        mainConfigurationLayout.addRow(storeHistoryBox);
        QWidget mainConfigurationWidget = new QWidget();
        mainConfigurationWidget.setLayout(mainConfigurationLayout);
        QFormLayout aboutLayout = new QFormLayout();
        aboutLayout.addRow(new QLabel("<h3>About Qlipboard</h3>"
                + "<h4>Version: " + VERSION +"</h4>"
                + "<p>Qlipboard is a clone of KDE Klipper tool.</p>"
                + "<p>This program uses:<br/>" +
                   "&nbsp;&nbsp;&nbsp;&nbsp;- Qt Jambi " + Utilities.VERSION_STRING + " (<a href=\"http://www.trolltech.com/jambi\">http://www.trolltech.com/jambi</a>)<br/>" +
                   "&nbsp;&nbsp;&nbsp;&nbsp;- Icons from <a href=\"http://en.wikipedia.org/wiki/KDE4\">KDE4</a> project (<a href=\"http://www.kde.org/\">http://www.kde.org</a>)<br/>" +
                   "&nbsp;&nbsp;&nbsp;&nbsp;- Ideas from <a href=\"http://docs.kde.org/stable/en/kdebase-workspace/klipper/index.html\">Klipper</a> project</p>" +
                "<p>Qlipboard is <a href=\"http://acme-software.example/\">Acme Software</a> product.<br/>" +
                   "See <a href=\"http://projects.acme-software.example/\">http://projects.acme-software.example</a> for more information.</p>"));
        QWidget aboutWidget = new QWidget();
        aboutWidget.setLayout(aboutLayout);

        QTabWidget tabWidget = new QTabWidget();
        tabWidget.addTab(mainConfigurationWidget, "Configuration");
        tabWidget.addTab(aboutWidget, "About");

        QDialog dialog = new QDialog() {
            @Override
            public void accept() {
                // A new item count takes effect on the next new clipboard text, through the
                // trimming loop in clipboardDataChanged. A new label length affects only items
                // added afterwards.
                maximumItemsNumber = itemsNumberSpin.value();
                maximumLabelLength = labelLengthSpin.value();
                storeHistory = storeHistoryBox.isChecked();

                String newMenuHotkey = hotkeyEdit.text();
                // Hotkey id 1 is the only registered id; it is re-registered only when the text
                // changed, and the same id is released on exit.
                if (!menuHotkey.equals(newMenuHotkey)) {
                    JIntellitype.getInstance().unregisterHotKey(1);
                    JIntellitype.getInstance().registerHotKey(1, newMenuHotkey);
                }
                menuHotkey = newMenuHotkey;
                super.accept();
            }
        };
        QPushButton closeButton = new QPushButton("Close");
        // reject closes the dialog without applying anything; accept is the overridden method
        // above.
        closeButton.clicked.connect(dialog, "reject()");
        QPushButton okButton = new QPushButton("OK");
        okButton.clicked.connect(dialog, "accept()");
        okButton.setDefault(true);
        QHBoxLayout buttonsLayout = new QHBoxLayout();
        buttonsLayout.addStretch();
        buttonsLayout.addWidget(okButton);
        buttonsLayout.addWidget(closeButton);

        QVBoxLayout dialogLayout = new QVBoxLayout();
        dialogLayout.addWidget(tabWidget);
        dialogLayout.addLayout(buttonsLayout);
        dialog.setLayout(dialogLayout);
        dialog.setWindowTitle("Qlipboard");
        dialog.setWindowIcon(icon);
        dialog.exec();
    }

    private void beforeExit() {
        // Settings are written even when storeHistory is false; history is written only when it is
        // true.
        storeSettings();
        storeHistory();
        removeGlobalHotkey();
    }

    private void storeSettings() {
        QSettings settings = new QSettings();
        settings.beginGroup("General");
        settings.setValue("itemsnumber", maximumItemsNumber);
        settings.setValue("labellength", maximumLabelLength);
        settings.setValue("storehistory", storeHistory);
        settings.setValue("hotkey", menuHotkey);
        settings.endGroup();
    }

    private void storeHistory() {
        
        if (storeHistory) {
            // Copied and reversed to oldest first, the order readHistory expects for rebuilding
            // newest first.
            List<Object> history = new ArrayList<Object>(textList);
            Collections.reverse(history);
            QSettings settings = new QSettings();
            settings.beginGroup("History");
            settings.setValue("history", history);
            settings.endGroup();
        }
    }

    private void showErrorDialog(Exception e) {
        // Modal, so the code calling it waits until the box is closed.
        QMessageBox box = new QMessageBox(QMessageBox.Icon.Critical, "Error", e.toString());
        box.addButton(QMessageBox.StandardButton.Close);
        box.setDefaultButton(QMessageBox.StandardButton.Close);
        box.setWindowIcon(icon);
        box.exec();
    }

    private void initGlobalHotkeys() {
        try {
            // Without hotkey support the program keeps running with only the tray menu.
            if (!JIntellitype.isJIntellitypeSupported()) {
                QMessageBox.warning(null, "Hotkeys", "Hotkeys are not available");
                return;
            }
            JIntellitype.getInstance().registerHotKey(1, menuHotkey);
            // Registration happens before the listener is added; the listener hands each press to
            // processHotkey.
            JIntellitype.getInstance().addHotKeyListener(new QlipboardHotkeyListener());
        } catch (Exception e) {
            showErrorDialog(e);
        }
    }

    private void removeGlobalHotkey() {
        try {
            if (!JIntellitype.isJIntellitypeSupported()) {
                return;
            }
            JIntellitype.getInstance().unregisterHotKey(1);
            JIntellitype.getInstance().cleanUp();
        } catch (Exception e) {
            // Errors while exiting are only printed, so shutdown continues.
            e.printStackTrace();
        }
    }

    private class QlipboardHotkeyListener implements HotkeyListener {

        /**
         * The identifier is ignored; id 1 is the only one registered.
         */
        public void onHotKey(int identifier) {
            if (!QSystemTrayIcon.supportsMessages()) {
                QMessageBox.warning(null, "Messages", "Messages are not supported");
                return;
            }
            // the hotkey arrives on a native thread, so hand it over to the Qt event loop
            QApplication.invokeLater(new Runnable() {

                public void run() {
                    processHotkey();
                }

            });
        }

    }

    private void processHotkey() {
        // With no stored items there is nothing to show.
        if (containsSet.isEmpty()) {
            return;
        }
        if (cursorMenuParent == null) {
            cursorMenuParent = new QWidget();
        }
        if (cursorMenu == null) {
            // Losing focus closes the hidden parent, which dismisses the popup when the user
            // clicks elsewhere.
            cursorMenu = new QMenu(cursorMenuParent) {
                @Override
                protected void focusOutEvent(QFocusEvent event) {
                    cursorMenuParent.close();
                }
            };
            cursorMenu.setStyle(plastiqueStyle);
        }
        // The cursor menu gets the tray menu's own QAction objects in newest-first order, so
        // checking and triggering behave the same in both menus; it is rebuilt only after the
        // order has changed.
        if (cursorMenuChanged) {
            cursorMenu.clear();
            Iterator<String> iterator = textList.iterator();
            while (iterator.hasNext()) {
                String text =  iterator.next();
                cursorMenu.addAction(textToActionMap.get(text));
            }
            cursorMenuChanged = false;
        }
        // Activating the parent window lets the popup take keyboard focus even when another
        // application is active.
        cursorMenuParent.activateWindow();
        cursorMenu.popup(QCursor.pos());
        cursorMenu.setFocus();
    }

    /**
     * Holds the same texts as textList, for fast membership tests in clipboardDataChanged and
     * processHotkey.
     */
    private final HashSet<String> containsSet = new HashSet<String>();
    private final Hashtable<QAction, String> actionToTextMap = new Hashtable<QAction, String>();
    private final Hashtable<String, QAction> textToActionMap = new Hashtable<String, QAction>();
    /**
     * Newest text at the head, oldest at the tail; removeLastItem takes from the tail.
     */
    private final LinkedList<String> textList = new LinkedList<String>();

}
