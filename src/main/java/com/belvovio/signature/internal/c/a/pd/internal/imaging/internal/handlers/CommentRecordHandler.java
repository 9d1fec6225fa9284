/*
 * Static helpers that turn a comment record's payload into an ExtCommentRecord holding
 * PdfObjectBase handles, and write those handles back. readCommentRecord takes the payload size
 * and identifier from its caller, lets HandleReader consume that payload, and stores the result in
 * blocks[0]. writeCommentRecord hands the stored handles to HandleWriter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handles.HandleReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handles.HandleWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.diagnostics.Logger2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.records3.PdfObjectBase;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.ExtCommentRecord;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

/**
 * Handler of the comment record
 */
public final class CommentRecordHandler {
    private CommentRecordHandler() {
    }

    /**
     * Reads comment record
     *
     * @return whether any handles were read
     */
    public static boolean readCommentRecord(BlockHeader[] blocks, DataReader reader, int size, int identifier, ReadContext context) {
        ExtCommentRecord record = new ExtCommentRecord(blocks[0]);
        record.setDataSize(size);
        record.setIdentifier(identifier);
        // A newly built record is expected to carry no handles yet; Logger2.check is given that
        // condition along with a message.
        Logger2.check(record.getHandles() == null, "Emf+ comment record is not empty.");
        HandleReader hr = new HandleReader(context, reader);
        PdfObjectBase[] objects = hr.read(record.getDataSize());
        // A null result from HandleReader is replaced by an empty array, so getHandles is non-null
        // after reading and the length test below cannot throw.
        if (objects == null) {
            objects = new PdfObjectBase[0];
        }
        record.setHandles(objects);
        blocks[0] = record;
        // Returns false for a comment with no handles, even though the record is still stored in
        // blocks[0].
        return record.getHandles().length > 0;
    }

    public static void writeCommentRecord(BlockHeader block, DataWriter writer, WriteContext context) {
        ExtCommentRecord record = TypeHelper.cast(block, ExtCommentRecord.class);
        HandleWriter hw = new HandleWriter(writer, context);
        hw.write(record.getHandles());
    }
}
