/*
 * An immutable holder of one int type, fixed in the constructor and read back through getType.
 */
package com.brabeza.settings;

/**
 * One search pass over the open document. Type 0, the one the window starts
 * with when a document opens, covers the accounts the table lists, the filter aside.
 */
public class Cycle
{
    private final int type;

    public Cycle(int type)
    {
        this.type = type;
    }

    public int getType()
    {
        return type;
    }
}
