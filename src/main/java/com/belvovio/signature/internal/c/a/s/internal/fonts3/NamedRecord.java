/*
 * Abstract offset table that also holds a name, set once by the constructor and returned by
 * getName.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public abstract class NamedRecord extends OffsetTable {
    protected final String name;

    public NamedRecord(long offset, String name) {
        super(offset);
        this.name = name;
    }

    public final String getName() {
        return name;
    }
}
