/*
 * Reads one point-pair value with WmfPointPairReader and stores it as the origin of an
 * OriginReference built from the header in r[0]. That record replaces r[0] for the caller, and the
 * method always reports success.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.bitmap3.IntSize2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.OriginReference;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.wmfrecords.WmfPointPairReader;

public class ClipRecordReader {
    public static boolean readRecord(RecordHeader[] r, Stream2 stream) {
        OriginReference originReference = new OriginReference(r[0]);
        BinaryReader r2=new BinaryReader(stream);
        IntSize2 intSize2=(IntSize2) new WmfPointPairReader().readRecord(r2);
        originReference.setOrigin(intSize2);
        r[0] = (RecordHeader) originReference;
        return true;
    }
}
