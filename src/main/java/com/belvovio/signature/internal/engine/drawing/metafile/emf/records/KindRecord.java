/*
 * Derives a byte-sized kind from the low eight bits of the flags through TypeUtils.toByte, and
 * stores nothing else.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class KindRecord extends ComponentRecord {
    public KindRecord(Record source) {
        super(source);
    }

    public final byte getValue() {
        return TypeUtils.toByte(this.getLowByte(), 6);
    }
}
