package com.brabeza.spv.data.shadowData;

/**
 * A note of a chosen type that the user keeps on an account
 */
public class Annotation
{
    private final long id;
    private final String type;
    private final String note;

    public Annotation(long id, String type, String note)
    {
        this.id = id;
        this.type = type;
        this.note = note;
    }

    public long getId()
    {
        return id;
    }

    public String getType()
    {
        return type;
    }

    public String getNote()
    {
        return note;
    }
}
