/*
 * Rewrites pixels made of several 16-bit samples in place as running sums: sample j of each pixel
 * is added to sample j of the pixel before, modulo 65536, and written back in the input byte
 * order. accumulated keeps one running value per sample across calls so a row split between chunks
 * continues; flushRow zeroes it at a row start and prepareRow advances it over skipped pixels
 * without writing.
 */
package com.belvovio.signature.internal.vendor.imaging.core.internal.predictors;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.buffer2.ByteAccessor;

import java.util.Arrays;

public class SamplePredictor16 extends ScanlineConverter
{
    private final int bytesPerRow;
    private final int samplesPerRow;
    private final boolean littleEndian;
    private final int[] accumulated;

    public SamplePredictor16(int bitsPerPixel, int width, int height, Rectangle clip, int inputByteOrder)
    {
        super(bitsPerPixel, width, height, clip.Clone());
        // bytesPerRow is bitsPerPixel / 8 and samplesPerRow half of that: 48 bits give 6 and 3.
        this.bytesPerRow = bitsPerPixel / 8;
        // inputByteOrder 18761 picks low byte first; any other value, high byte first.
        this.littleEndian = inputByteOrder == 18761;
        samplesPerRow = bytesPerRow / 2;
        accumulated = new int[samplesPerRow];
    }

    @Override
    protected void convertRow(int[] currentRow, ByteAccessor buffer, int bitOffset, int rowWidth, int pixelCount)
    {
        int[] currentValues = new int[samplesPerRow];
        System.arraycopy(accumulated, 0, currentValues, 0, samplesPerRow);

        if (littleEndian)
        {
            for (int i = 0; i < pixelCount; i++)
            {
                for (int j = 0; j < samplesPerRow; j++)
                {
                    // Sample j sits at byte 2j of the pixel; the short cast makes the value
                    // signed, which wraps to the same result: 5 plus stored 0xFFFF gives 4.
                    short value = (short)(((buffer.getByte(bitOffset + 2 * j + 1) & 0xFF) << 8) | (buffer.getByte(bitOffset + 2 * j) & 0xFF));
                    currentValues[j] = (currentValues[j] + value) & 0xFF_FF;
                    buffer.setByte(bitOffset + 2 * j + 1, (byte)(currentValues[j] >> 8));
                    buffer.setByte(bitOffset + 2 * j, (byte)(currentValues[j] & 0xFF));
                }
                // The byte index steps a whole pixel at a time.
                bitOffset += bytesPerRow;
            }
        }
        else
        {
            for (int i = 0; i < pixelCount; i++)
            {
                for (int j = 0; j < samplesPerRow; j++)
                {
                    short value = (short)(((buffer.getByte(bitOffset + 2 * j) & 0xFF) << 8) | (buffer.getByte(bitOffset + 2 * j + 1) & 0xFF));
                    currentValues[j] = (currentValues[j] + value) & 0xFF_FF;
                    // The high byte goes back to 2j and the low byte to 2j + 1, mirroring the
                    // read.
                    buffer.setByte(bitOffset + 2 * j, (byte)(currentValues[j] >> 8));
                    buffer.setByte(bitOffset + 2 * j + 1, (byte)(currentValues[j] & 0xFF));
                }
                bitOffset += bytesPerRow;
            }
        }

        // Advances the caller's count of converted pixels, then saves the sums for the next call.
        currentRow[0] += pixelCount;
        System.arraycopy(currentValues, 0, accumulated, 0, samplesPerRow);
    }

    @Override
    protected void flushRow()
    {
        Arrays.fill(accumulated, 0);
    }

    @Override
    protected void prepareRow(ByteAccessor buffer, int bitOffset, int rowWidth, int pixelCount)
    {
        int[] currentValues = new int[samplesPerRow];
        System.arraycopy(accumulated, 0, currentValues, 0, samplesPerRow);

        if (littleEndian)
        {
            for (int i = 0; i < pixelCount; i++)
            {
                for (int j = 0; j < samplesPerRow; j++)
                {
                    // Same read as in convertRow, but nothing is written back.
                    short value = (short)(((buffer.getByte(bitOffset + 2 * j + 1) & 0xFF) << 8) | (buffer.getByte(bitOffset + 2 * j) & 0xFF));
                    currentValues[j] = (currentValues[j] + value) & 0xFF_FF;
                }
                bitOffset += bytesPerRow;
            }
        }
        else
        {
            for (int i = 0; i < pixelCount; i++)
            {
                for (int j = 0; j < samplesPerRow; j++)
                {
                    short value = (short)(((buffer.getByte(bitOffset + 2 * j) & 0xFF) << 8) | (buffer.getByte(bitOffset + 2 * j + 1) & 0xFF));
                    currentValues[j] = (currentValues[j] + value) & 0xFF_FF;
                }
                bitOffset += bytesPerRow;
            }
        }
        System.arraycopy(currentValues, 0, accumulated, 0, samplesPerRow);
    }

}
