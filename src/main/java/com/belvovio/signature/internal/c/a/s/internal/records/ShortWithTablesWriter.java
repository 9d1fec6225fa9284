/*
 * Writes an array record in three parts: a 16-bit count, the index array as unsigned shorts, then
 * the entry array through ObjectArrayWriter, all via one BinaryWriter over the stream.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.ArrayRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.serialization5.ElementSerializer;
import com.belvovio.signature.internal.serialization5.ObjectArrayWriter;
import com.belvovio.signature.internal.serialization5.PrimitiveArrayWriter;

/**
 * Writes the fields of a record to a stream.
 */
public class ShortWithTablesWriter extends ElementSerializer {
    @Override
    public boolean writeBody(RecordBase obj, Stream2 stream) {
        final ArrayRecord rec = (ArrayRecord) obj;
        final BinaryWriter writer = new BinaryWriter(stream);
        // The count comes from the record's own field and is not derived from either array here;
        // the mask turns -1 into 65535.
        writer.writeValue(rec.getCount() & 0xFFFF);
        PrimitiveArrayWriter.writeUnsignedShorts(rec.getIndices(), writer);
        // Entries follow the indices, both helpers sharing the one writer so each picks up where
        // the other stopped.
        ObjectArrayWriter.writeEntries(writer, rec.getEntries());

        return true;
    }
}
