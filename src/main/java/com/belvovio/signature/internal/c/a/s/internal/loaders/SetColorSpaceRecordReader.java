/*
 * Reads one LongPair with RectReader and stores it as the region of a RegionFillRecord built from
 * the header in r[0]. The record then replaces r[0], and the method returns true without checking
 * the value.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.LongPair;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RegionFillRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile5.RectReader;

public class SetColorSpaceRecordReader {
    public static boolean readRecord(RecordHeader[] r, Stream2 stream) {
        RegionFillRecord regionFillRecord = new RegionFillRecord(r[0]);
        BinaryReader r2=new BinaryReader(stream);
        LongPair pair = (LongPair) new RectReader().read(r2);
        regionFillRecord.setRegion(pair);
        r[0] = (RecordHeader) regionFillRecord;
        return true;
    }
}
