/*
 * Builds the 256-entry expansion table that turns packed palette indices into two-byte pixels with
 * five bits per color channel.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

class Rgb555PaletteBuilder extends PaletteBasedConverter
{

    Rgb555PaletteBuilder()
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
                // scale each 8-bit channel down to 5 bits (255 / 31)
                int blue = channelMask & (int)( (double)(color & 0xff) / 8.225806451612904D + 0.5D );
                // For example, 128 divided by about 8.226 is 15.56, and adding 0.5 then truncating
                // gives 16; an input of 255 gives 31.
                int green = (channelMask & (int)( (double)(color >> 8 & 0xff) / 8.225806451612904D + 0.5D )) << 5;
                int red = (channelMask & (int)( (double)(color >> 16 & 0xff) / 8.225806451612904D + 0.5D )) << 10;
                // Blue occupies bits 0 to 4, green bits 5 to 9 and red bits 10 to 14; bit 15 stays
                // clear.
                int packed = blue | green | red;
                // The low byte is stored first.
                table[ value ][ pos++ ] = (byte)(packed & 0xff);
                table[ value ][ pos++ ] = (byte)((packed & 0xff00) >> 8);
            }

        }

        return table;
    }

    /**
     * Keeps five bits per channel.
     */
    private static final int channelMask = 31;

}
