/*
 * Reads an embedded image header with the same layout as the image header record. It holds four
 * unsigned 32-bit fields, a nine-value encoding set, columns, rows and unit size, and then a label
 * decoded with the default encoding.
 */
package com.belvovio.signature.internal.wmfrecords;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.bitmap3.MagicHeader;
import com.belvovio.signature.internal.bitmap3.TripleSet;

public class EmbeddedImageReader extends WmfRecordReader {
    @Override
    public CopyableRecord read(BinaryReader reader) {
        // The record is taken to begin eight bytes back, so the label length below counts those
        // bytes plus the 64 read here, which is 72 in all.
        long start = reader.getBaseStream().getPosition() - 8;

        MagicHeader record = new MagicHeader();
        record.setSignature(reader.readUInt32());
        record.setVersion(reader.readUInt32());
        record.setFileSize((int) reader.readUInt32());
        record.setUnitCount((int) reader.readUInt32());

        record.setEncoding((TripleSet) new TriColorReader().read(reader));

        record.setColumns(reader.readInt32());
        record.setRows(reader.readInt32());
        record.setUnitSize(reader.readInt32());

        int labelLength = (int) (reader.getBaseStream().getPosition() - start);
        if (labelLength > 0) {
            byte[] labelBytes = reader.readBytes(labelLength);
            record.setLabel(Encoding2.getDefaultEncoding().getString(labelBytes));
        }

        return record;
    }
}
