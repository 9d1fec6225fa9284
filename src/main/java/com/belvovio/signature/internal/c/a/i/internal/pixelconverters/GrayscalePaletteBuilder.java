/*
 * Builds the 256-entry expansion table that turns packed palette indices into two bytes per pixel:
 * a weighted gray level of the palette color, then an opaque 0xff.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

class GrayscalePaletteBuilder extends PaletteBasedConverter
{

    GrayscalePaletteBuilder()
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
                int color = abgr[ value >> 8 - (pixel + 1) * srcBitsPerPixel & indexMask ];
                // luminance with weights scaled by 10000, rounded half up
                int luma = 2126 * (color >> 16 & 0xff) + 7152 * (color >> 8 & 0xff) + 722 * (color & 0xff);
                // The weights sum to 10000, so white gives 255. Pure red at 255 gives 542130,
                // which is 54 with remainder 2130; since 2130 is below 5000, gray is 54.
                byte gray = (byte)(luma / 10000 + (luma % 10000 < 5000 ? 0 : 1));
                // gray, then opaque alpha
                table[ value ][ pos++ ] = gray;
                table[ value ][ pos++ ] = (byte)0xff;
            }

        }

        return table;
    }
}
