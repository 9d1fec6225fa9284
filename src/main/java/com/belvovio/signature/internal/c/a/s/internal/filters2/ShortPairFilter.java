/*
 * Reads two floats, the x offset and then the y offset, into a typed matrix-offset record and
 * places it in slot zero of the caller's array.
 */
package com.belvovio.signature.internal.c.a.s.internal.filters2;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordHandler;
import com.belvovio.signature.internal.metafile.records7.MatrixOffsetRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;

public class ShortPairFilter extends RecordHandler {
    @Override
    public boolean readRecordBody(RecordBase3[] record, Stream2 s) {
        MatrixOffsetRecord matrixOffsetRecord = new MatrixOffsetRecord(record[0]);
        BinaryReader br = new BinaryReader(s);
        // Both values are read as 32-bit floats, so the body consumes eight bytes.
        matrixOffsetRecord.setDx(br.readSingle());
        matrixOffsetRecord.setDy(br.readSingle());
        record[0] = matrixOffsetRecord;
        return true;
    }
}
