/*
 * Serializes a PLTE chunk from a Palette, writing three bytes per entry in red, green, blue order
 * after the type code.
 */
package com.belvovio.signature.internal.c.a.a.g.png.chunk;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

public class PngPaletteChunk extends PngChunk {
    private Palette palette;

    public PngPaletteChunk(Palette palette) {
        this.palette = palette;
    }

    public Palette getPalette() {
        return palette;
    }

    @Override
    protected byte[] getChunkData() {
        int entriesCount = palette.getEntriesCount();
        // The entry count, not the array length, sizes the buffer: 256 entries give 772 bytes and
        // a length field of 768.
        byte[] numArray = new byte[4 + 3 * entriesCount];
        ByteConverter.writeUint32(1347179589L, numArray, 0);
        int index = 4;
        int[] argb32Entries = palette.getArgb32Entries();

        for (int i = 0; i < entriesCount; ++i) {
            int argb = argb32Entries[i];
            // The alpha byte is dropped, so 0x80FF8000 becomes 0xFF, 0x80, 0x00.
            byte num2 = (byte) ((argb >> 16) & 0xff);
            byte num3 = (byte) ((argb >> 8) & 0xff);
            byte num4 = (byte) (argb & 0xff);
            numArray[index++] = num2;
            numArray[index++] = num3;
            numArray[index++] = num4;
        }
        return numArray;
    }
}
