/*
 * Record holding one int offset, stored and returned with no range check, so negative values are
 * kept.
 */
package com.belvovio.signature.internal.c.a.a.g.records6;

public class OffsetRecord extends MetaObject2 {
    private int offset;

    public OffsetRecord() {
        super();
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int value) {
        offset = value;
    }
}
