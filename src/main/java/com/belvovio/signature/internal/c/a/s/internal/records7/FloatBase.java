/*
 * Abstract record base that adds nothing beyond RecordBase's copying of the parent's context,
 * flags, kind, size and count.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

abstract public class FloatBase extends RecordBase {
    protected FloatBase(RecordBase parent) {
        super(parent);
    }
}
