/*
 * Base for converters that expand packed palette indices into fixed runs of output bytes.
 * afterInit checks the source palette and derives the bit-packing fields from the bit depths.
 * convertLine builds the subclass table through buildPalette on its first call, then copies one
 * prebuilt run of bytes for each source byte. The subclasses' buildPalette depends on the fields
 * that afterInit sets.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

import com.belvovio.signature.internal.external.graphics.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.MathUtils;

abstract class PaletteBasedConverter extends PixelConverter
{

    PaletteBasedConverter()
    {
    }

    /**
     * Returns 256 entries, one per source byte value, each holding the output bytes for every
     * pixel packed in that byte.
     */
    protected abstract byte[][] buildPalette( int argbEntries[] );

    @Override
    protected void afterInit()
    {
        if( srcPalette == null )
        {
            throw new ArgumentNullException( "SourcePalette" );
        }
        // With 4 bits per source pixel and 24 per output pixel, this gives mask 15, 2 pixels per
        // byte, entriesPerRow 6 and 3 output bytes per pixel.
        indexMask = (1 << srcBitsPerPixel) - 1;
        pixelsPerByte4 = 8 / srcBitsPerPixel;
        entriesPerRow = destBitsPerPixel / srcBitsPerPixel;
        bytesPerGroup = destBitsPerPixel / 8;
    }

    @Override
    protected void convertLine( byte src[], int srcOffset, int bitOffset, int width, int height,
            byte dest[], int destOffset, int destStride )
    {
        // Built lazily from the palette that extendPalette returns, then reused for every later
        // call.
        if( palette == null )
        {
            palette = buildPalette( extendPalette( srcPalette, srcBitsPerPixel ).getArgb32Entries(  ) );
        }
        for( int row = 0; row < height; row++ )
        {
            // Finds the bytes this row's pixels touch. With 4 bits per pixel, bitOffset 4 and
            // width 3, bits 4 to 15 span two bytes; the first copies one pixel starting at entry
            // offset 3, and the second copies two pixels.
            int lastBit = (bitOffset + width * srcBitsPerPixel) - 1;
            int lastByte = lastBit / 8;
            int firstByte = bitOffset / 8;
            int byteCount = lastByte - firstByte + 1;
            int bitPos = bitOffset;
            int firstEntry = (bitOffset % 8) / srcBitsPerPixel;
            int entryOffset = firstEntry * bytesPerGroup;
            int destPos = 0;
            for( int b = 0; b < byteCount; b++ )
                {
                    int rowStart = srcOffset + srcLineSize * row;
                    byte[] entry = palette[ src[ b + rowStart ] & 0xff ];
                    // Stops at the next byte boundary or at the row end, whichever comes first, so
                    // the last byte copies only the pixels that remain.
                    int nextBit = MathUtils.min( (bitPos + 8) / 8 * 8, bitOffset + width * srcBitsPerPixel );
                    int bitCount = nextBit - bitPos;
                    int pixelCount = bitCount / srcBitsPerPixel;
                    int copyLength = pixelCount * bytesPerGroup;
                    System.arraycopy( entry, entryOffset, dest, destOffset + destPos, copyLength );
                    bitPos += pixelCount * srcBitsPerPixel;
                    // Only the first byte can start partway through an entry.
                    entryOffset = 0;
                    destPos += copyLength;
                }

            // The destOffset parameter itself moves one stride per row, while destPos restarts at
            // zero for each row.
            destOffset += destStride;
        }

    }

    protected int indexMask;
    protected int pixelsPerByte4;
    protected int entriesPerRow;
    protected int bytesPerGroup;
    private byte palette[][];
}
