/*
 * Expands a row of 8-bit palette indices into ARGB colors by looking each raw byte up in the
 * palette given at construction; channelId and argbBitIndex are ignored.
 */
package com.belvovio.signature.internal.c.a.a.g.pixelconvert2;

import com.belvovio.signature.internal.c.a.a.g.e.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.formats2.ColorRowWriter;
import com.belvovio.signature.internal.drawing.text.Palette;

public class PaletteReader implements ColorRowWriter
{

    private Palette palette = null;

    public PaletteReader(Palette colorPalette)
    {
        // A null palette is rejected here, so writeColorRow can dereference it without a check.
        if (colorPalette == null)
        {
            throw new ArgumentNullException2("colorPalette");
        }
        this.palette = colorPalette;
    }

    @Override
    public void writeColorRow(int channelId, int[ ] argb32Color, int argb32Index, int argbCount, byte[ ] rawRow,
            int rawRowIndex, int argbBitIndex)
    {
        int arrayIndex;
        for (int i = 0; i < argbCount; i++)
        {
            // Addition binds before the mask, so this is (256 + b) & 0xFF, which maps a signed
            // byte to 0..255: -1 gives 255 and 5 gives 261 & 0xFF = 5.
            arrayIndex = 256 + rawRow[ rawRowIndex++] & 0xFF;
            argb32Color[ argb32Index++] = this.palette.getArgb32Color(arrayIndex);
        }
    }
}
