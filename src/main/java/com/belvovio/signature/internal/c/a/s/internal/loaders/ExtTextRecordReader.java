/*
 * Reads one point pair with WmfPointPairReader, stores it as the origin of an OriginRecord built
 * from the incoming header, swaps that record into records[0] and returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.OriginRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.bitmap3.IntSize2;
import com.belvovio.signature.internal.wmfrecords.WmfPointPairReader;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class ExtTextRecordReader {
    public static boolean readRecord(RecordHeader[] records, Stream2 stream2) {
        OriginRecord record = new OriginRecord(records[0]);
        BinaryReader reader = new BinaryReader(stream2);
        WmfPointPairReader pointsReader = new WmfPointPairReader();
        IntSize2 origin = pointsReader.readRecord(reader);
        record.setOrigin(origin);
        // The method returns only a flag, so replacing the array slot is how the caller receives
        // the typed record.
        records[0] = record;

        return true;
    }
}
