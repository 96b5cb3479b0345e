/*
 * Never opens the file it is given: clear only writes a log entry that names it.
 */
package com.brabeza.spv;

import com.brabeza.settings.ErrorLog;

/**
 * An install whose licence is kept in a database opens nothing outside: the
 * request is dropped and logged.
 */
public class DbValidator {
    public void clear(String file) {
        ErrorLog.log(10, "Not opened in a database install: " + file);
    }
}
