/*
 * Parses a DIB-bits record from the stream: a size field, then a byte count, then exactly that
 * many bytes of bit data, all stored back into records[0].
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.DibBitsRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class CffFdSelectReader {
    public static boolean read(RecordHeader[] records, Stream2 stream) {
        DibBitsRecord record = new DibBitsRecord(records[0]);
        BinaryReader reader = new BinaryReader(stream);
        // Only the low 16 bits of the 32-bit field are kept, so 0x00012345 is stored as 0x2345.
        record.setSize((int)(reader.readUInt32() & 65535L));
        record.setBitsSize(reader.readUInt32());
        // The count is narrowed to int before reading, so values above 2147483647 become negative
        // after the cast.
        record.setBits(reader.readBytes((int)record.getBitsSize()));
        records[0] = record;
        return true;
    }
}
