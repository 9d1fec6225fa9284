/*
 * Writes an identifier record as a single unsigned 16-bit identifier through a BinaryWriter over
 * the stream.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.IdentifierRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.serialization5.ElementSerializer;

/**
 * Writes the fields of a record to a stream.
 */
public class UShortDataWriter extends ElementSerializer {
    @Override
    public boolean writeBody(RecordBase obj, Stream2 stream) {
        final IdentifierRecord rec = (IdentifierRecord) obj;
        // The mask keeps the low 16 bits of the identifier, so 65537 becomes 1 and -1 becomes
        // 65535.
        new BinaryWriter(stream).writeValue(rec.getIdentifier() & 0xFFFF);

        return true;
    }
}
