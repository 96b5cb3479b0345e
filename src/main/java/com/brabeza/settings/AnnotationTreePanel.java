/*
 * Holds one public static flag that starts false.
 */
package com.brabeza.settings;

/**
 * Always-off switch read by CellActions.
 */
public class AnnotationTreePanel {
    public static boolean active = false;
}
