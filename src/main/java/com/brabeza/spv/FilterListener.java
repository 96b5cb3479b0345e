/*
 * Single-method callback that is handed a ViewerWindow through applyFilter.
 */
package com.brabeza.spv;

import com.brabeza.ViewerWindow;

/**
 * Told by the Dispatcher which accounts the filter of the document now excludes.
 */
public interface FilterListener {
    void applyFilter(ViewerWindow viewerWindow);
}
