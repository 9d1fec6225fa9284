/*
 * Holds a ComponentRecord header by reference, plus a count that can only be set, not read, here.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

public class RefRecord extends RecordBase {
    private int count;
    private ComponentRecord header;


    public final ComponentRecord getHeader() {
        return header;
    }

    public final void setHeader(ComponentRecord value) {
        header = value;
    }

    public final void setCount(int value) {
        count = value;
    }
}
