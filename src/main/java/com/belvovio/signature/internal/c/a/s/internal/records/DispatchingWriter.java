package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.wmf.playback.RecordHandlerRegistry;
import com.belvovio.signature.internal.serialization5.ElementSerializer;

/**
 * Writes the first field of a record and leaves the rest to the handler
 * looked up by that field.
 */
public class DispatchingWriter extends ElementSerializer {
    @Override
    public boolean writeBody(RecordBase obj, Stream2 stream) {
        final IntPairRecord rec = (IntPairRecord) obj;

        final BinaryWriter writer = new BinaryWriter(stream);
        // Only this field is masked to 16 bits. The handler is looked up with the unmasked value,
        // and its result is returned, so this writer alone can report failure.
        writer.writeValue(rec.getFirst() & 0xFFFF);

        return RecordHandlerRegistry.getHandler(rec.getFirst()).writeRecordBody(rec, writer);
    }
}
