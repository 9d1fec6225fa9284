/*
 * Reads one point pair with WmfPointPairReader, stores it as the origin of a new OriginLink built
 * from the header in records[0], and puts that link back into the array.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.OriginLink;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.primitives.PointPair;
import com.belvovio.signature.internal.wmfrecords.WmfPointPairReader;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class OriginLinkReader {
    public static boolean read(RecordHeader[] records, Stream2 stream) {
        OriginLink record = new OriginLink(records[0]);
        BinaryReader reader = new BinaryReader(stream);
        WmfPointPairReader pointReader = new WmfPointPairReader();
        PointPair origin = (PointPair)pointReader.read(reader);
        record.setOrigin(origin);
        // Replacing the array slot is the only way the parsed record reaches the caller, and the
        // method always returns true.
        records[0] = record;
        return true;
    }
}
