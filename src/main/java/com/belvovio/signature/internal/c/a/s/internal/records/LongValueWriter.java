/*
 * Writes a time record as a single unsigned 32-bit value through a BinaryWriter over the stream.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.TimeRecord;
import com.belvovio.signature.internal.serialization5.ElementSerializer;

/**
 * Writes the fields of a record to a stream.
 */
public class LongValueWriter extends ElementSerializer {
    @Override
    public boolean writeBody(RecordBase obj, Stream2 stream) {
        final TimeRecord rec = (TimeRecord) obj;
        // The long mask 0xFFFFFFFFL keeps the low 32 bits, so a time of -1 is written as
        // 4294967295 rather than as a negative number.
        new BinaryWriter(stream).writeValue(rec.getTime() & 0xFFFFFFFFL);

        return true;
    }
}
