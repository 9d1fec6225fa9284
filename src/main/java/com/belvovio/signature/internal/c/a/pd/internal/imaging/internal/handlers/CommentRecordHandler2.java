/*
 * Handles comment records by their record type, reading a size and a type and then delegating.
 * Type 0 is skipped, and two known types go to their dedicated readers. Any other type is kept as
 * raw bytes by CommentDataReader. Writing builds the body in a memory buffer so its length is
 * known before the size field is written. It uses context.status to report the outcome: 0 means
 * the record was emitted, and 2 means it was not.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.base.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.CommentRecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.ExtCommentRecord;

/**
 * Handles generic comment records.
 */
public class CommentRecordHandler2 extends AtomHandler {
    /**
     * Reads a comment record.
     */
    @Override
    public boolean read(BlockHeader[] state, DataReader reader, ReadContext ctx) {
        // Size comes before the record type. Both are consumed here, so every delegate starts at
        // the body and receives them as arguments.
        int size = reader.readInt();
        int record = reader.readInt();
        switch (record) {
            case 0:
                return SkipRecordHandler.skipRecord(state, reader, size, record);
            case 726027589:
                return CommentRecordHandler.readCommentRecord(state, reader, size, record, ctx);
            case 1128875079:
                return CommentDispatcher.dispatch(state, reader, size, record);
            default:
                return CommentDataReader.readComment(state, reader, size, record);
        }
    }

    /**
     * Writes a comment record.
     */
    @Override
    public void write(BlockHeader state, DataWriter writer, WriteContext context) {
        CommentRecordBase cr = TypeHelper.cast(state, CommentRecordBase.class);
        int tag = 0;

        // The body is buffered because the size field must precede it and depends on its padded
        // length.
        MemoryStream2 buffer = new MemoryStream2();
        DataWriter dw = new DataWriter(buffer);
        try {
            // Only the 726027589 branch produces a body and sets status 0. The other two named
            // branches set status 2, so nothing is written for them.
            switch (cr.getIdentifier()) {
                // Status is left as it was. If it is already 0, a record with tag 0 and an empty
                // body is written.
                case 0:
                    break;
                case 726027589:
                    CommentRecordHandler.writeCommentRecord(state, dw, context);
                    // The tag is read from the record after writing; a record of any other type
                    // makes TypeHelper.cast fail here.
                    tag = TypeHelper.cast(state, ExtCommentRecord.class).getIdentifier();
                    context.status = 0;
                    break;
                case 1128875079:
                    context.status = 2;
                    break;
                default:
                    context.status = 2;
                    break;
            }
        } finally {
            // The temporary writer is disposed even when the delegate throws.
            dw.dispose();
        }
        if (context.status == 0) {
            byte[] data = buffer.toArray();
            // pad the record data to a 4-byte boundary
            int pad = (data.length % 4) != 0 ? 4 - (data.length % 4) : 0;
            int total = data.length + pad;
            // The size counts the 4-byte tag plus the padded body.
            writer.writeInt(4 + total);
            writer.writeInt(tag);
            writer.write(data, 0, data.length);
            if (pad != 0) {
                writer.write(new byte[pad]);
            }
        }
    }
}
