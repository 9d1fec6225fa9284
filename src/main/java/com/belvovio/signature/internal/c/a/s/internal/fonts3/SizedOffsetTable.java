/*
 * Offset table that also carries an int length, set at construction.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public abstract class SizedOffsetTable extends OffsetTable {
    protected int length;

    public SizedOffsetTable(long offset, int length) {
        super(offset);
        this.length = length;
    }

    public final int getLength() {
        return this.length;
    }
}
