/*
 * Writes an ExtendedRecord directly to a stream without going through ElementSerializer. It emits
 * seven values: mode, options and level as 16-bit ints, position as an unsigned 32-bit long,
 * capacity as 16 bits, stamp as unsigned 32 bits, and reserved as 16 bits.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.ExtendedRecord;

public class RawRecordWriter {
    public final boolean writeRecord(ExtendedRecord extendedRecord, Stream2 stream) {
        BinaryWriter binaryWriter = new BinaryWriter(stream);
        binaryWriter.write(65535 & extendedRecord.getMode());
        binaryWriter.write(65535 & extendedRecord.getOptions());
        binaryWriter.write(65535 & extendedRecord.getLevel());
        // The long mask keeps position unsigned, so -1 is written as 4294967295, not as a negative
        // long.
        binaryWriter.write(4294967295L & extendedRecord.getPosition());
        binaryWriter.write(65535 & extendedRecord.getCapacity());
        binaryWriter.write(4294967295L & extendedRecord.getStamp());
        binaryWriter.write(extendedRecord.getReserved() & 65535);
        return true;
    }
}
