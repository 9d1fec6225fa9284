/*
 * Reads four signed 32-bit values, in the order X numerator, X denominator, Y numerator and Y
 * denominator, into a RectRecord2 built from r[0]. Denominators are stored as read, zero included,
 * and r[0] receives the result.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RectRecord2;

public class SetViewportRecordReader {
    public static boolean readRecord(RecordHeader[] r, Stream2 stream) {
        RectRecord2 rectRecord = new RectRecord2(r[0]);
        BinaryReader r2=new BinaryReader(stream);
        rectRecord.setXNum( r2.readInt32());
        rectRecord.setXDenom( r2.readInt32());
        rectRecord.setYNum( r2.readInt32());
        rectRecord.setYDenom( r2.readInt32());
        r[0] = (RecordHeader) rectRecord;
        return true;
    }
}
