/*
 * Reads a palette table. A first 16-bit value is used as an absolute stream position to jump to
 * unless it equals 0x300; then an entry count is read, followed by that many four-byte entries
 * read by PaletteEntryReader.
 */
package com.belvovio.signature.internal.wmfrecords;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;
import com.belvovio.signature.internal.bitmap3.ByteColor;
import com.belvovio.signature.internal.bitmap3.ObjectTable;

public class PaletteReader extends WmfRecordReader {
    @Override
    public CopyableRecord read(BinaryReader reader) {
        ObjectTable record = new ObjectTable();
        record.setCount(reader.readUInt16());

        // Seek to the stored position (origin 0: begin) unless it equals 0x300
        if ((int) (record.getCount() & 0xffff) != 0x300) {
            reader.getBaseStream().seek((int) (record.getCount() & 0xffff), 0);
        }

        // Read palette entries
        record.setCapacity(reader.readUInt16());
        // The array is sized to the count before it is filled, so a count of zero yields an empty
        // table and no further reads.
        record.setItems(new ByteColor[record.getCapacity()]);

        for (int i = 0; i < (int) (record.getCapacity() & 0xffff); i++) {
            record.getItems()[i] = (ByteColor) new PaletteEntryReader().read(reader);
        }

        return record;
    }
}
