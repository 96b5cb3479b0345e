package com.brabeza.spv;

/**
 * Switches of the spv package.
 */
public class Constants {

    /** always-off switch */
    public static int controlFlag = 0;
}
