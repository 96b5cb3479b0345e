/*
 * Holds one public static flag that starts false.
 */
package com.brabeza.settings;

/**
 * Holds a switch that is always off.
 */
public class DateChangeEvent {
  public static boolean flag = false;
}
