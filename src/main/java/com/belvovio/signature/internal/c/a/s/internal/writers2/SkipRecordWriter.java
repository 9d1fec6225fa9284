/*
 * Writes only the common header, then moves the stream position past the rest of the record
 * without writing any body bytes.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

public class SkipRecordWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        writeHeader(record, writer);
        // Declared size minus 8; a 24-byte record moves the position forward by 16.
        int _size = record.getSize() - (1 * 8);
        writer.getBaseStream().setPosition(writer.getBaseStream().getPosition() + _size);
        return true;
    }

}
