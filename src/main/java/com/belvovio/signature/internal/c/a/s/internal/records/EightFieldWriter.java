/*
 * Writes a record of eight fields by passing each getter's value, first through eighth, to a
 * BinaryWriter wrapped around the given stream, then returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.ExtendedShortRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.serialization5.ElementSerializer;

/**
 * Writes the fields of a record to a stream.
 */
public class EightFieldWriter extends ElementSerializer {
    @Override
    public boolean writeBody(RecordBase obj, Stream2 stream) {
        final ExtendedShortRecord rec = (ExtendedShortRecord) obj;
        final BinaryWriter writer = new BinaryWriter(stream);
        // The call order here is the output layout, and values are passed as the getters return
        // them with no masking, so reordering these calls changes the bytes written.
        writer.writeValue(rec.getFirst());
        writer.writeValue(rec.getSecond());
        writer.writeValue(rec.getThird());
        writer.writeValue(rec.getFourth());
        writer.writeValue(rec.getFifth());
        writer.writeValue(rec.getSixth());
        writer.writeValue(rec.getSeventh());
        writer.writeValue(rec.getEighth());

        return true;
    }
}
