/*
 * Builds the lookup table that a palette converter uses to expand packed palette indices into
 * three bytes per pixel. For each pixel it writes the low byte of the palette color, then bits 8
 * to 15, then bits 16 to 23, which the code names blue, green and red.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

class BgrPaletteBuilder extends PaletteBasedConverter
{

    BgrPaletteBuilder()
    {
    }

    @Override
    protected byte[][] buildPalette( int abgr[] )
    {
        // There is one entry for each possible source byte value, so a whole packed byte expands
        // in a single lookup. The sizing fields come from afterInit.
        byte table[][] = new byte[ 256 ][];
        int entrySize = bytesPerGroup * pixelsPerByte4;
        for( int value = 0; value < 256; value++ )
        {
            table[ value ] = new byte[ entrySize ];
            int pos = 0;
            for( int pixel = 0; pixel < pixelsPerByte4; pixel++ )
            {
                // The shift is 8 - (pixel + 1) * srcBitsPerPixel, because subtraction binds
                // tighter than >>, so pixel 0 sits in the highest bits. With 2 bits per pixel,
                // value 228 (11100100) gives indices 3, 2, 1, 0 for pixels 0 to 3.
                int color = abgr[ value >> 8 - (pixel + 1) * srcBitsPerPixel & indexMask ];
                byte red = (byte)(color >> 16 & 0xff);
                byte green = (byte)(color >> 8 & 0xff);
                byte blue = (byte)(color & 0xff);
                table[ value ][ pos++ ] = blue;
                table[ value ][ pos++ ] = green;
                table[ value ][ pos++ ] = red;
            }

        }

        return table;
    }
}
