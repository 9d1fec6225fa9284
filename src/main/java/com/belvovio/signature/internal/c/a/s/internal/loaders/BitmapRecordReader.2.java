/*
 * Reads a bitmap record of four unsigned 32-bit fields (left, top, width and height), optionally
 * followed by raw bytes, and stores it in recordArr[0].
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.BitmapRecord;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class BitmapRecordReader {
    public static boolean read(com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader[] recordArr, Stream2 stream) {
        BitmapRecord bitmapRecord = new BitmapRecord(recordArr[0]);
        BinaryReader reader = new BinaryReader(stream);
        bitmapRecord.setLeft(reader.readUInt32() & 4294967295L);
        bitmapRecord.setTop(reader.readUInt32() & 4294967295L);
        bitmapRecord.setWidth(reader.readUInt32());
        bitmapRecord.setHeight(reader.readUInt32());
        // The byte count is width plus height, wrapped to 32 bits: a width of 4 and a height of 6
        // give 10.
        long width = (bitmapRecord.getWidth() & 4294967295L) + (bitmapRecord.getHeight() & 4294967295L) & 4294967295L;
        // With a count of zero no bytes are read and the data stays unset.
        if ((width & 4294967295L) > 0) {
            bitmapRecord.setData(reader.readBytes((int) width));
        }
        recordArr[0] = bitmapRecord;
        return true;
    }
}
