/*
 * Writes a dimension record as four values: the row and column counts as unsigned 16-bit numbers,
 * then the row span and column span as returned.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.DimensionRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.serialization5.ElementSerializer;

/**
 * Writes the fields of a record to a stream.
 */
public class FourWordWriter extends ElementSerializer {
    @Override
    public boolean writeBody(RecordBase obj, Stream2 stream) {
        final DimensionRecord rec = (DimensionRecord) obj;
        final BinaryWriter writer = new BinaryWriter(stream);

        // Only rows and columns are masked with 0xFFFF, so -1 rows becomes 65535; the two spans
        // below are passed unmasked.
        writer.writeValue(rec.getRows() & 0xFFFF);
        writer.writeValue(rec.getColumns() & 0xFFFF);
        writer.writeValue(rec.getRowSpan());
        writer.writeValue(rec.getColSpan());


        return true;
    }
}
