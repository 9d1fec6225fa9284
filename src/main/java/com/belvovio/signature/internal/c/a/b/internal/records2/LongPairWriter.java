/*
 * Writes a LongRecord as the header from PrimitiveWriters followed by its value through writeInt,
 * giving a header plus one field.
 */
package com.belvovio.signature.internal.c.a.b.internal.records2;

import com.belvovio.signature.internal.c.a.b.internal.io.BinaryWriter;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.LongRecord;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.Record;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

class LongPairWriter extends ElementWriter {
    @Override
    public void write(Record record, BinaryWriter writer) {
        LongRecord longRecord = TypeHelper.castTo(record, LongRecord.class);
        PrimitiveWriters.write(longRecord, writer);
        // The value goes through writeInt like other single scalar fields here, not through
        // writeInt32 or writeTruncatedInt.
        writer.writeInt(longRecord.value);
    }
}
