/*
 * A mutable record that pairs a numeric id and a name with a ShapeList3 created along with it.
 * getCollection returns that same instance each time, not a copy.
 */
package com.belvovio.signature.internal.layout5;

final class NamedRecord
{
    private ShapeList3 collection = new ShapeList3();

    private long id;

    private String name;

    public NamedRecord()
    {
    }

    public final ShapeList3 getCollection()
    {
        return collection;
    }

    public final long getId()
    {
        return id;
    }

    public final void setId(long value)
    {
        id = value;
    }

    public final String getName()
    {
        return name;
    }

    public final void setName(String value)
    {
        name = value;
    }
}
