/*
 * Writes an IndexMap's colors as consecutive three-byte red, green, blue entries after a 4-byte
 * type.
 */
package com.belvovio.signature.internal.c.a.s.internal.pngchunks;

import com.belvovio.signature.internal.imaging.BigEndianConverter;
import com.belvovio.signature.internal.c.a.s.internal.streams3.IndexMap;
import com.belvovio.signature.internal.util2.TypeHelper;

public class PaletteChunk extends ChunkWriter {

    private IndexMap palette;

    public PaletteChunk(IndexMap palette) {
        this.palette = palette;
    }

    @Override
    protected byte[] getData() {
        // Three bytes per entry: 2 colors give 4 + 6 = 10 bytes and a written length of 6.
        int size = 4 + palette.getCount() * 3;
        byte[] data = new byte[size];
        BigEndianConverter.writeUInt32(0x504c5445, data, 0);
        int offset = 4;
        for (int i = 0; i < palette.getCount(); i++) {
            int color = palette.toArray()[i];
            // Unsigned shifts and 0xFF masks take bits 23-16, 15-8 and 7-0, so any alpha byte is
            // dropped. For example, 0xFF102030 yields 0x10, 0x20 and 0x30.
            byte r = TypeHelper.toByte(Integer.valueOf(color >>> 16 & 0x0FF), 9);
            byte g = TypeHelper.toByte(Integer.valueOf(color >>> 8 & 0x0FF), 9);
            byte b = TypeHelper.toByte(Integer.valueOf(color >>> 0 & 0x0FF), 9);
            data[offset++] = r;
            data[offset++] = g;
            data[offset++] = b;
        }

        return data;
    }
}
