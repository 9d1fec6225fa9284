/*
 * Serializes a record registered under type 84, cast to TextBlockRecord. It writes the shared
 * record fields, then its header, then width, height and flags as ints, and finally its body.
 */
package com.belvovio.signature.internal.c.a.b.internal.records2;

import com.belvovio.signature.internal.c.a.b.internal.io.BinaryWriter;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.Record;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.TextBlockRecord;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/// This class is used to recognize and handle QUAD_FIELD MMR record.
class QuadFieldHandler extends ElementWriter
{
    /// Writes the QUAD_FIELD record
    @Override
    public void write(Record record, BinaryWriter writer)
    {
        TextBlockRecord result = TypeHelper.cast(record, TextBlockRecord.class);
        PrimitiveWriters.write(result, writer);
        PrimitiveWriters.write(result.header, writer);
        // Width, height and flags sit between header and body, so a reader must take them in
        // exactly this sequence.
        writer.writeInt(result.width);
        writer.writeInt(result.height);
        writer.writeInt(result.flags);
        PrimitiveWriters.write(result.body, writer);
    }
}
