/*
 * Writes a FloatRecord as the shared header followed by its value, which TypeHelper.formatNumber
 * renders to text and writeString emits.
 */
package com.belvovio.signature.internal.c.a.b.internal.records2;

import com.belvovio.signature.internal.c.a.b.internal.io.BinaryWriter;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.FloatRecord;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.Record;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

class FloatWriter extends ElementWriter {
    @Override
    public void write(Record record, BinaryWriter writer) {
        FloatRecord floatRecord = TypeHelper.castTo(record, FloatRecord.class);
        PrimitiveWriters.write(floatRecord, writer);
        // The argument 13 here differs from the 9 used for header sizes and the 10 used for
        // offsets elsewhere in this package.
        writer.writeString(TypeHelper.formatNumber(floatRecord.value, 13));
    }
}
