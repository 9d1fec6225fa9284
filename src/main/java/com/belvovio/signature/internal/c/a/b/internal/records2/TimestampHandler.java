/*
 * Serializes a record registered under type 4, cast to ObjectArrayRecord. It writes the shared
 * record fields, then the header, then the length through a width-10 fixed conversion, and finally
 * the items.
 */
package com.belvovio.signature.internal.c.a.b.internal.records2;

import com.belvovio.signature.internal.c.a.b.internal.io.BinaryWriter;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.ObjectArrayRecord;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.Record;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/// This class is used to recognize and handle TIMESTAMP MMR record.
class TimestampHandler extends ElementWriter
{
    /// Writes the TIMESTAMP record
    @Override
    public void write(Record record, BinaryWriter writer)
    {
        ObjectArrayRecord result = TypeHelper
                .cast(record, ObjectArrayRecord.class);
        PrimitiveWriters.write(result, writer);
        PrimitiveWriters.write(result.header, writer);
        // The length is emitted before the items, so the items always come last in this record.
        writer.writeBytes(TypeHelper.toFixed(Long.valueOf(result.length), 10));
        PrimitiveWriters.write(result.items, writer);
    }
}
