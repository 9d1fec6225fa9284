/*
 * Writes a HeaderRecord as its own header followed by its inner object, each through the
 * PrimitiveWriters overload for its static type, so the wrapper's bytes come first.
 */
package com.belvovio.signature.internal.c.a.b.internal.records2;

import com.belvovio.signature.internal.c.a.b.internal.io.BinaryWriter;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.HeaderRecord;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.Record;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

class WrapperWriter extends ElementWriter {
    @Override
    public void write(Record record, BinaryWriter writer) {
        HeaderRecord headerRecord = TypeHelper.castTo(record, HeaderRecord.class);
        PrimitiveWriters.write(headerRecord, writer);
        PrimitiveWriters.write(headerRecord.inner, writer);
    }
}
