/*
 * Writes an int pair record as two unsigned 16-bit values, first then second, through a
 * BinaryWriter over the stream, and returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPair;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.serialization5.ElementSerializer;

/**
 * Writes the fields of a record to a stream.
 */
public class UShortPairWriter extends ElementSerializer {
    @Override
    public boolean writeBody(RecordBase obj, Stream2 stream) {
        final IntPair rec = (IntPair) obj;
        final BinaryWriter writer = new BinaryWriter(stream);
        // Both ints are cut to their low 16 bits, e.g. 0x12345 is written as 0x2345 and -1 as
        // 65535.
        writer.writeValue(rec.getFirst() & 0xFFFF);
        writer.writeValue(rec.getSecond() & 0xFFFF);

        return true;
    }
}
