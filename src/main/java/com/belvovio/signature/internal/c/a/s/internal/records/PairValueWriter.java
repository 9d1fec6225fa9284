/*
 * Writes a pair record as its first value followed by its second, both unmasked, through a
 * BinaryWriter over the given stream, and returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.PairRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.serialization5.ElementSerializer;

/**
 * Writes the fields of a record to a stream.
 */
public class PairValueWriter extends ElementSerializer {
    @Override
    public boolean writeBody(RecordBase obj, Stream2 stream) {
        final PairRecord rec = (PairRecord) obj;
        final BinaryWriter writer = new BinaryWriter(stream);
        // First-then-second is the layout, and no conversion is applied to either value.
        writer.writeValue(rec.getFirst());
        writer.writeValue(rec.getSecond());

        return true;
    }
}
