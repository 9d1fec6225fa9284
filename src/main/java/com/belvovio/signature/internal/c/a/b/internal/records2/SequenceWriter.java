/*
 * Writes an ObjectListRecord as header, entries array, an offset string from
 * TypeHelper.formatNumber with argument 10, and trailer. This is the same sequence the block and
 * extended array writers use.
 */
package com.belvovio.signature.internal.c.a.b.internal.records2;

import com.belvovio.signature.internal.c.a.b.internal.io.BinaryWriter;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.ObjectListRecord;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.Record;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

class SequenceWriter extends ElementWriter {
    @Override
    public void write(Record record, BinaryWriter writer) {
        ObjectListRecord oListRecord = TypeHelper.castTo(record, ObjectListRecord.class);
        PrimitiveWriters.write(oListRecord, writer);
        PrimitiveWriters.write(oListRecord.entries, writer);
        // Moving where the offset is written would shift the trailer's position in the output.
        writer.writeString(TypeHelper.formatNumber(oListRecord.offset, 10));
        PrimitiveWriters.write(oListRecord.trailer, writer);
    }
}
