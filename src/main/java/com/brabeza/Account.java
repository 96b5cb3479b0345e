/*
 * Keeps an account's numbered properties in a map, with its level stored under 5 from construction
 * on. getProperty turns an absent property into "" for every number except 4, the date, which
 * stays null. The children list is package-visible, so ViewerWindow and FilterCondition walk the
 * tree through it directly. isExpandable is derived from that list. The public constructor builds
 * a filter-bar holder with id 0 and level 1, and it keeps its own copy of the values list.
 */
package com.brabeza;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import com.brabeza.spv.data.shadowData.Annotation;

/**
 * An account of the open document: its numbered properties (see PropertyInfo), its labels,
 * its annotation and, for an expandable account, its children. The filter bar also uses an
 * account to hold its filter values.
 */
public class Account implements AnnotationTarget {
    private final int id;
    /**
     * Keys are PropertyInfo numbers and values are Strings, except a Date under 4 and the Integer
     * level under 5.
     */
    private final HashMap<Integer, Object> properties = new HashMap<Integer, Object>();
    private ArrayList<String> values = new ArrayList<String>();
    private final ArrayList<String> labels = new ArrayList<String>();
    private Annotation annotation = null;
    /**
     * Filled only through addChild while a document is read, and read directly by ViewerWindow and
     * FilterCondition.
     */
    final List<Account> children = new ArrayList<Account>();

    public Account(String name, ArrayList<String> values) {
        // Every account built this way shares id 0, so id lookups and exclusion lists cannot tell
        // such accounts apart.
        this(0, 1);
        setName(name);
        setValues(values);
    }

    Account(int id, int level) {
        this.id = id;
        // getLevel casts this back to Integer, so property 5 must only ever hold an Integer.
        properties.put(5, level);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return (String) getProperty(1);
    }

    public void setName(String name) {
        setProperty(1, name);
    }

    /** A property by its number; a text property that is not set is "", a date may be null. */
    public Object getProperty(int id) {
        Object v = properties.get(id);
        // An unset status gives "" but an unset date gives null, and the null is what the date
        // column and FilterCondition.within test for.
        if (v == null && id != 4) {
            return "";
        }
        return v;
    }

    public void setProperty(int id, Object v) {
        properties.put(id, v);
    }

    public boolean isExpandable() {
        return !children.isEmpty();
    }

    public int getLevel() {
        return (Integer) getProperty(5);
    }

    void addChild(Account child) {
        children.add(child);
    }

    public ArrayList<String> getValues() {
        return values;
    }

    public void setValues(ArrayList<String> values) {
        // The list is copied here, but getValues returns the stored list itself, so edits made
        // through the getter do reach this account.
        this.values = new ArrayList<String>(values);
    }

    /** True when no value is set other than the "any" ones, which are "" in this copy. */
    public boolean isEmpty() {
        for (String v : values) {
            // A null entry counts as unset, just like "".
            if (v != null && v.length() > 0) {
                return false;
            }
        }
        return true;
    }

    public Collection<String> getLabels() {
        return labels;
    }

    public Annotation getAnnotation() {
        return annotation;
    }

    public void setAnnotation(Annotation annotation) {
        this.annotation = annotation;
    }

    public String toString() {
        return getName();
    }
}
