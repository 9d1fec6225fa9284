/*
 * Reads eight signed 16-bit values, in a fixed order, into the first through eighth fields of a
 * FullShortRecord copied from the incoming header, so the stream advances by exactly eight
 * readInt16 calls. The filled record replaces records[0], and the method always returns true
 * without validating any value.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.FullShortRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class WmfSetViewportOrgHandler extends RecordReader {
    public WmfSetViewportOrgHandler() {
    }

    @Override
    public boolean readRecord(RecordBase[] records, Stream2 stream) {
        FullShortRecord record = new FullShortRecord(records[0]);
        BinaryReader reader = new BinaryReader(stream);
        record.setFirst(reader.readInt16());
        record.setSecond(reader.readInt16());
        record.setThird(reader.readInt16());
        record.setFourth(reader.readInt16());
        record.setFifth(reader.readInt16());
        record.setSixth(reader.readInt16());
        record.setSeventh(reader.readInt16());
        record.setEighth(reader.readInt16());
        records[0] = record;
        return true;
    }
}
