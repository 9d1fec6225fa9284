/*
 * Reads two unsigned 32-bit values, first then second, into a LongPairRecord built from the header
 * in r[0]. The record then replaces r[0], and the method always returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.LongPairRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;

public class WindowExtRecordReader {
    public static boolean readRecord(RecordHeader[] r, Stream2 stream) {
        LongPairRecord longPairRecord = new LongPairRecord(r[0]);
        BinaryReader r2=new BinaryReader(stream);
        longPairRecord.setFirst(r2.readUInt32());
        longPairRecord.setSecond(r2.readUInt32());
        r[0] = (RecordHeader) longPairRecord;
        return true;
    }
}
