/*
 * Rebuilds result[0] as a CoordinateRecord, reading row and then column as two signed 16-bit
 * values; it always returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.core.api.slides.internal.records.CoordinateRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.RecordReader;

public class PairedIntRecordReader extends RecordReader {
    @Override
    public boolean readRecord(RecordBase[] result, Stream2 stream) {
        CoordinateRecord r = new CoordinateRecord(result[0]);
        BinaryReader reader = new BinaryReader(stream);
        // Row comes first in the stream, so reversing these calls would transpose the coordinate.
        r.setRow(reader.readInt16());
        r.setColumn(reader.readInt16());
        result[0] = r;
        return true;
    }
}
