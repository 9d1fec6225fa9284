/*
 * Serializes a record registered under type 14, cast to TimestampRecord. It writes the shared
 * record fields followed by seconds, minutes and hours as ints.
 */
package com.belvovio.signature.internal.c.a.b.internal.records2;

import com.belvovio.signature.internal.c.a.b.internal.io.BinaryWriter;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.Record;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.TimestampRecord;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/// This class is used to recognize and handle TRIPLE_FIELD MMR record.
class TripleFieldHandler extends ElementWriter
{
    /// Writes the TRIPLE_FIELD record
    @Override
    public void write(Record record, BinaryWriter writer)
    {
        TimestampRecord result = TypeHelper.cast(record, TimestampRecord.class);
        PrimitiveWriters.write(result, writer);
        // The order is seconds, minutes, hours, smallest unit first; swapping these lines changes
        // the byte layout.
        writer.writeInt(result.seconds);
        writer.writeInt(result.minutes);
        writer.writeInt(result.hours);
    }
}
