/*
 * Reads a width and height as two unsigned 32-bit values, eight bytes in all, into a LongSize.
 */
package com.belvovio.signature.internal.wmfrecords;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;
import com.belvovio.signature.internal.bitmap3.LongSize;

public class PointReader extends WmfRecordReader {
    @Override
    public CopyableRecord read(BinaryReader reader) {
        LongSize record = new LongSize();
        record.setWidth(reader.readUInt32());
        record.setHeight(reader.readUInt32());

        return record;
    }
}
