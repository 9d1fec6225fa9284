/*
 * Writes each pixel as one byte holding the index of the nearest palette color. The index comes
 * from a CachedColorPalette, built once from the palette given to the constructor and reused by
 * every write call. channelIndex and byteShift are ignored.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.shaded.engine.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.shaded.engine.imaging.internal.pixelio.PixelDataWriter;
import com.belvovio.signature.internal.c.a.i.internal.pixels.CachedColorPalette;

public class PaletteIndexWriter implements PixelDataWriter
{
    public PaletteIndexWriter(IColorPalette palette)
    {
        // A null palette is rejected before the cache is built.
        if (palette == null) throw new ArgumentNullException("colorPalette");
        cachedPalette = new CachedColorPalette(palette);
    }

    private final CachedColorPalette cachedPalette;

    @Override
    public void write(int channelIndex, int[] values, int i, int length, byte[] buffer, int byteIndex, int byteShift)
    {
        for (int p = 0; p < length; p++)
        {
            // The cast keeps only the low 8 bits of the index: index 200 is stored as byte -56,
            // which reads back as 200 when treated as unsigned.
            buffer[byteIndex++] = (byte)cachedPalette.getNearestColorIndex(values[i++]);
        }
    }
}
