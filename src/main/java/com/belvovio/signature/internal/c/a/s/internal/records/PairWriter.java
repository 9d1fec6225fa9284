/*
 * Serializes a FractionRecord body as the numerator followed by the denominator, each passed to
 * the writer unmasked.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.FractionRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.serialization5.ElementSerializer;

public class PairWriter extends ElementSerializer {
    @Override
    public boolean writeBody(RecordBase recordBase, Stream2 stream) {
        FractionRecord record = (FractionRecord) recordBase;
        BinaryWriter binaryWriter = new BinaryWriter(stream);
        binaryWriter.write(record.getNumerator());
        // No division happens here, so a zero denominator is written as-is, with no check.
        binaryWriter.write(record.getDenominator());
        return true;
    }
}
