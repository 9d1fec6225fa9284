/*
 * Extends OffsetStream with writeShort, which writes the low 16 bits of an int big-endian after
 * checkWritable: 0x1234 becomes bytes 0x12 then 0x34.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec2;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.raster2.OffsetStream;

public class WordWriter extends OffsetStream {

    public WordWriter(AsyncStream baseStream) {
        super(baseStream);
    }

    public WordWriter(AsyncStream stream, boolean ownsStream) {
        super(stream, ownsStream);
    }

    public final void writeShort(int value) {
        checkWritable();
        getBaseStream().writeByte((byte) ((value & 0xffff) >> 8));
        getBaseStream().writeByte((byte) (0xff & (value & 0xffff)));
    }
}
