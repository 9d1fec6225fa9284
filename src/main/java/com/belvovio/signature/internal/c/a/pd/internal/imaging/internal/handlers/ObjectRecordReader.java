/*
 * Builds a ClipRecord from a comment body: two 8-byte values, three integers, and then a skip over
 * the number of bytes given by the last integer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.ClipRecord;

public final class ObjectRecordReader {
    private ObjectRecordReader() {
    }

    public static ClipRecord readRecord(BlockHeader block, DataReader reader, int record, long commentIdentifier) {
        ClipRecord result = new ClipRecord(block);
        result.setIdentifier(record);
        result.setIdentifier(commentIdentifier);
        result.setIdentifier(reader.readLong());
        // This 8-byte value is read only to advance the stream and is not stored.
        reader.readLong();
        result.setLeft(reader.readInt());
        result.setClipFlag(reader.readInt());
        // The reserved value also gives the count of bytes that the seek below skips.
        result.setReserved(reader.readInt());
        // skip the remaining data relative to the current position
        reader.getStream().seek(result.getReserved(), 1);
        return result;
    }
}
