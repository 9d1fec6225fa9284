/*
 * Writes a short-pair record as its first value and then its second, through a BinaryWriter over
 * the stream, and returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.ShortPairRecord;
import com.belvovio.signature.internal.serialization5.ElementSerializer;

/**
 * Writes the fields of a record to a stream.
 */
public class ElementPairWriter extends ElementSerializer {
    @Override
    public boolean writeBody(RecordBase obj, Stream2 stream) {
        final ShortPairRecord rec = (ShortPairRecord) obj;
        final BinaryWriter writer = new BinaryWriter(stream);
        // Both values are passed as the getters return them, with no 16-bit mask, unlike the
        // unsigned writers in this package.
        writer.writeValue(rec.getFirst());
        writer.writeValue(rec.getSecond());

        return true;
    }
}
