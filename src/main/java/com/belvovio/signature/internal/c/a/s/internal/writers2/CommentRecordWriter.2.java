/*
 * Writes a comment record as the header, three unsigned 32-bit fields (identifier, text length,
 * data length) and then the raw data bytes when any are present.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.CommentRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

public class CommentRecordWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        writeHeader(record, writer);

        // The record is wrapped in a new CommentRecord built from the header instead of being
        // cast.
        final CommentRecord cr = new CommentRecord(record);

        // Each mask keeps the low 32 bits, so a getter value of -1 is written as 4294967295.
        writer.writeUInt32(cr.getCommentIdentifier() & 0xffFFffFFL);
        writer.writeUInt32(cr.getTextLength() & 0xffFFffFFL);
        writer.writeUInt32(cr.getDataLength() & 0xffFFffFFL);

        // With null data, only the three fixed fields follow the header; the data-length field
        // comes from its getter, not from the array's size.
        if (cr.getData() != null) {
            writer.writeBytes(cr.getData());
        }
        return true;
    }
}
