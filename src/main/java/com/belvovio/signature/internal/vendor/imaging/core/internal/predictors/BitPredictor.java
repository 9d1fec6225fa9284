/*
 * Rewrites samples narrower than a byte in place as running sums along the row: each field of
 * bitsPerChannel bits becomes its value plus the previous field's result, modulo 2^bitsPerChannel.
 * ScanlineConverter calls flushRow at a row start, convertRow for pixels to rewrite and prepareRow
 * for skipped pixels, which only update the sum. The sum lives in previous, so a row split across
 * calls continues correctly.
 */
package com.belvovio.signature.internal.vendor.imaging.core.internal.predictors;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.buffer2.ByteAccessor;

public class BitPredictor extends ScanlineConverter
{
    private final byte mask;
    private byte previous;

    public BitPredictor(int bitsPerChannel, int width, int height, Rectangle clip)
    {
        super(bitsPerChannel, width, height, clip.Clone());
        mask = (byte)((1 << bitsPerChannel) - 1);
    }

    @Override
    protected void convertRow(int[] currentRow, ByteAccessor buffer, int bitOffset, int rowWidth, int pixelCount)
    {
        applyBits(currentRow, buffer, bitOffset, rowWidth, pixelCount, true);
    }

    @Override
    protected void flushRow()
    {
        previous = 0;
    }

    @Override
    protected void prepareRow(ByteAccessor buffer, int bitOffset, int rowWidth, int pixelCount)
    {
        applyBits(new int[] { 0 }, buffer, bitOffset, rowWidth, pixelCount, false);
    }

    private void applyBits(int[] currentRow, ByteAccessor buffer, int bitOffset, int rowWidth, int pixelCount, boolean altered)
    {
        int bitsPerPx = getBitsPerPixel();
        byte previousValue = previous;
        byte[] bitValue = new byte[] { 0 };

        while (pixelCount > 0)
        {
            // Whole pixels left in the current byte: with 2-bit pixels and rowWidth 2 that is 3,
            // found at shifts 4, 2 and 0.
            int iterationCount = MathUtils.min(pixelCount, (8 - rowWidth) / bitsPerPx);
            byte bufferValue = buffer.getByte(bitOffset);

            for (int i = 1; i <= iterationCount; ++i)
            {
                // The field is added to the running value and masked, so with 2-bit pixels 3 + 2
                // gives 1.
                previousValue = (byte)((previousValue + (byte)((bufferValue & 0xFF) >> (8 - rowWidth - i * bitsPerPx) & (mask & 0xFF))) & (mask & 0xFF));

                if (altered)
                {
                    bitValue[0] = bufferValue;
                    mergeBits(bitValue, previousValue, 8 - rowWidth - i * bitsPerPx);
                    bufferValue = bitValue[0];
                }
                currentRow[0]++;
            }

            if (altered)
            {
                // The byte is written once, after all of its fields are merged.
                buffer.setByte(bitOffset, bufferValue);
            }

            rowWidth += iterationCount * bitsPerPx;
            // The byte index only moves on when the bit position reaches exactly 8.
            if (rowWidth == 8)
            {
                rowWidth = 0;
                bitOffset++;
            }

            pixelCount -= iterationCount;
        }

        previous = previousValue;
    }

    private void mergeBits(byte[] oldValue, byte newValue, int bitOffset)
    {
            byte shiftedValue = (byte)((newValue & 0xFF) << bitOffset);
            int shiftedMask = (mask & 0xFF) << bitOffset;
            oldValue[0] &= ((byte)(shiftedMask ^ 0xFF) & 0xFF);
            oldValue[0] |= shiftedValue & 0xFF;
    }
}
