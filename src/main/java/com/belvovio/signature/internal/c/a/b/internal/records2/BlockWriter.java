/*
 * Writes a SecondaryArrayRecord as header, entries, a formatted offset and a trailer, in that
 * order, and the order is the stream layout.
 */
package com.belvovio.signature.internal.c.a.b.internal.records2;

import com.belvovio.signature.internal.c.a.b.internal.io.BinaryWriter;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.Record;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.SecondaryArrayRecord;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

class BlockWriter extends ElementWriter {
    @Override
    public void write(Record record, BinaryWriter writer) {
        SecondaryArrayRecord secondaryArrayRecord = TypeHelper.castTo(record, SecondaryArrayRecord.class);
        PrimitiveWriters.write(secondaryArrayRecord, writer);
        PrimitiveWriters.write(secondaryArrayRecord.entries, writer);
        // The offset is turned into text by TypeHelper.formatNumber with argument 10 and sent with
        // writeString, the same form PrimitiveWriters uses for its other offsets.
        writer.writeString(TypeHelper.formatNumber(secondaryArrayRecord.offset, 10));
        PrimitiveWriters.write(secondaryArrayRecord.trailer, writer);
    }
}
