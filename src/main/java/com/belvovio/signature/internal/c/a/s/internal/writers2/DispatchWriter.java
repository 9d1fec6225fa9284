/*
 * Writes a comment record's header and data size, then picks a sub-writer by the record's runtime
 * type and returns whatever that sub-writer reports. getRecordKind turns the type into a numeric
 * key. The switch maps each key to CommentRecordWriter, EntryWriter or RecordDispatcher, and sends
 * any other key to ValueWriter.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.CommentIdentifiers;
import com.belvovio.signature.internal.c.a.s.internal.metafile.CommentRecord2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.CommentRecord3;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RangeElement;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.util2.TypeHelper;

public class DispatchWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        this.writeHeader(record, writer);
        CommentRecord3 comment = (CommentRecord3) record;
        // The data size goes out before dispatch, so every sub-writer appends its bytes after it.
        writer.writeUInt(comment.getDataSize() & 4294967295L);
        boolean written;
        // Both large keys are below 2147483647, so the cast to int keeps them intact; key 1 falls
        // through to the default branch.
        switch ((int) this.getRecordKind(comment)) {
            case 0:
                written = (new CommentRecordWriter()).write(comment, writer);
                break;
            case 726027589:
                written = (new EntryWriter()).writeEntry(comment, writer);
                break;
            case 1128875079:
                written = (new RecordDispatcher()).dispatchRecord(comment, writer);
                break;
            default:
                written = (new ValueWriter()).writeValue(comment, writer);
        }

        return written;
    }

    // Maps the concrete comment record type to the key used for dispatching.
    private long getRecordKind(CommentRecord3 comment) {
        // The checks run in this order, so a record that is both a RangeElement and a
        // CommentRecord2 gets key 0.
        if (TypeHelper.isOfType(comment, RangeElement.class)) {
            return 0L;
        } else if (TypeHelper.isOfType(comment, CommentRecord2.class)) {
            return 726027589L;
        } else {
            return TypeHelper.isOfType(comment, CommentIdentifiers.class) ? 1128875079L : 1L;
        }
    }
}
