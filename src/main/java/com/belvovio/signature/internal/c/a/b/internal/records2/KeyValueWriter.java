/*
 * Writes an ItemShortRecord as its header followed by its item. Both calls resolve at compile time
 * to the PrimitiveWriters overloads for the declared types of the record and of item.
 */
package com.belvovio.signature.internal.c.a.b.internal.records2;

import com.belvovio.signature.internal.c.a.b.internal.io.BinaryWriter;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.ItemShortRecord;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.Record;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

class KeyValueWriter extends ElementWriter {
    @Override
    public void write(Record record, BinaryWriter writer) {
        ItemShortRecord itemShortRecord = TypeHelper.castTo(record, ItemShortRecord.class);
        PrimitiveWriters.write(itemShortRecord, writer);
        PrimitiveWriters.write(itemShortRecord.item, writer);
    }
}
