/*
 * Adds no state or behaviour of its own; the constructor only forwards the parent header to
 * ValueBase.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

public class RecordWrapper extends ValueBase {
    
    public RecordWrapper(RecordHeader parent) {
        super(parent);
    }
}
