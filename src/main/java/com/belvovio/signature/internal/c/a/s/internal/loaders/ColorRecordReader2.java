/*
 * Reads a single matrix with BrushReader and attaches it to a RecordWrapper that replaces the
 * header in the caller's one-element array. There is no size check, so this always returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordWrapper;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.metafile5.BrushReader;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class ColorRecordReader2 {
    public static boolean readRecord(RecordHeader[] records, Stream2 stream2) {
        RecordWrapper record = new RecordWrapper(records[0]);
        BinaryReader reader = new BinaryReader(stream2);
        BrushReader reader2 = new BrushReader();
        // The cast requires the reader's result to be a Matrix2; any other type throws
        // ClassCastException.
        Matrix2 matrix = (Matrix2) reader2.read(reader);
        record.setMatrix(matrix);
        records[0] = record;
        return true;
    }
}
