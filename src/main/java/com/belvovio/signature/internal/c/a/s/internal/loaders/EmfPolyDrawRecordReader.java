/*
 * Reads a TwoPathRecord body: a rectangle from PlaceableHeaderReader followed by two IntSize2
 * values from WmfPointPairReader, stored as box, first and second in read order. The caller's
 * one-element array supplies the header and receives the record; the result is always true.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.bitmap3.IntSize2;
import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.TwoPathRecord;
import com.belvovio.signature.internal.wmfrecords.PlaceableHeaderReader;
import com.belvovio.signature.internal.wmfrecords.WmfPointPairReader;

public class EmfPolyDrawRecordReader {
    public static boolean parse(RecordHeader[] recordOuter, Stream2 stream) {
        BinaryReader binaryReader = new BinaryReader(stream);

        TwoPathRecord record = new TwoPathRecord(recordOuter[0]);

        record.setBox((Rectangle2) new PlaceableHeaderReader().read(binaryReader));
        // A new WmfPointPairReader is created for each value; the first value read becomes first
        // and the next becomes second.
        record.setFirst((IntSize2) new WmfPointPairReader().readRecord(binaryReader));
        record.setSecond((IntSize2) new WmfPointPairReader().readRecord(binaryReader));

        recordOuter[0] = record;

        return true;
    }
}
