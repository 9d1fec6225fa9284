/*
 * Writes a BoundsRecord2: the common header followed only by its bounds, serialized by QuadWriter;
 * the method always returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BoundsRecord2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.QuadWriter;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

public class ObjectRecordWriter extends RecordHandler {
    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        writeHeader(record, writer);

        // The cast comes after writeHeader, so a record of another type has its header written
        // before the ClassCastException.
        BoundsRecord2 bounds = (BoundsRecord2) record;
        new QuadWriter().write(writer, bounds.getBounds());
        return true;
    }
}
