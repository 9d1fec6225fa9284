/*
 * Reads four unsigned 32-bit values, in left, top, right, bottom order, into a RectRecord built
 * from r[0], and returns it through r[0]. The values are stored as read, with no ordering check.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RectRecord;

public class RectRecordReader {
    public static boolean readRecord(RecordHeader[] r, Stream2 stream) {
        RectRecord rectRecord = new RectRecord(r[0]);
        BinaryReader r2=new BinaryReader(stream);
        rectRecord.setLeft(r2.readUInt32());
        rectRecord.setTop(r2.readUInt32());
        rectRecord.setRight(r2.readUInt32());
        rectRecord.setBottom(r2.readUInt32());
        r[0] = (RecordHeader) rectRecord;
        return true;
    }
}
