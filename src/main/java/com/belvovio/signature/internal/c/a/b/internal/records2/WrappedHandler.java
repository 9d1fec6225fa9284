package com.belvovio.signature.internal.c.a.b.internal.records2;

import com.belvovio.signature.internal.c.a.b.internal.io.BinaryWriter;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.Record;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.ShapeRecord;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/// This class is used to recognize and handle WRAPPED MMR record.
class WrappedHandler extends ElementWriter
{
    /// Writes the WRAPPED record
    @Override
    public void write(Record record, BinaryWriter writer)
    {
        // A type-38 record must be a ShapeRecord. The shape fields are written first, and its
        // options follow immediately after them.
        PrimitiveWriters.write(TypeHelper.cast(record, ShapeRecord.class), writer);
        PrimitiveWriters.write(TypeHelper.cast(record, ShapeRecord.class).options,
                writer);
    }
}
