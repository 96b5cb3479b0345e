/*
 * Remembers the last status text in a static field and passes each new text on to the main
 * window's status line.
 */
package com.brabeza.settings;

/**
 * The transactions' status, shown in the main window's status line.
 */
public class StatusBar {
    private static String text = "";

    public static void setText(String text) {
        StatusBar.text = text;
        SPVFrame.setStatusText(text);
    }

    public static String getText() {
        return text;
    }
}
