/*
 * Writes a BoundsElement as the common header followed by its bounds, whose encoding is left
 * entirely to QuadWriter; nothing else follows.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BoundsElement;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.QuadWriter;

public class BoundsRecordWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        writeHeader(record, writer);
        // The cast throws ClassCastException when this handler is given a record that is not a
        // BoundsElement.
        BoundsElement element = (BoundsElement) record;
        new QuadWriter().write(writer, element.getBounds());
        return true;
    }
}
