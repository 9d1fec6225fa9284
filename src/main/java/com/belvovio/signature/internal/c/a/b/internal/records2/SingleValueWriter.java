/*
 * Writes an IntegerValueRecord as its header from PrimitiveWriters followed by one value through
 * writeInt.
 */
package com.belvovio.signature.internal.c.a.b.internal.records2;

import com.belvovio.signature.internal.c.a.b.internal.io.BinaryWriter;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.IntegerValueRecord;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.Record;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

class SingleValueWriter extends ElementWriter {
    @Override
    public void write(Record record, BinaryWriter writer) {
        IntegerValueRecord integerValueRecord = TypeHelper.castTo(record, IntegerValueRecord.class);
        PrimitiveWriters.write(integerValueRecord, writer);
        // This value is the record's only payload field, and the next record's output starts right
        // after it.
        writer.writeInt(integerValueRecord.value);
    }
}
