/*
 * Writes a short value record as its single value, passed unmasked to a BinaryWriter over the
 * stream.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.ShortValueRecord;
import com.belvovio.signature.internal.serialization5.ElementSerializer;

/**
 * Writes the fields of a record to a stream.
 */
public class ShortValueWriter extends ElementSerializer {
    @Override
    public boolean writeBody(RecordBase obj, Stream2 stream) {
        final ShortValueRecord rec = (ShortValueRecord) obj;
        // Unlike the masked single-value writers here, the value goes out exactly as the getter
        // returns it, so a negative value is not turned into its unsigned form.
        new BinaryWriter(stream).writeValue(rec.getValue());

        return true;
    }
}
