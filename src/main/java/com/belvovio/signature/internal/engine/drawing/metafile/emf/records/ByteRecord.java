/*
 * Reads one byte-sized value from the flag word by passing MaskedBase's high nibble through
 * TypeUtils.toByte, and adds no fields.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class ByteRecord extends MaskedBase {
    public ByteRecord(Record source) {
        super(source);
    }

    public final byte getValue() {
        return TypeUtils.toByte(this.getHighNibble(), 6);
    }
}
