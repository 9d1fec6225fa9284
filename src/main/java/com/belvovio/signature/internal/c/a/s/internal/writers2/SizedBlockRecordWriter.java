/*
 * Writes a BoxItemsListRecord: the common header, the box through QuadWriter, the flags value, and
 * then the items through ObjectArrayWriter.writeRecords when that value is nonzero.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BoxItemsListRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.QuadWriter;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.serialization5.ObjectArrayWriter;

public class SizedBlockRecordWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        this.writeHeader(record, writer);

        BoxItemsListRecord polyBoxItems = (BoxItemsListRecord) record;
        QuadWriter quadWriter = new QuadWriter();
        quadWriter.write(writer, polyBoxItems.getBox());

        writer.writeUInt32(polyBoxItems.getFlags() & 0xffffffffL);

        // The flags value also controls whether items are written. Zero skips them, and any
        // nonzero value, including a negative int read as unsigned, passes the items to
        // writeRecords.
        if ((polyBoxItems.getFlags() & 0xffffffffL) > 0L) {
            ObjectArrayWriter.writeRecords(writer, polyBoxItems.getItems());
        }

        return true;
    }
}
