/*
 * Writes an OriginReference as the common header followed by its origin, encoded by SizeWriter.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.OriginReference;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.SizeWriter;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

public class RefRecordWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        this.writeHeader(record, writer);
        // The cast follows writeHeader, so a mismatched record type throws only after the header
        // bytes are in the stream.
        OriginReference setWorldTransformRecord = (OriginReference) record;

        SizeWriter sizeWriter = new SizeWriter();
        sizeWriter.write(writer, setWorldTransformRecord.getOrigin());

        return true;
    }
}
