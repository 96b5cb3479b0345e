/*
 * check returns whether a file or a folder exists at the path and logs a line when nothing is
 * there; it opens nothing.
 */
package com.brabeza.spv;

import java.io.File;

import com.brabeza.settings.ErrorLog;

/**
 * An install that runs from its own files opens nothing outside: it only checks
 * that the file asked for is there.
 */
public class FileValidator {
    public boolean check(String file) {
        boolean found = new File(file).exists();
        if (!found) {
            ErrorLog.log(10, "Not found: " + file);
        }
        return found;
    }
}
