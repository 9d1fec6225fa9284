/*
 * Writes only the header of an IndexedRecord, through the PrimitiveWriters overload chosen for
 * that static type; nothing follows, so the output ends with whatever that overload emits.
 */
package com.belvovio.signature.internal.c.a.b.internal.records2;

import com.belvovio.signature.internal.c.a.b.internal.io.BinaryWriter;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.IndexedRecord;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.Record;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

class SimpleWriter extends ElementWriter {
    @Override
    public void write(Record record, BinaryWriter writer) {
        PrimitiveWriters.write(TypeHelper.castTo(record, IndexedRecord.class), writer);
    }
}
