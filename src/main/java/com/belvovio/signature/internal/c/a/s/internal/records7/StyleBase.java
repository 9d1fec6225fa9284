/*
 * Abstract base for style records that only forwards the parent record to RecordBase's copying
 * constructor.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

public abstract class StyleBase extends RecordBase {
    protected StyleBase(RecordBase parent) {
        super(parent);
    }
}
