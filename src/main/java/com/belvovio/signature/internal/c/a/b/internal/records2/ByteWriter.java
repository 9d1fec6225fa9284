/*
 * Writes a FlagRecord as the header from PrimitiveWriters followed by one field, its flags, sent
 * through writeInt.
 */
package com.belvovio.signature.internal.c.a.b.internal.records2;

import com.belvovio.signature.internal.c.a.b.internal.io.BinaryWriter;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.FlagRecord;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.Record;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

class ByteWriter extends ElementWriter {
    @Override
    public void write(Record record, BinaryWriter writer) {
        FlagRecord flagRecord = TypeHelper.castTo(record, FlagRecord.class);
        PrimitiveWriters.write(flagRecord, writer);
        // The flags value is the last thing written for this record, so the next record's output
        // starts right after it.
        writer.writeInt(flagRecord.flags);
    }
}
