/*
 * Turns the payload of one GDI comment into EMF+ Register records. It checks the leading
 * signature, then reads the records into a new DrawingContext and returns that context's frames. A
 * payload without the signature gives null, not an empty list.
 */
package com.belvovio.signature.internal.external.imaging.core.internal.recordlists;

import com.belvovio.signature.internal.imaging.core.DrawingContext;
import com.belvovio.signature.internal.shaded.imaging.core.internal.emfcomment.GdiCommentRecord;
import com.belvovio.signature.internal.c.a.b.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordReader;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;

import java.util.List;

public class EmfPlusRecordReader {
    public static List<Register> parseRecords(GdiCommentRecord gdiCommentRecord) {
        ByteBuffer2 byteBuffer = new ByteBuffer2(gdiCommentRecord.getData());
        // The comment payload must start with the "EMF+" signature.
        if (new BinaryReader(byteBuffer).readInt32() != 726027589) {
            return null;
        }
        DrawingContext drawingContext = new DrawingContext();
        // The byte count comes from getDataLength, which EmfPlusRecordList keeps equal to the data
        // array length when it merges groups.
        new RecordReader(drawingContext, byteBuffer).readRecords(gdiCommentRecord.getDataLength());
        return drawingContext.getFrames();
    }
}
