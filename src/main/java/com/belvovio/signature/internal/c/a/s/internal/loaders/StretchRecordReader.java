/*
 * Reads one point pair with WmfPointPairReader and stores it as the brush data of a BrushRecord
 * built from the incoming header, then replaces records[0] and returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.BrushRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.bitmap3.IntSize2;
import com.belvovio.signature.internal.wmfrecords.WmfPointPairReader;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class StretchRecordReader {
    public static boolean readRecord(RecordHeader[] records, Stream2 stream2) {
        BinaryReader binaryReader = new BinaryReader(stream2);
        BrushRecord record = new BrushRecord(records[0]);
        WmfPointPairReader pointsReader = new WmfPointPairReader();
        // The pair is the only field read here; any further bytes of the record are left unread.
        IntSize2 brushData = pointsReader.readRecord(binaryReader);
        record.setBrushData(brushData);
        records[0] = record;
        return true;
    }
}
