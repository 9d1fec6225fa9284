/*
 * Reads a transform record: a matrix decoded by BrushReader, then a 32-bit mode value. Both are
 * stored on a TransformModeElement that replaces the header in the caller's one-element array, and
 * the method always returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.TransformModeElement;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.metafile5.BrushReader;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class BitmapRecordReader {
    public static boolean readRecord(RecordHeader[] records, Stream2 stream2) {
        TransformModeElement record = new TransformModeElement(records[0]);
        BinaryReader reader = new BinaryReader(stream2);
        BrushReader reader2 = new BrushReader();
        // The matrix must be read first, because the mode word is taken from the stream only after
        // BrushReader has consumed the matrix bytes.
        Matrix2 transform = (Matrix2) reader2.read(reader);
        record.setTransform(transform);
        record.setMode(reader.readUInt32() & 0xffffffffL);
        records[0] = record;
        return true;
    }
}
