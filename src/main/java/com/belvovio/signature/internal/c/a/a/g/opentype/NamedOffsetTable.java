/*
 * Table at an absolute offset that carries a name fixed at construction.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

public abstract class NamedOffsetTable extends OpenTypeTable {
    protected final String name;

    NamedOffsetTable(long offset, String name) {
        super(offset);
        this.name = name;
    }

    public final String getName() {
        return name;
    }
}
