/*
 * Reads a bitmap record made of four signed 16-bit edges, a flag byte and then a data block whose
 * length is derived from those fields. readHeaderOnly reads the same nine bytes and then takes a
 * fixed four data bytes instead.
 */
package com.belvovio.signature.internal.wmfrecords;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;
import com.belvovio.signature.internal.bitmap3.RecordHeader;

public class BitmapReader extends WmfRecordReader {
    @Override
    public CopyableRecord read(BinaryReader reader) {
        RecordHeader record = new RecordHeader();

        record.setLeft(reader.readInt16());
        record.setTop(reader.readInt16());
        record.setRight(reader.readInt16());
        record.setBottom(reader.readInt16());

        record.setFlags(reader.readByte());

        // The length is ((top * style + 15) >> 4 << 1) * right, which rounds top * style bits up
        // to whole 16-bit words and counts them in bytes; for example, top 10 and style 1 give (25
        // >> 4) << 1 = 2 bytes, and right 5 makes that 10.
        record.setData(reader.readBytes((int) ((record.getTop() * (int) (record.getStyle() & 0xFF) + 15) >> 4 << 1) * record.getRight()));

        return record;
    }

    public final RecordHeader readHeaderOnly(BinaryReader reader) {
        RecordHeader record = new RecordHeader();

        record.setLeft(reader.readInt16());
        record.setTop(reader.readInt16());
        record.setRight(reader.readInt16());
        record.setBottom(reader.readInt16());

        record.setFlags(reader.readByte());

        record.setData(reader.readBytes(4));

        return record;
    }
}
