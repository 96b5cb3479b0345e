package com.brabeza.settings;

/**
 * A selection made through the filter bar; FilterToolBar.reset() drops it.
 */
public class Selection {
}
