/*
 * Serializes a BrushStyleRecord body through one BinaryWriter in the same field order as the
 * shape-style writer. hasLengthMismatch picks between getThird, written mid-body when false, and
 * getSixth, written last through RecordData.writeRecord when true, so exactly one of the two
 * appears.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.c.a.s.internal.conversion.FlagsConverter;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.BrushStyleRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.serialization5.ElementSerializer;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.RecordData;

public class ExtendedHeaderWriter extends ElementSerializer {
    @Override
    public boolean writeBody(RecordBase recordBase, Stream2 stream) {
        BrushStyleRecord record = (BrushStyleRecord) recordBase;
        BinaryWriter binaryWriter = new BinaryWriter(stream);
        // The converted flags int is widened and masked, so a negative int such as -2 is written
        // as its unsigned value 4294967294.
        binaryWriter.write(((long) FlagsConverter.toInt(record.getFlags())) & 4294967295L);
        binaryWriter.write(record.getFirst());
        binaryWriter.write(record.getSecond());
        binaryWriter.write(record.getSeventh());
        binaryWriter.write(record.getEighth());
        // The third value is only present when no trailing data follows
        if (!record.hasLengthMismatch()) {
            binaryWriter.write(record.getThird());
        }
        binaryWriter.write(record.getFourth());
        binaryWriter.write(record.getFifth());
        binaryWriter.write(record.getNinth());
        binaryWriter.write(record.getTenth());
        if (record.hasLengthMismatch()) {
            // This trailing block is the only way getSixth reaches the stream, and it is present
            // only for mismatched records.
            new RecordData().writeRecord(binaryWriter, record.getSixth());
        }
        return true;
    }
}
