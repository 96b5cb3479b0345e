/*
 * Logs the error code it is given and always returns false, so a caller can return its result as
 * the refusal.
 */
package com.brabeza.spv;

import com.brabeza.settings.ErrorLog;

/**
 * Reports why the licence check failed and refuses.
 */
public class LicenseFallback {

    /**
     * @param errCode 1 no licence file, 2 entry not valid, 3 trial, 4 forced, 7 expired
     * @return false: the licence is refused
     */
    public static boolean handle(int errCode) {
        ErrorLog.error(30, "The licence check failed (error code " + errCode + ").");
        return false;
    }
}
