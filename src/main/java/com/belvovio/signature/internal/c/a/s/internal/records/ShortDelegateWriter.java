/*
 * Writes a tick record as one unsigned 16-bit tick count through a BinaryWriter over the stream.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.TickRecord;
import com.belvovio.signature.internal.serialization5.ElementSerializer;

/**
 * Writes the fields of a record to a stream.
 */
public class ShortDelegateWriter extends ElementSerializer {
    @Override
    public boolean writeBody(RecordBase obj, Stream2 stream) {
        final TickRecord rec = (TickRecord) obj;
        final BinaryWriter writer = new BinaryWriter(stream);
        // Masking keeps the low 16 bits, so a count of 65536 is written as 0 and -2 as 65534.
        writer.writeValue(rec.getTicks() & 0xFFFF);

        return true;
    }
}
