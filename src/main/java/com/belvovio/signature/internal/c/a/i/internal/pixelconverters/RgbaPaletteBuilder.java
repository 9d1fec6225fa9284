/*
 * Builds the 256-entry expansion table for palette conversion to four bytes per pixel, in red,
 * green, blue, alpha order. Alpha comes from the top eight bits of each palette color.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

class RgbaPaletteBuilder extends PaletteBasedConverter
{

    RgbaPaletteBuilder()
    {
    }

    @Override
    protected byte[][] buildPalette( int abgr[] )
    {
        byte table[][] = new byte[ 256 ][];
        // With 8 bits per source pixel, pixelsPerByte4 is 1, so each byte value is itself an index
        // and each entry holds a single pixel.
        int entrySize = bytesPerGroup * pixelsPerByte4;
        for( int value = 0; value < 256; value++ )
        {
            table[ value ] = new byte[ entrySize ];
            int pos = 0;
            for( int pixel = 0; pixel < pixelsPerByte4; pixel++ )
            {
                int color = abgr[ value >> 8 - (pixel + 1) * srcBitsPerPixel & indexMask ];
                byte alpha = (byte)(color >> 24);
                byte red = (byte)(color >> 16 & 0xff);
                byte green = (byte)(color >> 8 & 0xff);
                byte blue = (byte)(color & 0xff);
                table[ value ][ pos++ ] = red;
                table[ value ][ pos++ ] = green;
                table[ value ][ pos++ ] = blue;
                table[ value ][ pos++ ] = alpha;
            }

        }

        return table;
    }
}
