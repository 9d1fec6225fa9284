/*
 * Reads one four-byte palette entry into a ByteColor in the stream order alpha, red, green, blue;
 * PaletteReader calls it once for each entry.
 */
package com.belvovio.signature.internal.wmfrecords;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;
import com.belvovio.signature.internal.bitmap3.ByteColor;

public class PaletteEntryReader extends WmfRecordReader {
    @Override
    public CopyableRecord read(BinaryReader reader) {
        ByteColor record = new ByteColor();
        record.setAlpha(reader.readByte());
        record.setRed(reader.readByte());
        record.setGreen(reader.readByte());
        record.setBlue(reader.readByte());

        return record;
    }
}
