/*
 * Reads a region-creation record: an unsigned data size and a region mode, followed by region data
 * parsed by PenReader when the size is non-zero.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidDataException;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.SegmentList;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ExtCreateRegionRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile5.PenReader;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class ExtCreateRegionRecordReader {
    public static boolean read(com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader[] recordArr, Stream2 stream) {
        BinaryReader reader = new BinaryReader(stream);
        ExtCreateRegionRecord extCreateRegionRecord = new ExtCreateRegionRecord(recordArr[0]);
        extCreateRegionRecord.setRgnDataSize(reader.readUInt32());
        extCreateRegionRecord.setRegionMode(reader.readUInt32() & 4294967295L);
        // A size of zero skips the body and leaves the region data unset.
        if ((extCreateRegionRecord.getRgnDataSize() & 4294967295L) > 0) {
            long position = reader.getBaseStream().getPosition();
            extCreateRegionRecord.setRgnData((SegmentList) new PenReader().read(reader));
            // the region data must take up exactly the declared size
            if (((int) (reader.getBaseStream().getPosition() - position)) != (extCreateRegionRecord.getRgnDataSize() & 4294967295L)) {
                throw new InvalidDataException();
            }
        }
        recordArr[0] = extCreateRegionRecord;
        return true;
    }
}
