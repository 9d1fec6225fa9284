/*
 * Writes an object value record by giving its value to a new PaletteWriter, which writes it
 * through a BinaryWriter over the stream; this class adds no bytes of its own.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.ObjectValueRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.serialization5.ElementSerializer;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.PaletteWriter;

/**
 * Writes the object referenced by a record to a stream.
 */
public class ValueDelegateWriter extends ElementSerializer {
    @Override
    public boolean writeBody(RecordBase obj, Stream2 stream) {
        final ObjectValueRecord rec = (ObjectValueRecord) obj;
        final BinaryWriter writer = new BinaryWriter(stream);
        new PaletteWriter().write(writer, rec.getValue());

        // True is returned whatever PaletteWriter did; its result is not inspected.
        return true;
    }
}
