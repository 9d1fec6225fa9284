/*
 * Writes an item list record: the header, the list header through QuadWriter and an unsigned
 * offset, then the items via ObjectArrayWriter.writeEntries only when that offset is nonzero.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ItemListRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.serialization5.ObjectArrayWriter;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.QuadWriter;

public class ItemListRecordWriter extends RecordHandler {
    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        writeHeader(record, writer);

        final ItemListRecord list = (ItemListRecord) record;
        new QuadWriter().write(writer, list.getHeader());

        writer.writeUInt32(list.getOffset() & 0xffFFffFFL);
        // With offset 0, the record stops after the offset field; any nonzero value, such as 8,
        // passes the items to writeEntries.
        if ((list.getOffset() & 0xffFFffFFL) > 0) {
            ObjectArrayWriter.writeEntries(writer, list.getItems());
        }
        return true;
    }
}
