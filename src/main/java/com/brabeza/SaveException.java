/*
 * Checked error that ViewerWindow.load and save throw. It carries a message meant for display, and
 * the underlying IO or parse exception when there is one.
 */
package com.brabeza;

/**
 * A document could not be read or written; the message is meant for the user.
 */
public class SaveException extends Exception {
    public SaveException(String message) {
        super(message);
    }

    public SaveException(String message, Throwable cause) {
        super(message, cause);
    }
}
