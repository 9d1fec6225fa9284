/*
 * Writes a CedEntry as the plain record header followed by its body, delegating both steps to
 * PrimitiveWriters and casting the record separately for each.
 */
package com.belvovio.signature.internal.c.a.b.internal.records2;

import com.belvovio.signature.internal.c.a.b.internal.io.BinaryWriter;
import com.belvovio.signature.internal.common.graphics.core.internal.records.CedEntry;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.Record;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

class DelegatingWriter extends ElementWriter {
    @Override
    public void write(Record record, BinaryWriter writer) {
        // The cast selects the plain record header overload.
        PrimitiveWriters.write((Record) TypeHelper.castTo(record, CedEntry.class), writer);
        // The body is serialized by the PrimitiveWriters overload chosen at compile time from its
        // declared type.
        PrimitiveWriters.write(TypeHelper.castTo(record, CedEntry.class).body, writer);
    }
}
