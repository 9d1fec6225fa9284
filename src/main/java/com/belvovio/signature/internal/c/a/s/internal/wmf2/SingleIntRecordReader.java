/*
 * Rebuilds result[0] as a TickRecord whose ticks come from one unsigned 16-bit read; it always
 * returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.TickRecord;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.RecordReader;

public class SingleIntRecordReader extends RecordReader {
    @Override
    public boolean readRecord(RecordBase[] result, Stream2 stream) {
        TickRecord r = new TickRecord(result[0]);
        BinaryReader reader = new BinaryReader(stream);
        // Unsigned, so ticks fall in 0..65535.
        r.setTicks(reader.readUInt16());
        result[0] = r;
        return true;
    }
}
