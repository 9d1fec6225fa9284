/*
 * Writes a record of four short values as unsigned 16-bit quantities, first through fourth in
 * order, via a BinaryWriter over the stream.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.ShortQuad;
import com.belvovio.signature.internal.serialization5.ElementSerializer;

/**
 * Writes the fields of a record to a stream.
 */
public class FourUShortWriter extends ElementSerializer {
    @Override
    public boolean writeBody(RecordBase obj, Stream2 stream) {
        final ShortQuad rec = (ShortQuad) obj;
        final BinaryWriter writer = new BinaryWriter(stream);
        // Masking with 0xFFFF keeps only the low 16 bits as a non-negative int, so -1 is written
        // as 65535 and 70000 as 4464.
        writer.writeValue(rec.getFirst() & 0xFFFF);
        writer.writeValue(rec.getSecond() & 0xFFFF);
        writer.writeValue(rec.getThird() & 0xFFFF);
        writer.writeValue(rec.getFourth() & 0xFFFF);

        return true;
    }
}
