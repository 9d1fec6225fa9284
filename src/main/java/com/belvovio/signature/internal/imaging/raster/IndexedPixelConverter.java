/*
 * Expands packed sub-byte indexed pixels. For each packed byte, its value selects an indexTable
 * row, and consecutive row entries are copied out, one per pixel, starting at the pixel's position
 * in that byte. The parameter availableBytes is used as the starting bit offset within the first
 * byte. Bits are counted by getBitsPerPixel.
 */
package com.belvovio.signature.internal.imaging.raster;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.buffer.ByteBuffer2;

/**
 * Converts packed indexed pixels into 32-bit output through a lookup table.
 */
public class IndexedPixelConverter extends PixelRowWriter
{
    private final int[][] indexTable;

    public IndexedPixelConverter(
        int bits,
        int components,
        int samples,
        int[][] indexTable,
        Rectangle2 rectangle)
    {
        super(bits, components, samples, rectangle.copy());
        this.indexTable = indexTable;
    }

    @Override
    protected void convertRun(
        Object buffer,
        int[] offset,
        ByteBuffer2 bytes,
        int bytesOffset,
        int availableBytes,
        int count)
    {
        int[] buff = TypeUtils.cast(buffer, int[].class);
        int converted = 0;
        int pixelBitsOffset = availableBytes;
        while (converted < count)
        {
            // Position of the next pixel inside the byte; e.g. 2 bits per pixel at bit 4 gives
            // pixel 2.
            int pixelsIndex = pixelBitsOffset / getBitsPerPixel();
            // Pixels left in this byte, capped by those still wanted; e.g. 2 bits per pixel from
            // bit 4 gives 2.
            int c = MathHelper.min(count - converted, (8 - pixelBitsOffset) / getBitsPerPixel());
            // Each row holds the output value of every pixel position for that byte value, so its
            // length must cover 8 divided by the bits per pixel.
            int[] table = indexTable[bytes.getByte(bytesOffset) & 0xff];

            int ip = pixelsIndex;
            int n = c;
            for (int i = 0; i < n; i++)
            {
                buff[offset[0]++] = table[ip++];
            }

            converted += c;
            pixelBitsOffset += c * getBitsPerPixel();
            // Assumes the bits per pixel divide 8, so the offset lands exactly on 8. The next
            // packed byte is the adjacent byte.
            if (pixelBitsOffset == 8)
            {
                pixelBitsOffset = 0;
                bytesOffset++;
            }
        }
    }
}
