/*
 * Reads a width and height as two unsigned 16-bit values, four bytes in all, into an IntSize;
 * WmfHeaderReader uses it for each span.
 */
package com.belvovio.signature.internal.wmfrecords;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;
import com.belvovio.signature.internal.bitmap3.IntSize;

public class PointPairReader extends WmfRecordReader {
    @Override
    public CopyableRecord read(BinaryReader reader) {
        IntSize record = new IntSize();
        record.setWidth(reader.readUInt16());
        record.setHeight(reader.readUInt16());

        return record;
    }
}
