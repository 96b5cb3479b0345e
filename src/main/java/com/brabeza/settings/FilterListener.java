/*
 * Callbacks for attach, detach and filter change; the Dispatcher always passes a null task with
 * the full task list.
 */
package com.brabeza.settings;

import java.util.List;

import com.brabeza.Task;

/**
 * Told by the Dispatcher when a document comes or goes and when the filter changes.
 */
public interface FilterListener {
    void onAttach();

    void onDetach();

    void onFilterChanged(Task task, List<Task> tasks);
}
