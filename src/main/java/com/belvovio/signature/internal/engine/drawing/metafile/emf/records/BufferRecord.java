/*
 * Pairs a byte value read from the flag word with a ByteSink created fresh for each record, so
 * getBuffer is never null.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.ByteSink;

public class BufferRecord extends MaskedBase {
    private ByteSink buffer;

    public BufferRecord(Record source) {
        super(source);
        buffer = new ByteSink();
    }

    public final byte getValue() {
        return TypeUtils.toByte(this.getHighNibble(), 6);
    }

    public final ByteSink getBuffer() {
        return buffer;
    }

    public final void copyBufferTo(ByteSink dest) {
        // Calls copyTo on dest with this record's buffer as the argument, so which way data moves
        // is decided by ByteSink.copyTo.
        dest.copyTo(buffer);
    }
}
