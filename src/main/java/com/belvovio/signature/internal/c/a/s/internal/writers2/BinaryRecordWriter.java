/*
 * Writes a BinaryRecord after the common header in this order: the handle, a bitmap part delegated
 * to ExtendedRecordWriter, left and top as unsigned 32-bit values, and finally the raw data bytes.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BinaryRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.ExtendedRecordWriter;

public class BinaryRecordWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        this.writeHeader(record, writer);
        BinaryRecord binaryRecord = (BinaryRecord) record;
        writer.writeUInt(binaryRecord.getHandle() & 4294967295L);
        (new ExtendedRecordWriter()).write(writer, binaryRecord.getBitmap());
        writer.writeUInt(binaryRecord.getLeft() & 4294967295L);
        writer.writeUInt(binaryRecord.getTop() & 4294967295L);
        // Appends the data bytes last, and this method writes no separate count for them.
        writer.writeBytes(binaryRecord.getData());
        return true;
    }
}
