/*
 * Reads a rectangle of four signed 32-bit values, in the order left, top, right, bottom, sixteen
 * bytes in all, into a Rectangle2.
 */
package com.belvovio.signature.internal.wmfrecords;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;
import com.belvovio.signature.internal.bitmap3.Rectangle2;

public class PlaceableHeaderReader extends WmfRecordReader {
    @Override
    public CopyableRecord read(BinaryReader reader) {
        Rectangle2 record = new Rectangle2();
        record.setLeft(reader.readInt32());
        record.setTop(reader.readInt32());
        record.setRight(reader.readInt32());
        record.setBottom(reader.readInt32());

        return record;
    }
}
