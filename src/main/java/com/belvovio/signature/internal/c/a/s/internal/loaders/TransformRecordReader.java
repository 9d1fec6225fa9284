/*
 * Reads a point pair as the origin, then a 32-bit count and two 32-bit values stored as the x and
 * y scales of a TransformRecord. Each scale value is masked to a non-negative number before it is
 * stored; the x scale is then converted to float, so a word of 3 becomes 3.0f. The method always
 * returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.TransformRecord;
import com.belvovio.signature.internal.bitmap3.IntSize2;
import com.belvovio.signature.internal.wmfrecords.WmfPointPairReader;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class TransformRecordReader {
    public static boolean readRecord(RecordHeader[] records, Stream2 stream2) {
        BinaryReader binaryReader = new BinaryReader(stream2);
        TransformRecord record = new TransformRecord(records[0]);
        WmfPointPairReader wmfPointPairReader = new WmfPointPairReader();
        IntSize2 origin = wmfPointPairReader.readRecord(binaryReader);
        record.setOrigin(origin);
        record.setCount(binaryReader.readUInt32());
        record.setScaleX((float) (binaryReader.readUInt32() & 0xffffffffL));
        record.setScaleY((binaryReader.readUInt32() & 0xffffffffL));
        records[0] = record;
        return true;
    }
}
