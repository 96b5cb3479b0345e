package com.brabeza.settings;

/**
 * Listens to changes of a stored setting.
 */
public interface SettingListener {
}
