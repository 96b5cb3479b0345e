/*
 * Single shared dispatcher that sends document and filter events to two listener lists. The spv
 * FilterListeners are asked to apply the document's current exclusions. The settings
 * FilterListeners are detached, attached, given the loaded data and told the filter changed. Both
 * lists are told in registration order, and a listener registered twice is told twice.
 */
package com.brabeza.settings;

import java.util.ArrayList;
import java.util.LinkedList;

import com.brabeza.Account;
import com.brabeza.FilterCondition;
import com.brabeza.ViewerWindow;

/**
 * Tells the registered listeners when a document loads and when its filter changes.
 */
public class Dispatcher {
    private static final Dispatcher instance = new Dispatcher();

    private final ArrayList<FilterListener> listeners = new ArrayList<FilterListener>();
    private final ArrayList<com.brabeza.spv.FilterListener> filterListeners =
            new ArrayList<com.brabeza.spv.FilterListener>();
    /**
     * The document last loaded; null until the first load, so listeners are detached before being
     * attached from the second load on.
     */
    private ViewerWindow current = null;

    public static Dispatcher instance() {
        return instance;
    }

    /**
     * Registers a filter bar (or other listener); a DataListener is also told of loaded data.
     */
    public void register(FilterListener l) {
        listeners.add(l);
    }

    public void register(com.brabeza.spv.FilterListener l) {
        filterListeners.add(l);
    }

    /**
     * A document has loaded: its exclusions are cleared and the listeners refill from it.
     */
    public void fireDataLoaded(ViewerWindow v) {
        // Clearing the exclusions before anyone is told means every newly loaded document starts
        // with all accounts shown.
        v.setExcluded(new ArrayList<Integer>(), false);
        for (com.brabeza.spv.FilterListener l : filterListeners) {
            l.applyFilter(v);
        }
        for (FilterListener l : listeners) {
            if (current != null) {
                l.onDetach();
            }
            l.onAttach();
            if (l instanceof DataListener) {
                ((DataListener) l).onDataLoaded(v.records());
            }
            // Each listener gets no selected task and the document's full task list.
            l.onFilterChanged(null, v.tasks());
        }
        current = v;
    }

    /**
     * The bar's filter changed: works out the accounts its conditions exclude, hands them to the
     * document and tells the other listeners.
     */
    public void fireFilterChanged(ViewerWindow v, FilterToolBar bar) {
        LinkedList<FilterCondition> conditions = new LinkedList<FilterCondition>();
        for (FilterField f : FilterField.values()) {
            // The filter values are read by the field's ordinal, so FilterField's declaration
            // order must match the bar's value list.
            String value = bar.getFilterValues().get(f.ordinal());
            // The resource field is parsed by the bar; every other field is parsed by
            // FilterCondition against the field's property number.
            conditions.addAll(f == FilterField.RESOURCE ? FilterToolBar.accessParseFilter(bar, value)
                    : FilterCondition.parse(value, f.property));
        }
        ArrayList<Integer> ids = FilterCondition.excluded(v.accounts(), conditions);
        // all ends true only when there is at least one account and every account is excluded; a
        // document with no accounts gives false.
        boolean all = !v.accounts().isEmpty();
        for (Account a : v.accounts()) {
            all = all && ids.contains(a.getId());
        }
        v.setExcluded(ids, all);
        for (com.brabeza.spv.FilterListener l : filterListeners) {
            l.applyFilter(v);
        }
        for (FilterListener l : listeners) {
            // The bar that made the change is not told again.
            if (l != bar) {
                l.onFilterChanged(null, v.tasks());
            }
        }
    }
}
