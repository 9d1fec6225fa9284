/*
 * Abstract base that only forwards the parent to RecordHeader's copy constructor, so subclasses
 * inherit the parent's header values.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

public abstract class TextRecord extends RecordHeader {
    
    protected TextRecord(RecordHeader parent) {
        super(parent);
    }
}
