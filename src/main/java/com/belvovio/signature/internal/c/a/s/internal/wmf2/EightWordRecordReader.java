/*
 * Rebuilds result[0] as an ExtendedShortRecord and fills its eight fields, first through eighth,
 * from eight consecutive signed 16-bit reads (16 bytes). It always returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.core.api.slides.internal.records.ExtendedShortRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.RecordReader;

public class EightWordRecordReader extends RecordReader {
    @Override
    public boolean readRecord(RecordBase[] result, Stream2 stream) {
        ExtendedShortRecord r = new ExtendedShortRecord(result[0]);
        BinaryReader reader = new BinaryReader(stream);
        // The order of the setter calls fixes the layout: swapping two calls would swap which
        // stream word lands in which field.
        r.setFirst(reader.readInt16());
        r.setSecond(reader.readInt16());
        r.setThird(reader.readInt16());
        r.setFourth(reader.readInt16());
        r.setFifth(reader.readInt16());
        r.setSixth(reader.readInt16());
        r.setSeventh(reader.readInt16());
        r.setEighth(reader.readInt16());
        result[0] = r;
        return true;
    }

}
