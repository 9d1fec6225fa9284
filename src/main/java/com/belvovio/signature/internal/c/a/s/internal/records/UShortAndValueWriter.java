/*
 * Writes an index-and-flag record as an unsigned 16-bit index followed by the flag, unmasked,
 * through a BinaryWriter over the stream.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.IndexFlagRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.serialization5.ElementSerializer;

/**
 * Writes the fields of a record to a stream.
 */
public class UShortAndValueWriter extends ElementSerializer {
    @Override
    public boolean writeBody(RecordBase obj, Stream2 stream) {
        final IndexFlagRecord rec = (IndexFlagRecord) obj;
        final BinaryWriter writer = new BinaryWriter(stream);
        // Only the index is masked, so index -1 is written as 65535, while the flag keeps the
        // value its getter returns.
        writer.writeValue(rec.getIndex() & 0xFFFF);
        writer.writeValue(rec.getFlag());

        return true;
    }
}
