/*
 * Keeps an unrecognised comment record as raw bytes, putting the four identifier bytes back in
 * front of the rest of the payload.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.ByteValueRecord;
import com.belvovio.signature.internal.io.DataReader;

public final class UnknownRecordHelper {
    public static boolean readUnknownRecord(BaseRecord[] records, DataReader reader, int currentPosition, int importantIndex) {
        ByteValueRecord like = new ByteValueRecord(records[0]);
        like.setSize(currentPosition);
        byte[] values = new byte[currentPosition];
        // the identifier was already read; put it back in front of the remaining bytes
        values[0] = (byte)(importantIndex & 0xff);
        // The bytes are in little-endian order; for example, 0x01020304 is stored as 04, 03, 02,
        // 01. The size must be at least 4 so these indexes fit in the buffer.
        values[1] = (byte)(importantIndex >> 8);
        values[2] = (byte)(importantIndex >> 16);
        values[3] = (byte)(importantIndex >> 24);
        // Fills the rest of the buffer with size minus 4 bytes from the stream.
        reader.getStream().read(values, 4, values.length - 4);
        like.setData(values);
        records[0] = like;

        return true;
    }
}
