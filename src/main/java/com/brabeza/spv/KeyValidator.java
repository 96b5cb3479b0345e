/*
 * Starts the desktop opener as a child process that shares this process's standard streams, and
 * logs the outcome with the mask, when it is not null or empty, in place of the target.
 */
package com.brabeza.spv;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.brabeza.settings.ErrorLog;

/**
 * Hands a file or link to the desktop's opener: the command (with its own arguments,
 * if any) that the system property spv.opener names, xdg-open unless it is set.
 */
public class KeyValidator {
    public static final String OPENER_PROPERTY = "spv.opener";

    /**
     * @param target the file or link to open
     * @param mask   what the log shows in place of the target, "" to show the target
     * @return whether the opener started
     */
    public boolean validate(String target, String mask) {
        String command = System.getProperty(OPENER_PROPERTY, "xdg-open");
        // Splits the trimmed command on runs of whitespace and adds the target as one last
        // argument, so "gio open" with a.pdf gives [gio, open, a.pdf], even if the target contains
        // spaces.
        List<String> args = new ArrayList<String>(Arrays.asList(command.trim().split("\\s+")));
        args.add(target);
        String shown = (mask == null || mask.length() == 0) ? target : mask;
        try {
            // Returns true as soon as the process starts; the opener's exit status is never waited
            // for.
            new ProcessBuilder(args).inheritIO().start();
            ErrorLog.log(10, "Opened " + shown + " with " + command);
            return true;
        } catch (IOException e) {
            ErrorLog.log(10, "Cannot open " + shown + " with " + command + ": " + e.getMessage());
            return false;
        }
    }
}
