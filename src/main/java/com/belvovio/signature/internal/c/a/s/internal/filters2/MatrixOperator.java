/*
 * Reads a 2x3 matrix from the stream and stores it in a MatrixRecord that replaces the generic
 * record in slot 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.filters2;

import com.belvovio.signature.internal.emfplus.Matrix2x3;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordHandler;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.c.a.s.internal.reader.ShortSequenceReader;
import com.belvovio.signature.internal.metafile.records7.MatrixRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;

public class MatrixOperator extends RecordHandler
{
    @Override
    public boolean readRecordBody(RecordBase3[] emrRecord, Stream s)
    {
        MatrixRecord record = new MatrixRecord(emrRecord[0]);
        BinaryReader reader = new BinaryReader(s);
        // ShortSequenceReader consumes the matrix values from the current position and yields a
        // Matrix2x3.
        Matrix2x3 rect = (Matrix2x3)new ShortSequenceReader().read(reader);
        record.setMatrixData(rect);
        emrRecord[0] = record;
        return true;
    }
}
