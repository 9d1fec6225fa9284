/*
 * Serializes a record cast to TextRecord into the binary stream. Its header fields go first,
 * through whichever PrimitiveWriters overload matches TextRecord's static type, and its entries
 * array follows.
 */
package com.belvovio.signature.internal.c.a.b.internal.records2;

import com.belvovio.signature.internal.c.a.b.internal.io.BinaryWriter;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.Record;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.TextRecord;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

class ArrayHolderWriter extends ElementWriter {
    @Override
    public void write(Record record, BinaryWriter writer) {
        PrimitiveWriters.write(TypeHelper.castTo(record, TextRecord.class), writer);
        // The record is cast again here instead of being kept in a local; entries must follow the
        // header because this call order is the byte layout.
        PrimitiveWriters.write(TypeHelper.castTo(record, TextRecord.class).entries, writer);
    }
}
