/*
 * Serializes a record registered under type 95 by casting it to PictureRecord and writing, in a
 * fixed order, the shared record fields, the four bounds, the header and any trailing data bytes.
 */
package com.belvovio.signature.internal.c.a.b.internal.records2;

import com.belvovio.signature.internal.c.a.b.internal.io.BinaryWriter;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.PictureRecord;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.Record;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/// This class is used to recognize and handle ARRAY_RECORD MMR record.
class ArrayRecordHandler extends ElementWriter
{
    /// Writes the ARRAY_RECORD record
    @Override
    public void write(Record record, BinaryWriter writer)
    {
        PictureRecord result = TypeHelper.cast(record, PictureRecord.class);
        PrimitiveWriters.write(result, writer);
        // The left, top, right and bottom edges each go through the same TypeHelper.toFixed
        // conversion with 10, and are written in that order.
        writer.writeBytes(TypeHelper.toFixed(Long.valueOf(result.left), 10));
        writer.writeBytes(TypeHelper.toFixed(Long.valueOf(result.top), 10));
        writer.writeBytes(TypeHelper.toFixed(Long.valueOf(result.right), 10));
        writer.writeBytes(TypeHelper.toFixed(Long.valueOf(result.bottom), 10));
        PrimitiveWriters.write(result.header, writer);
        // An empty data array writes nothing, so the record then ends right after the header.
        if (0 < result.data.length)
            writer.writeBytes(result.data);
    }
}
