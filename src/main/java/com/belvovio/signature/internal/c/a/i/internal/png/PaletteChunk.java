/*
 * Turns a ColorPalette into a palette payload: the type code equal to PngChunkType.PALETTE, then
 * three bytes for each entry, taken from its packed int color.
 */
package com.belvovio.signature.internal.c.a.i.internal.png;

import com.belvovio.signature.internal.imaging.cache.ByteOrderUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.palette.ColorPalette;

public class PaletteChunk extends PngChunk {
    private ColorPalette palette;

    public PaletteChunk(ColorPalette palette) {
        this.palette = palette;
    }

    public ColorPalette getPalette() {
        return this.palette;
    }

    public void setPalette(ColorPalette palette) {
        this.palette = palette;
    }

    @Override
    protected byte[] buildPayload() {
        // The size is 4 plus 3 bytes per entry, so a 16-entry palette gives 52 bytes.
        // getEntriesCount bounds both the buffer and the loop, so it must not exceed the length of
        // getEntries().
        byte[] data = new byte[4 + this.palette.getEntriesCount() * 3];
        ByteOrderUtils.writeUInt32(1347179589L, data, 0);
        int dataPtr = 4;
        for (int i = 0; i < this.palette.getEntriesCount(); i++) {
            int color = this.palette.getEntries()[i];
            // Bits 16-23, 8-15 and 0-7 are written in that order, and any higher bits are dropped;
            // 0x80FF8040 yields 0xFF, 0x80, 0x40.
            byte b1 = TypeHelper.toByte(Integer.valueOf(color >> 16 & 0xFF), 9);
            byte b2 = TypeHelper.toByte(Integer.valueOf(color >> 8 & 0xFF), 9);
            byte b3 = TypeHelper.toByte(Integer.valueOf(color & 0xFF), 9);
            data[dataPtr++] = b1;
            data[dataPtr++] = b2;
            data[dataPtr++] = b3;
        }
        return data;
    }

}
