/*
 * Builds an ExtentRecord3 from the header in r[0], reads a single LongSize with PointReader as its
 * extent, and replaces r[0] with the result. No field is validated, and true is always returned.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.bitmap3.LongSize;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ExtentRecord3;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.wmfrecords.PointReader;

public class ColorRecordReader {
    public static boolean readRecord(RecordHeader[] r, Stream2 stream) {
        ExtentRecord3 extentRecord3 = new ExtentRecord3(r[0]);
        BinaryReader r2=new BinaryReader(stream);
        LongSize longSize = (LongSize) new PointReader().read(r2);
        extentRecord3.setExtent(longSize);
        r[0] = (RecordHeader) extentRecord3;
        return true;
    }
}
