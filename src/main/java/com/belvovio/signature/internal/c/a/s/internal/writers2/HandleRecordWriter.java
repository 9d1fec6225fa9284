/*
 * Writes a BoxElement as the common header followed by the value from getBox, encoded by
 * QuadWriter; no other fields are emitted.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BoxElement;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.QuadWriter;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

public class HandleRecordWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        this.writeHeader(record, writer);

        // If this cast fails, the header has already been written.
        BoxElement chordRecord = (BoxElement) record;
        QuadWriter quadWriter = new QuadWriter();
        quadWriter.write(writer, chordRecord.getBox());

        return true;
    }
}
