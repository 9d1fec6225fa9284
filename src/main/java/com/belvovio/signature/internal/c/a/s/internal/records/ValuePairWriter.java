/*
 * Writes a low-high record as its low value followed by its high value, both unmasked, through a
 * BinaryWriter over the stream.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.LowHighRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.serialization5.ElementSerializer;

/**
 * Writes the fields of a record to a stream.
 */
public class ValuePairWriter extends ElementSerializer {
    @Override
    public boolean writeBody(RecordBase obj, Stream2 stream) {
        final LowHighRecord rec = (LowHighRecord) obj;
        final BinaryWriter writer = new BinaryWriter(stream);
        // Low precedes high in the output; swapping these calls reverses the pair as written.
        writer.writeValue(rec.getLow());
        writer.writeValue(rec.getHigh());

        return true;
    }
}
