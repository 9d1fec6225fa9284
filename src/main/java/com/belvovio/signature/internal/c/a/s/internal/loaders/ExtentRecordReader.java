/*
 * Reads one extent value through the wmfrecords PointReader, cast to LongSize, and replaces the
 * header in recordArr[0] with the resulting ExtentRecord.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.bitmap3.LongSize;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ExtentRecord;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.wmfrecords.PointReader;

public class ExtentRecordReader {
    public static boolean read(com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader[] recordArr, Stream2 stream) {
        ExtentRecord extentRecord = new ExtentRecord(recordArr[0]);
        BinaryReader reader = new BinaryReader(stream);
        // PointReader consumes every byte of the body; this method reads nothing itself.
        extentRecord.setExtent((LongSize) new PointReader().read(reader));
        recordArr[0] = extentRecord;
        return true;
    }
}
