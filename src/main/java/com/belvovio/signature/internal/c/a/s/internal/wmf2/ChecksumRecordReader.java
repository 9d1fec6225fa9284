/*
 * Reads a 16-bit count and that many index values, then sums the indices. The sum is used as the
 * number of object entries to read next, after checking it against twice getPosition().
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.core.api.slides.internal.records.ArrayRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.ObjectArrayReaders;
import com.belvovio.signature.internal.readers.PrimitiveArrayReaders;
import com.belvovio.signature.internal.readers.RecordReader;

public class ChecksumRecordReader extends RecordReader {
    @Override
    public boolean readRecord(RecordBase[] result, Stream2 stream) {
        ArrayRecord r = new ArrayRecord(result[0]);
        BinaryReader reader = new BinaryReader(stream);
        r.setCount(reader.readUInt16());
        // Masking keeps the count in 0..65535, so it is never taken as negative.
        r.setIndices(PrimitiveArrayReaders.readIntArray((r.getCount() & 0xFFFF), reader));
        long checksum = 0;
        for (int value : r.getIndices()) {
            // Each index adds its low 16 bits, and the total stays within 32 unsigned bits;
            // indices 3, 5 and 2 give 10.
            checksum = ((checksum & 0xFFFFFFFFL) + (value & 0xFFFF) & 0xFFFFFFFFL);
        }
        long recordBytes = (r.getPosition() & 0xFFFFFFFFL) * 2;
        // With getPosition() at 4, recordBytes is 8, so a sum of 10 logs a line and returns false,
        // leaving result[0] unchanged.
        if (checksum > recordBytes) {
            Debug2.logLine("Invalid entry count for ArrayRecord");
            return false;
        }
        r.setEntries(ObjectArrayReaders.readObjectArray(checksum, reader));
        result[0] = r;
        return true;
    }
}
