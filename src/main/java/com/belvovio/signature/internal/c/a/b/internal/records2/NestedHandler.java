package com.belvovio.signature.internal.c.a.b.internal.records2;

import com.belvovio.signature.internal.c.a.b.internal.io.BinaryWriter;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.ListRecord;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.Record;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/// This class is used to recognize and handle NESTED MMR record.
class NestedHandler extends ElementWriter
{
    /// Writes the NESTED record
    @Override
    public void write(Record record, BinaryWriter writer)
    {
        // A type-35 record must be a ListRecord. Only the common fields and the header are
        // written, and nothing follows them.
        ListRecord result = TypeHelper.cast(record, ListRecord.class);
        PrimitiveWriters.write(result, writer);
        PrimitiveWriters.write(result.header, writer);
    }
}
