/*
 * Reads a whole file into a string with the platform's default charset. Any I/O or runtime
 * failure, such as a bad path, becomes an empty string and a level-10 log line.
 */
package com.brabeza.settings;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Reads a text file whole
 */
public class FileContents
{
    /**
     * @return the file's text, "" when it cannot be read
     */
    public static String read(String path)
    {
        try {
            return new String(Files.readAllBytes(Paths.get(path)));
        } catch (IOException | RuntimeException e) {
            ErrorLog.log(10, "Cannot read " + path + ": " + e);
            return "";
        }
    }
}
