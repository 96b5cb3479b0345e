package com.brabeza.settings;

/**
 * The main window's status text.
 */
public class StatusBar {

    public static void setText(String text) {
        SPVFrame.setStatusText(text);
    }

    public static String getText() {
        return SPVFrame.getStatusText();
    }
}
