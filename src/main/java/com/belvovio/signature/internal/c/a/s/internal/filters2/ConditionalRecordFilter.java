/*
 * Reads a record whose body is one short sequence, parsed by ShortSequenceReader. The sequence is
 * stored as the matrix data of a typed record, which then replaces the generic record in slot
 * zero.
 */
package com.belvovio.signature.internal.c.a.s.internal.filters2;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.reader.ShortSequenceReader;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordHandler;
import com.belvovio.signature.internal.metafile.records7.MatrixRecord2;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;

public class ConditionalRecordFilter extends RecordHandler {
    @Override
    public boolean readRecordBody(RecordBase3[] record, Stream2 s) {
        MatrixRecord2 matrixRecord = new MatrixRecord2(record[0]);
        BinaryReader br = new BinaryReader(s);
        // A new reader is created for each call, and it consumes the body from the stream's
        // current position.
        matrixRecord.setMatrixData(new ShortSequenceReader().read(br));
        record[0] = matrixRecord;
        return true;
    }

}
