/*
 * Callback that receives the loaded document's resource entries each time a document finishes
 * loading.
 */
package com.brabeza.settings;

import java.util.List;

import com.brabeza.ResourceEntry;

/**
 * Told by the Dispatcher when a document has loaded.
 */
public interface DataListener {
    void onDataLoaded(List<ResourceEntry> resources);
}
