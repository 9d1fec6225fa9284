/*
 * Wraps an IndexedPalette and, on encode, turns its first getCount() colour values into the PLTE
 * type code plus red, green and blue bytes.
 */
package com.belvovio.signature.internal.png.chunks;

import com.belvovio.signature.internal.callbacks.IndexedPalette;
import com.belvovio.signature.internal.shared.lib.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.BigEndianBytes;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/**
 * Palette chunk: writes three bytes (red, green, blue) per palette entry.
 */
public class PaletteChunk extends Chunk {
    private IndexedPalette palette;

    public PaletteChunk(IndexedPalette pal) {
        palette = pal;
    }

    public IndexedPalette getPalette() {
        return palette;
    }

    public void setPalette(IndexedPalette palette) {
        this.palette = palette;
    }

    @Override
    protected byte[] encode() {
        // Sized from getCount(), so getIndices() must hold at least that many values; 2 entries
        // give 4 + 6 = 10 bytes.
        byte[] data = new byte[4 + palette.getCount() * 3];

        BigEndianBytes.writeUInt32(ChunkType.PALETTE, data, 0);

        int dataIndex = 4;
        for (int i = 0; i < palette.getCount(); i++) {
            int argbColor = palette.getIndices()[i];

            // Each value is read as packed ARGB: bits 16-23 give red, 8-15 green and 0-7 blue, and
            // the top byte is dropped; 0xFF336699 gives 0x33, 0x66, 0x99.
            byte r = TypeHelper.castToByte((Object) ((argbColor >> 16) & 0xff), 9);
            byte g = TypeHelper.castToByte((Object) ((argbColor >> 8) & 0xff), 9);
            byte b = TypeHelper.castToByte((Object) (argbColor & 0xff), 9);

            data[dataIndex++] = r;
            data[dataIndex++] = g;
            data[dataIndex++] = b;
        }
        return data;
    }
}
