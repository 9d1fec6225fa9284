/*
 * Immutable record of a named entry, holding start and end handles, a Marker type tag, an index
 * and a description. The single constructor fixes all of these, and getters expose them. toString
 * returns the description, so that text is what appears when a Descriptor is printed or
 * concatenated.
 */
package com.belvovio.signature.internal.c.a.b.internal.process;

import com.belvovio.signature.internal.arrayutil.Handle;

public class Descriptor {
    /**
     * These initial handles are always replaced, since the only constructor assigns start and end.
     */
    private Handle start = new Handle(0L);
    private Handle end = new Handle(0L);
    private String name;
    private Marker type;
    private int index;
    private String description;

    public Descriptor(Handle start, Handle end, String name, Marker type, int index, String description) {
        this.start = start;
        this.end = end;
        this.name = name;
        this.type = type;
        this.index = index;
        this.description = description;
    }

    public Handle getStart() {
        return start;
    }

    public Handle getEnd() {
        return end;
    }

    public String getName() {
        return name;
    }

    public Marker getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return getDescription();
    }
}
