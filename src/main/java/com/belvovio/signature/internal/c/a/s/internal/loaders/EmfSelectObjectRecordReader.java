/*
 * Reads a single IntSize2 with WmfPointPairReader and stores it as the offset of an OffsetRecord2
 * built from the caller's header. It then puts that record back in the one-element slot in place
 * of the header and returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.bitmap3.IntSize2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.OffsetRecord2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.wmfrecords.WmfPointPairReader;

public class EmfSelectObjectRecordReader {
    public static boolean parse(RecordHeader[] recordOuter, Stream2 stream) {
        BinaryReader binaryReader = new BinaryReader(stream);

        OffsetRecord2 record = new OffsetRecord2(recordOuter[0]);
        record.setOffset((IntSize2) new WmfPointPairReader().readRecord(binaryReader));
        recordOuter[0] = record;

        return true;
    }
}
