/*
 * Has the same shape as ByteRecord: a flag-derived byte from the high nibble through
 * TypeUtils.toByte, with no state of its own.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class ByteValueRecord extends MaskedBase {
    public ByteValueRecord(Record source) {
        super(source);
    }

    public final byte getValue() {
        return TypeUtils.toByte(this.getHighNibble(), 6);
    }
}
