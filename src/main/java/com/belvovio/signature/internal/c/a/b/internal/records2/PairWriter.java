/*
 * Writes an ItemRecord as its header followed directly by its item, each through the
 * PrimitiveWriters overload picked from its static type.
 */
package com.belvovio.signature.internal.c.a.b.internal.records2;

import com.belvovio.signature.internal.c.a.b.internal.io.BinaryWriter;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.ItemRecord;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.Record;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

class PairWriter extends ElementWriter {
    @Override
    public void write(Record record, BinaryWriter writer) {
        ItemRecord itemRecord = TypeHelper.castTo(record, ItemRecord.class);
        PrimitiveWriters.write(itemRecord, writer);
        PrimitiveWriters.write(itemRecord.item, writer);
    }
}
