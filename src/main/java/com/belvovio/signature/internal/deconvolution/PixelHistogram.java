/*
 * Static helpers that add the per-channel difference between two pixels into running totals. Each
 * offset has four slots in alpha, red, green, blue order, starting at offset * 4. The int variants
 * split a 32-bit ARGB pixel into 8-bit channels, and the long variants split a 64-bit pixel into
 * 16-bit channels. The array versions update in place, while the ArgbStore and ILongBuffer
 * versions read and write each slot through get and set.
 */
package com.belvovio.signature.internal.deconvolution;

import com.belvovio.signature.internal.buffer2.ArgbStore;
import com.belvovio.signature.internal.buffer2.ILongBuffer;

/**
 * Supporting class for various 32 and 64 bpp filter processing
 */
public final class PixelHistogram
{

    /**
     * Holds only static members, so it has no instances.
     */
    private PixelHistogram()
    {
    }

    // Supporting methods
    static void addArgbDelta(int oldPixel, int newPixel, int[] buffer, int offset)
    {
        // Equal pixels give four zero differences, so the update is skipped. Example: old
        // 0xFF102030 and new 0xFF112233 add 0, +1, +2 and +3 to the four slots.
        if (newPixel != oldPixel)
        {
            int index = offset << 2;

            // Masking after the arithmetic shift keeps each channel in 0..255, so the sign of the
            // alpha byte does not leak into the difference.
            buffer[index] += ((newPixel >> 24) & 0xFF) - ((oldPixel >> 24) & 0xFF);
            buffer[1 + index] += ((newPixel >> 16) & 0xFF) - ((oldPixel >> 16) & 0xFF);
            buffer[2 + index] += ((newPixel >> 8) & 0xFF) - ((oldPixel >> 8) & 0xFF);
            buffer[3 + index] += ((newPixel) & 0xFF) - ((oldPixel) & 0xFF);
        }
    }

    static void addArgbDeltaToBuffer(int oldPixel, int newPixel, ArgbStore buffer, int offset)
    {
        if (newPixel != oldPixel)
        {
            int index = offset << 2;

            // Each slot is read, adjusted by new minus old, and written back.
            buffer.set(index, buffer.get(index) + ((newPixel >> 24) & 0xFF) - ((oldPixel >> 24) & 0xFF));
            buffer.set(1 + index, buffer.get(1 + index) + ((newPixel >> 16) & 0xFF) - ((oldPixel >> 16) & 0xFF));
            buffer.set(2 + index, buffer.get(2 + index) + ((newPixel >> 8) & 0xFF) - ((oldPixel >> 8) & 0xFF));
            buffer.set(3 + index, buffer.get(3 + index) + ((newPixel) & 0xFF) - ((oldPixel) & 0xFF));
        }
    }

    static void addArgb64DeltaToBuffer(long oldPixel, long newPixel, ILongBuffer buffer, int offset)
    {
        if (newPixel != oldPixel)
        {
            int index = offset << 2;

            // Channels are 16 bits wide at shifts 48, 32, 16 and 0; the masks keep each in
            // 0..65535, so each difference lies between -65535 and 65535.
            buffer.set(index, buffer.get(index) + ((newPixel >> 48) & 0xFFFF) - ((oldPixel >> 48) & 0xFFFF));
            buffer.set(1 + index, buffer.get(1 + index) + ((newPixel >> 32) & 0xFFFF) - ((oldPixel >> 32) & 0xFFFF));
            buffer.set(2 + index, buffer.get(2 + index) + ((newPixel >> 16) & 0xFFFF) - ((oldPixel >> 16) & 0xFFFF));
            buffer.set(3 + index, buffer.get(3 + index) + ((newPixel) & 0xFFFF) - ((oldPixel) & 0xFFFF));
        }
    }

    static void addArgb64Delta(long oldPixel, long newPixel, long[] buffer, int offset)
    {
        if (newPixel != oldPixel)
        {
            int index = offset << 2;

            // Same per-channel update as the buffer version, applied straight to the long array.
            buffer[index] += ((newPixel >> 48) & 0xFFFF) - ((oldPixel >> 48) & 0xFFFF);
            buffer[1 + index] += ((newPixel >> 32) & 0xFFFF) - ((oldPixel >> 32) & 0xFFFF);
            buffer[2 + index] += ((newPixel >> 16) & 0xFFFF) - ((oldPixel >> 16) & 0xFFFF);
            buffer[3 + index] += ((newPixel) & 0xFFFF) - ((oldPixel) & 0xFFFF);
        }
    }
}
