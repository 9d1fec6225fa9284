/*
 * Abstract RecordHeader subclass with a no-argument constructor and one that forwards an existing
 * header to super.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

public abstract class AbstractRecord2 extends RecordHeader {
    public AbstractRecord2() {
    }

    protected AbstractRecord2(RecordHeader source) {
        super(source);
    }
}
