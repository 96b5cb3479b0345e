/*
 * getType always returns KEY whatever the install, so KEY is the only one of the five Type
 * constants this class ever produces.
 */
package com.brabeza.spv;

/**
 * Where the licence of this install comes from, which decides how a file or link
 * is opened for the user (AppConfig.processByType).
 */
public class LicenseSource {
    public enum Type { KEY, SITE_KEY, FILE, DATABASE, SHARED_DATABASE }

    /**
     * A plain desktop install holds its own key: the only type whose files and links
     * are handed to the desktop's opener (KeyValidator) and reported as opened.
     */
    public Type getType() {
        return Type.KEY;
    }
}
