/*
 * Writes an offset record as a single unsigned 16-bit offset through a BinaryWriter over the
 * stream, and returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.OffsetRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.serialization5.ElementSerializer;

/**
 * Writes the fields of a record to a stream.
 */
public class ShortFieldWriter extends ElementSerializer {
    @Override
    public boolean writeBody(RecordBase obj, Stream2 stream) {
        final OffsetRecord rec = (OffsetRecord) obj;
        final BinaryWriter writer = new BinaryWriter(stream);
        // Offsets above 65535 wrap under the mask, e.g. 65540 is written as 4, and negative
        // offsets become large positive values.
        writer.writeValue(rec.getOffset() & 0xFFFF);

        return true;
    }
}
