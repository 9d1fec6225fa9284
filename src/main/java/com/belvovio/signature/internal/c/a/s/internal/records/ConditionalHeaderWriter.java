/*
 * Serializes a ShapeStyleRecord body as a fixed run of values through one BinaryWriter.
 * hasLengthMismatch decides which of two optional values goes in: getThird, written in the middle
 * when it is false, or getSixth, written last through BitmapWriter when it is true.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.c.a.s.internal.conversion.FlagsConverter;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.ShapeStyleRecord;
import com.belvovio.signature.internal.serialization5.ElementSerializer;
import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.BitmapWriter;

public class ConditionalHeaderWriter extends ElementSerializer {
    @Override
    public boolean writeBody(RecordBase recordBase, Stream2 stream) {
        ShapeStyleRecord record = (ShapeStyleRecord) recordBase;
        BinaryWriter binaryWriter = new BinaryWriter(stream);
        // The int from FlagsConverter is widened to long and masked to its unsigned 32-bit value,
        // so a flags int of -1 is written as 4294967295, not as a negative long.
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
            // getSixth must hold a CopyableRecord, or this cast throws ClassCastException before
            // anything further is written.
            new BitmapWriter().write(binaryWriter, (CopyableRecord) record.getSixth());
        }
        return true;
    }
}
