/*
 * Reads two signed 32-bit values, x then y, into a PointRecord that replaces the generic header
 * held in recordArr[0]. No other bytes are consumed.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.PointRecord;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class PointRecordReader {
    public static boolean read(com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader[] recordArr, Stream2 stream) {
        PointRecord pointRecord = new PointRecord(recordArr[0]);
        BinaryReader reader = new BinaryReader(stream);
        pointRecord.setX(reader.readInt32());
        pointRecord.setY(reader.readInt32());
        recordArr[0] = pointRecord;
        return true;
    }
}
