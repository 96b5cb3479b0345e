/*
 * Joins the home folder and the dot-prefixed app name with the platform separator, so /home/u and
 * spv give /home/u/.spv; it creates nothing.
 */
package com.brabeza.spv;

import java.io.File;

/**
 * Resolves the program's own folder inside the user's home folder.
 */
public class PathResolver {
    private final String homeDir;
    private final String appName;

    public PathResolver(String homeDir, String appName) {
        this.homeDir = homeDir;
        this.appName = appName;
    }

    public String root() {
        return homeDir + File.separator + "." + appName;
    }
}
