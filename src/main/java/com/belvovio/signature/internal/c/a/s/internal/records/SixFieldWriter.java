/*
 * Serializes a SixShortRecord body as its six values, first through sixth, in fixed order, with no
 * masking or conditions.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.SixShortRecord;
import com.belvovio.signature.internal.serialization5.ElementSerializer;

public class SixFieldWriter extends ElementSerializer {
    @Override
    public boolean writeBody(RecordBase recordBase, Stream2 stream) {
        SixShortRecord record = (SixShortRecord) recordBase;
        BinaryWriter binaryWriter = new BinaryWriter(stream);
        // The call order defines the field order in the body.
        binaryWriter.write(record.getFirst());
        binaryWriter.write(record.getSecond());
        binaryWriter.write(record.getThird());
        binaryWriter.write(record.getFourth());
        binaryWriter.write(record.getFifth());
        binaryWriter.write(record.getSixth());
        return true;
    }
}
