/*
 * Reads an image header record that begins eight bytes before the current position. It holds four
 * unsigned 32-bit fields, a nine-value colour table read by TriColorReader, and then planes, bits
 * per pixel and compression, followed by a label decoded as ANSI text.
 */
package com.belvovio.signature.internal.wmfrecords;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.bitmap3.ImageHeader;
import com.belvovio.signature.internal.bitmap3.TripleSet;

public class DibRecordReader extends WmfRecordReader {
    @Override
    public CopyableRecord read(BinaryReader reader) {
        long start = reader.getBaseStream().getPosition() - 8;

        ImageHeader record = new ImageHeader();
        record.setSignature(reader.readUInt32());
        record.setVersion(reader.readUInt32());
        record.setFlags((int) reader.readUInt32());
        record.setColorCount((int) reader.readUInt32());
        record.setColorTable((TripleSet) new TriColorReader().read(reader));
        record.setPlanes(reader.readInt32());
        record.setBitsPerPixel(reader.readInt32());
        record.setCompression(reader.readInt32());

        // The label length equals all bytes from start to here; with these fixed-size reads that
        // is 8 + 16 + 36 + 12 = 72.
        int labelLength = (int) (reader.getBaseStream().getPosition() - start);
        if (labelLength > 0) {
            byte[] labelBytes = reader.readBytes(labelLength);
            record.setLabel(Encoding2.getAnsi().getString(labelBytes));
        }

        return record;
    }
}
