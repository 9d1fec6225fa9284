/*
 * Rebuilds 16-bit indexes as running sums of per-pixel deltas within a row, wrapping at 65536, and
 * outputs the table entry for each index. When bitDepth is 1 the delta is one byte used as the
 * high byte; otherwise it is a 16-bit value with the low byte first. beginRow zeroes the running
 * index, fillRun advances it without output, and convertRun advances it and writes pixels.
 */
package com.belvovio.signature.internal.imaging.raster;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.buffer.ByteBuffer2;

/**
 * Decodes horizontally differenced 16-bit indexes and maps them through a lookup table.
 */
public class DeltaConverter extends PixelRowWriter
{
    /**
     * Only a value of 1 in its low 32 bits switches to the one-byte delta form.
     */
    private final long bitDepth;
    private final int[] table;
    private int accumulator;

    public DeltaConverter(int bits, long bitDepth, int components, int samples, int[] table, Rectangle2 rectangle)
    {
        super(bits, components, samples, rectangle.copy());
        this.bitDepth = bitDepth;
        this.table = table;
    }

    @Override
    protected void convertRun(
        Object buffer,
        int[] cursor,
        ByteBuffer2 bytes,
        int offset,
        int bitStart,
        int count)
    {
        int[] buff = TypeUtils.cast(buffer, int[].class);
        int[] table;
        table = this.table;
        int acc = accumulator;

        for (int p = 0; p < count; p++)
        {
            if ((bitDepth & 0xFFFFFFFFL) == 1)
            {
                // e.g. acc 0xFF00 plus byte 0x02 shifted up gives 0x10100, which wraps to 0x0100.
                acc = (acc & 0xffff)
                    + ((bytes.getByte(offset) & 0xff) << 8);
                acc = acc & 0xffff;
            }
            else
            {
                acc = (acc & 0xffff) + (
                    (bytes.getByte(offset) & 0xff)
                        | ((bytes.getByte(offset + 1) & 0xff) << 8));

                acc = acc & 0xffff;
            }

            // The table needs an entry for every index the sum reaches, up to 65536.
            buff[cursor[0]++] = table[acc & 0xffff];

            // Each pixel takes 2 bytes, even in the one-byte form, where only the first byte is
            // read.
            offset += 2;
        }

        accumulator = acc;
    }

    @Override
    protected void beginRow()
    {
        accumulator = 0;
    }

    /**
     * Advances the running index over pixels that produce no output, adding the same delta form
     * as convertRun.
     */
    @Override
    protected void fillRun(ByteBuffer2 bytes, int offset, int bitStart, int count)
    {
        int acc = accumulator;
        for (int p = 0; p < count; p++)
        {
            acc = (acc & 0xffff) + ((bitDepth & 0xFFFFFFFFL) == 1
                ? (bytes.getByte(offset) & 0xff) << 8
                : (bytes.getByte(offset) & 0xff)
                    | ((bytes.getByte(offset + 1) & 0xff) << 8));
            acc = acc & 0xffff;

            offset += 2;
        }

        accumulator = acc;
    }
}
