/*
 * Rewrites whole-byte samples in place as running sums: each byte of a pixel becomes its own value
 * plus the same byte of the pixel before, modulo 256. accumulated holds the last pixel's bytes
 * between calls so a row split across chunks continues, flushRow clears it at a row start, and
 * prepareRow runs the same sums without writing for pixels skipped left of the clip.
 */
package com.belvovio.signature.internal.vendor.imaging.core.internal.predictors;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.buffer2.ByteAccessor;

import java.util.Arrays;

public class BytePredictor extends ScanlineConverter
{
    private final int bytesPerRow;
    private final byte[] accumulated;

    public BytePredictor(int bitsPerPixel, int width, int height, Rectangle clip)
    {
        super(bitsPerPixel, width, height, clip.Clone());
        // Holds bitsPerPixel / 8, the bytes in one pixel; 24 bits give 3.
        this.bytesPerRow = bitsPerPixel / 8;
        accumulated = new byte[bytesPerRow];
    }

    @Override
    protected void convertRow(int[] currentRow, ByteAccessor buffer, int bitOffset, int rowWidth, int pixelCount)
    {
        int nextValue = 0;
        int[] currentValues = new int[bytesPerRow];
        for (int i = 0; i < bytesPerRow; i++)
        {
            currentValues[i] = accumulated[i] & 0xFF;
        }
        for (int i = 0; i < pixelCount; i++)
        {
            for (int j = 0; j < bytesPerRow; j++)
            {
                // The sign from the byte cast does not matter modulo 256: stored 0xF6 on 250 gives
                // 240, stored 0x0A gives 4.
                nextValue = (byte)(buffer.getByte(bitOffset + j) & 0xFF) + currentValues[j];
                currentValues[j] = (byte)nextValue & 0xFF;
                buffer.setByte(bitOffset + j, (byte) currentValues[j]);
            }
            bitOffset += bytesPerRow;
        }

        // Advances the caller's count of converted pixels.
        currentRow[0] += pixelCount;
        for (int i = 0; i < bytesPerRow; i++)
        {
            accumulated[i] = (byte)currentValues[i];
        }
    }

    @Override
    protected void flushRow()
    {
        Arrays.fill(accumulated, (byte) 0);
    }

    @Override
    protected void prepareRow(ByteAccessor buffer, int bitOffset, int rowWidth, int pixelCount)
    {
        int nextValue = 0;
        int[] currentValues = new int[bytesPerRow];
        for (int i = 0; i < bytesPerRow; i++)
        {
            currentValues[i] = accumulated[i] & 0xFF;
        }
        for (int i = 0; i < pixelCount; i++)
        {
            for (int j = 0; j < bytesPerRow; j++)
            {
                nextValue = (byte)(buffer.getByte(bitOffset + j) & 0xFF) + currentValues[j];
                currentValues[j] = (byte)nextValue & 0xFF;
            }
            bitOffset += bytesPerRow;
        }

        for (int i = 0; i < bytesPerRow; i++)
        {
            accumulated[i] = (byte)currentValues[i];
        }
    }

}
