/*
 * Reads a 32-bit comment identifier and then a nested list of records into a CommentRecord2 built
 * from r[0]. The list comes from a RecordListReader that shares the FrameData given at
 * construction, and the result replaces r[0].
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.frames.FrameData;
import com.belvovio.signature.internal.c.a.s.internal.metafile.CommentRecord2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.CommentRecord3;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordListReader;

public class DrawTextRecordReader {
    private final FrameData context;

    public DrawTextRecordReader(FrameData frameData) {
        this.context = frameData;
    }


    public final boolean readRecord(CommentRecord3[] r, Stream2 stream) {
        BinaryReader r2=new BinaryReader(stream);
        CommentRecord2 commentRecord = new CommentRecord2(r[0]);
        commentRecord.setCommentId(r2.readUInt32()&0xFFFFFFFFL);
        // The nested list is bounded by the data size that commentRecord reports for the wrapped
        // header.
        commentRecord.setRecords(new RecordListReader(context,stream).readRecords(commentRecord.getDataSize()));
        r[0] = (CommentRecord3) commentRecord;
        return true;
    }
}
