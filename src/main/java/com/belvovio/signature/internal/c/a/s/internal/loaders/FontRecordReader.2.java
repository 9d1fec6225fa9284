/*
 * Parses a font record: mode and style as signed ints, then four unsigned values, an optional
 * bounds rectangle and a face name decoded with Encoding2. The decoded name is also re-encoded and
 * stored as the record's data.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.FontRecord2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.wmfrecords.PlaceableHeaderReader;

public class FontRecordReader {
    public static boolean read(com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader[] recordArr, Stream2 stream) {
        BinaryReader reader = new BinaryReader(stream);
        FontRecord2 fontRecord2 = new FontRecord2(recordArr[0]);
        fontRecord2.setMode(reader.readInt32());
        fontRecord2.setStyle(reader.readInt32());
        fontRecord2.setLeft(reader.readUInt32());
        // The top value is kept in a local because it also controls the bounds. The rectangle is
        // read only when bit 256 is clear, so a top of 256 skips it and a top of 0 reads it.
        long readUInt32 = reader.readUInt32() & 4294967295L;
        fontRecord2.setTop(readUInt32);
        fontRecord2.setRight(reader.readUInt32() & 4294967295L);
        fontRecord2.setScaleX((float) (reader.readUInt32() & 4294967295L));
        fontRecord2.setScaleY((float) (reader.readUInt32() & 4294967295L));
        if ((readUInt32 & 256) == 0) {
            fontRecord2.setBounds((Rectangle2) new PlaceableHeaderReader().read(reader));
        }
        // two bytes per character
        String decode = Encoding2.getInstance().decode(reader.readBytes(((int) fontRecord2.getLeft()) << 1));
        fontRecord2.setFaceName(decode);
        fontRecord2.setData(Encoding2.getInstance().encode(decode));
        recordArr[0] = fontRecord2;
        return true;
    }
}
