package com.belvovio.signature.internal.c.a.b.internal.records2;

import com.belvovio.signature.internal.c.a.b.internal.io.BinaryWriter;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.OffsetRecord;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.Record;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/// This class is used to recognize and handle SINGLE_VALUE MMR record.
class SingleValueHandler extends ElementWriter
{
    /// Writes the SINGLE_VALUE record
    @Override
    public void write(Record record, BinaryWriter writer)
    {
        // A type-22 record must be an OffsetRecord. Its single value follows the common record
        // fields.
        OffsetRecord result = TypeHelper.cast(record, OffsetRecord.class);
        PrimitiveWriters.write(result, writer);
        writer.writeInt(result.value);
    }
}
