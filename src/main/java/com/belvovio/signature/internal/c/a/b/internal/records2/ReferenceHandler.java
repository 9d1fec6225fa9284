/*
 * Serializes a record registered under type 82 by casting it to ImageRecord and writing the shared
 * record fields. It then writes its header, which is cast to ExtendedHeaderRecord.
 */
package com.belvovio.signature.internal.c.a.b.internal.records2;

import com.belvovio.signature.internal.c.a.b.internal.io.BinaryWriter;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.ImageRecord;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.Record;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.records3.ExtendedHeaderRecord;

/// This class is used to recognize and handle REFERENCE MMR record.
class ReferenceHandler extends ElementWriter
{
    /// Writes the REFERENCE record
    @Override
    public void write(Record record, BinaryWriter writer)
    {
        ImageRecord result = TypeHelper.cast(record, ImageRecord.class);
        PrimitiveWriters.write(result, writer);
        // Because headerRecord has the static type ExtendedHeaderRecord, the write call below
        // resolves its PrimitiveWriters overload against that type.
        ExtendedHeaderRecord headerRecord = TypeHelper
                .cast(result.header, ExtendedHeaderRecord.class);
        PrimitiveWriters.write(headerRecord, writer);
    }
}
