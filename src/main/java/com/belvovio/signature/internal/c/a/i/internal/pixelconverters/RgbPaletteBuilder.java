/*
 * Builds the 256-entry expansion table for palette conversion to three bytes per pixel. It writes
 * bits 16 to 23 of the palette color first, then bits 8 to 15, then the low byte, in the order the
 * code names red, green, blue.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

class RgbPaletteBuilder extends PaletteBasedConverter
{

    RgbPaletteBuilder()
    {
    }

    @Override
    protected byte[][] buildPalette( int abgr[] )
    {
        byte table[][] = new byte[ 256 ][];
        int entrySize = bytesPerGroup * pixelsPerByte4;
        for( int value = 0; value < 256; value++ )
        {
            table[ value ] = new byte[ entrySize ];
            int pos = 0;
            for( int pixel = 0; pixel < pixelsPerByte4; pixel++ )
            {
                // The shift and mask select this pixel's index from the source byte, most
                // significant pixel first. With 1 bit per pixel, value 0x80 gives index 1 for
                // pixel 0 and 0 for the other seven.
                int color = abgr[ value >> 8 - (pixel + 1) * srcBitsPerPixel & indexMask ];
                byte red = (byte)(color >> 16 & 0xff);
                byte green = (byte)(color >> 8 & 0xff);
                byte blue = (byte)(color & 0xff);
                table[ value ][ pos++ ] = red;
                table[ value ][ pos++ ] = green;
                table[ value ][ pos++ ] = blue;
            }

        }

        return table;
    }
}
