/*
 * Abstract base that only forwards the parent to RecordHeader's copy constructor, so subclasses
 * start with the parent's header values.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

public abstract class ShapeRecord2 extends RecordHeader {
    
    protected ShapeRecord2(RecordHeader parent) {
        super(parent);
    }
}
