/*
 * Parses a PLTE chunk into a ColorPalette2 of opaque ARGB colors, one per RGB byte triple.
 */
package com.belvovio.signature.internal.c.a.i.internal.pngchunks;

import com.belvovio.signature.internal.imaging.cache.ColorPalette2;
import com.belvovio.signature.internal.c.a.i.internal.errors2.TiffFormatException;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.pngerrors.InvalidPngException;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.png.PaletteDataChunk;
import com.belvovio.signature.internal.c.a.i.internal.png.PngChunk;
import com.belvovio.signature.internal.c.a.i.internal.pngformat.PngStream;

/**
 Palette chunk
 */
class PaletteChunk extends Chunk
{

    @Override
    public int getTypeCode()
    {
        return 0x50_4C_54_45; // PLTE
    }

    @Override
    protected PngChunk parseData(PngStream stream)
    {
        // Length must be whole triples, e.g. 768 bytes make 256 entries; a length of zero gives an
        // empty palette.
        if (this.length % 3 != 0)
        {
            throw new TiffFormatException("Corrupted palette segment.");
        }

        int[] palette = new int[this.length / 3];

        byte[] paletteBytes = new byte[this.length];
        int count = stream.read(paletteBytes, 0, paletteBytes.length);

        // A short read means the stream ended inside the chunk data.
        if (count < this.length)
        {
            throw new InvalidPngException("Corrupted stream");
        }

        for (int i = 0, j = 0; j < this.length; j += 3, i++)
        {
            // Packs a triple as 0xFFRRGGBB, e.g. bytes 0x10, 0x20, 0x30 give 0xFF102030.
            final int r = (paletteBytes[j] & 0xff) << 16;
            final int g = (paletteBytes[j + 1] & 0xff) << 8;
            final int b = (paletteBytes[j + 2] & 0xff);
            final int a = 0xff_00_00_00;
            palette[i] = a | r | g | b;
        }

        return new PaletteDataChunk(new ColorPalette2(palette));
    }
}
