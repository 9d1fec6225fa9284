/*
 * Reads a 16-bit version, then a 16-bit field that is stored as reserved and also used as the
 * count of 32-bit colors that follow. The colors are converted and stored as the point counts of a
 * PolyPolygonRecord.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile5;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfBrush;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.PolyPolygonRecord;
import com.belvovio.signature.internal.io4.BinaryReader;

public class BitmapInfoReader extends RecordReader {
    public EmfBrush read(BinaryReader reader) {
        PolyPolygonRecord polyPolygon = new PolyPolygonRecord();
        polyPolygon.setVersion(reader.readUInt16());
        int reserved = reader.readUInt16();
        polyPolygon.setReserved(reserved);
        // The count comes from the reserved field masked to 16 bits, so at most 65535 colors are
        // read.
        polyPolygon.setPointCounts(readColors(reader, (reserved & 0xffff)));
        return polyPolygon;
    }

    /**
     * Allocates the array from the low 32 bits of count and reads one readInt32 value for each
     * slot.
     */
    public static int[] readColors(BinaryReader reader, long count) {
        int[] colors = new int[(int) (count & 0xffffffffL)];
        for (int index = 0; index < (count & 0xffffffffL); index++) {
            int quad = reader.readInt32();
            // Swaps byte 0 and byte 2 of each value and forces the top byte to 0xFF; for example,
            // 0x00112233 becomes 0xFF332211.
            colors[index] = 0xFF000000 | ((quad & 0xff) << 16) | (quad & 0xff00) | ((quad >> 16) & 0xff);
        }
        return colors;
    }
}
