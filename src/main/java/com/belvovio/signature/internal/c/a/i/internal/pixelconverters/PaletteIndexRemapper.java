/*
 * Rewrites packed palette indices so that they refer to a new palette, keeping the source bit
 * depth. afterInit precomputes a 256-entry table from every source byte to the byte of remapped
 * indices, and convertLine maps each source byte through that table. When indexMode is 2 the new
 * indices come from buildIndexMap; otherwise each comes from the nearest color in the destination
 * palette.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

import com.belvovio.signature.internal.external.graphics.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.CachedColorPalette;

final class PaletteIndexRemapper extends PixelConverter
{

    PaletteIndexRemapper()
    {
    }

    @Override
    protected void afterInit()
    {
        if( srcPalette == null )
        {
            throw new ArgumentNullException( "SourcePalette" );
        }
        if( destPalette == null )
        {
            throw new ArgumentNullException( "DestinationColorPalette" );
        }
        // There is one slot per byte value, and all pixels packed in a byte are remapped together.
        remapTable = new byte[256];
        int colorCount = 1 << srcBitsPerPixel;
        int pixelsPerByte = 8 / srcBitsPerPixel;
        int mask = colorCount - 1;
        // This is the largest index that fits in srcBitsPerPixel bits.
        int maxIndex = mask;
        if( indexMode == 2 )
        {
            byte indexMap[] = buildIndexMap( indexedConverter, srcFormat, srcFormat, colorCount, colorCount );
            // With 4 bits per pixel, value 0x3A holds indices 3 and 10. The loop writes
            // indexMap[3] into the high nibble and indexMap[10] into the low nibble.
            for( int value = 0; value < LOOKUP_SIZE; value++ )
            {
                int shift = 8 - srcBitsPerPixel;
                byte remapped = 0;
                for( int pixel = 0; pixel < pixelsPerByte; pixel++ )
                {
                    byte index = (byte)(value >> shift & mask);
                    index = indexMap[ index & 0xff ];
                    // Masking after the shift drops any bits that would spill past the byte.
                    byte shifted = (byte)(( index & 0xff ) << shift & 0xff);
                    remapped = (byte)(remapped | shifted & 0xff);
                    shift -= srcBitsPerPixel;
                }

                remapTable[ value ] = remapped;
            }

        }
        else
        {
            // Source colors are read as 32-bit ARGB values and matched against the destination
            // palette through CachedColorPalette.
            int argbEntries[] = extendPalette( srcPalette, srcBitsPerPixel ).getArgb32Entries(  );
            CachedColorPalette cachedColorPalette = new CachedColorPalette( destPalette );
            for( int value = 0; value < LOOKUP_SIZE; value++ )
            {
                int shift = 8 - srcBitsPerPixel;
                byte remapped = 0;
                for( int pixel = 0; pixel < pixelsPerByte; pixel++ )
                {
                    int argb = argbEntries[ value >> shift & mask ];
                    int nearestIndex = cachedColorPalette.getNearestColorIndex( argb );
                    // An index too large for the source bit depth cannot be packed, so customFlag
                    // takes its place.
                    if( nearestIndex > maxIndex )
                    {
                        nearestIndex = customFlag;
                    }
                    byte index = (byte)nearestIndex;
                    byte shifted = (byte)(( index & 0xff ) << shift & 0xff);
                    remapped = (byte)(remapped | shifted & 0xff);
                    shift -= srcBitsPerPixel;
                }

                remapTable[ value ] = remapped;
            }

        }
    }

    @Override
    protected void convertLine( byte src[], int srcOffset, int bitOffset, int width, int height,
            byte dest[], int destOffset, int destStride )
    {
        // The byte count depends only on bitOffset and width, so it is computed once for all rows.
        // With 2 bits per pixel, bitOffset 0 and width 5, bits 0 to 9 cover two bytes.
        int lastBit = (bitOffset + width * srcBitsPerPixel) - 1;
        int lastByte = lastBit / 8;
        int firstByte = bitOffset / 8;
        int byteCount = (lastByte - firstByte) + 1;
        for( int row = 0; row < height; row++ )
        {
            int rowStart = srcOffset + srcLineSize * row;
            int destRow = row * destStride + destOffset;
            for( int b = 0; b < byteCount; b++ )
            {
                byte packed = src[ b + rowStart ];
                // The output keeps the input's packing, so byte b of a source row becomes byte b
                // of the output row.
                dest[ destRow + b ] = remapTable[ packed & 0xff ];
            }

        }

    }

    private static final int LOOKUP_SIZE = 256;
    private byte remapTable[];

}
