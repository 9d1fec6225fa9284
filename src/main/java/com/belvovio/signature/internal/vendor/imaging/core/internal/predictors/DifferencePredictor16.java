/*
 * Rewrites pixels of one 16-bit sample in place as running sums: each two-byte value is added to
 * the previous pixel's result modulo 65536 and written back in the same byte order. accumulated
 * carries the result across calls, flushRow clears it at a row start, and prepareRow updates it
 * for skipped pixels without writing.
 */
package com.belvovio.signature.internal.vendor.imaging.core.internal.predictors;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.buffer2.ByteAccessor;

public class DifferencePredictor16 extends ScanlineConverter
{
    private final boolean littleEndian;
    private int accumulated;

    public DifferencePredictor16(int bitsPerPixel, int width, int height, Rectangle clip, int inputByteOrder)
    {
        super(bitsPerPixel, width, height, clip.Clone());
        // Only inputByteOrder 18761 selects the layout with the low byte first.
        this.littleEndian = inputByteOrder == 18761;
    }

    @Override
    protected void convertRow(int[] currentRow, ByteAccessor buffer, int bitOffset, int rowWidth, int pixelCount)
    {
        int currentValue = accumulated;
        int i;
        if (littleEndian)
        {
            for (i = 0; i < pixelCount; i++)
            {
                // Addition binds tighter than the mask, so 0xFFF0 plus a stored 0x0020 gives
                // 0x0010.
                currentValue = (currentValue & 0xFF_FF) + ((buffer.getByte(bitOffset) & 0xFF) | ((buffer.getByte(bitOffset + 1) & 0xFF) << 8)) & 0xFF_FF;
                buffer.setByte(bitOffset, (byte)((currentValue & 0xFF_FF) & 0xFF));
                buffer.setByte(bitOffset + 1, (byte)((currentValue & 0xFF_FF) >> 8));
                // Each pixel takes exactly two bytes; bitsPerPixel is not consulted here.
                bitOffset += 2;
            }
        }
        else
        {
            for (i = 0; i < pixelCount; i++)
            {
                currentValue = (currentValue & 0xFF_FF) + ((buffer.getByte(bitOffset + 1) & 0xFF) | ((buffer.getByte(bitOffset) & 0xFF) << 8)) & 0xFF_FF;
                buffer.setByte(bitOffset + 1, (byte)((currentValue & 0xFF_FF) & 0xFF));
                buffer.setByte(bitOffset, (byte)((currentValue & 0xFF_FF) >> 8));
                bitOffset += 2;
            }
        }
        currentRow[0] += pixelCount;
        accumulated = currentValue;
    }

    @Override
    protected void flushRow()
    {
        accumulated = 0;
    }

    @Override
    protected void prepareRow(ByteAccessor buffer, int bitOffset, int rowWidth, int pixelCount)
    {
        int currentValue = accumulated;
        int i;
        for (i = 0; i < pixelCount; i++)
        {
            // The ternaries pick the low-byte position per byte order, matching the two branches
            // of convertRow.
            currentValue = (currentValue & 0xFF_FF) + ((buffer.getByte(bitOffset + (littleEndian ? 0 : 1)) & 0xFF) | ((buffer.getByte(bitOffset + (littleEndian ? 1 : 0)) & 0xFF) << 8)) & 0xFF_FF;
            bitOffset += 2;
        }
        accumulated = currentValue;
    }

}
