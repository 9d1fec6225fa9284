/*
 * Writes a CommentRecord2 entry with no record header: its comment id, then its nested records.
 * The nested records go through a RecordBlockWriter bound to the same underlying stream, so they
 * directly follow the id.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.c.a.s.internal.recordwriters.RecordBlockWriter;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.CommentRecord2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.CommentRecord3;

public class EntryWriter {

    /**
     * Returns true on every path; a wrong record type or a writer failure shows up only as an
     * exception.
     */
    public final boolean writeEntry(CommentRecord3 record, BinaryWriter writer) {
        CommentRecord2 comment = (CommentRecord2) record;
        writer.writeUInt32(comment.getCommentId() & 0xffffffffL);

        RecordBlockWriter recordBlockWriter = new RecordBlockWriter(writer.getStream());
        recordBlockWriter.writeRecords(comment.getRecords());

        return true;
    }
}
