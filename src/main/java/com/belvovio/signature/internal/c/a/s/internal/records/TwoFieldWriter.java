/*
 * Writes a coordinate record as its row followed by its column, both unmasked, through a
 * BinaryWriter over the stream, and returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.CoordinateRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.serialization5.ElementSerializer;

/**
 * Writes the fields of a record to a stream.
 */
public class TwoFieldWriter extends ElementSerializer {
    @Override
    public boolean writeBody(RecordBase obj, Stream2 stream) {
        final CoordinateRecord rec = (CoordinateRecord) obj;
        final BinaryWriter writer = new BinaryWriter(stream);
        // Row comes before column; swapping these two calls would transpose every coordinate in
        // the output.
        writer.writeValue(rec.getRow());
        writer.writeValue(rec.getColumn());

        return true;
    }
}
