/*
 * Writes an ExtendedArrayRecord with the same four-step layout as the other array writers here:
 * header, entries, an offset formatted with argument 10 and sent as a string, then the trailer.
 */
package com.belvovio.signature.internal.c.a.b.internal.records2;

import com.belvovio.signature.internal.c.a.b.internal.io.BinaryWriter;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.ExtendedArrayRecord;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.Record;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

class LongRecordWriter extends ElementWriter {
    @Override
    public void write(Record record, BinaryWriter writer) {
        ExtendedArrayRecord extendedArrayRecord = TypeHelper.castTo(record, ExtendedArrayRecord.class);
        PrimitiveWriters.write(extendedArrayRecord, writer);
        PrimitiveWriters.write(extendedArrayRecord.entries, writer);
        writer.writeString(TypeHelper.formatNumber(extendedArrayRecord.offset, 10));
        // The trailer comes after the offset, and this method adds no length prefix of its own, so
        // the call order is the whole format.
        PrimitiveWriters.write(extendedArrayRecord.trailer, writer);
    }
}
