package com.belvovio.signature.internal.deflate;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.EndOfStreamException2;
import com.belvovio.signature.internal.raster2.OffsetStream;

/**
 * Helper class for reading data from an input stream. This maintains a buffer
 * with current data bytes. The data is read bit by bit from lowest-significant
 * to most-significant bits.
 *
 */
public class BitReader
{
    private final OffsetStream input;

    /**
     * 缓冲区
     */

    private int buffer; // low end

    private int bitCount;

    private static final byte masks[] = new byte[]{1, 3, 7, 15, 31, 63, 127, (byte) 255};

    /**
     * Construct a new bitReader from a {@link OffsetStream}.
     */
    public BitReader(OffsetStream in)
    {

        input = in;
        bitCount = -1;
    }

    /**
     * Reads bytes into an array, skipping all bits in the buffer
     *
     * @param b The destination byte array.
     * @param offset The offset where we should store the first byte read.
     * @param len The maximum number of bytes to read.
     * @return The number of bytes read.
     */
    public final int readBytes(byte[] b, int offset, int len)
    {

        reset();
        return input.read(b, offset, len);
    }


    /**
     * Reads the next n bits.
     *
     * @param n The number of bits.
     */
    public final int readBits(int n)
    {

        int count = n;
        int result = 0;
        int offset = 0;

        while (count > 0)
        {
            if ((bitCount < 0) || (8 <= bitCount))
            {
                buffer = input.getCapacity();
                bitCount = 0;
                if (buffer == -1)
                {

                    throw new EndOfStreamException2();
                }
            }

            int fetchBits;

            if (bitCount + count - 8 > 0)
            {

                fetchBits = 8 - bitCount;
            } else
            {
                fetchBits = count;
            }

            int fetchData = (buffer & (masks[fetchBits - 1] & 255)) << offset;

            result = result | fetchData;
            offset += fetchBits;
            count -= fetchBits;
            bitCount += fetchBits;
            if (bitCount < 8)
                buffer >>= fetchBits;
        }

        return result;
    }

    public final void reset()
    {
        bitCount = -1;
    }

}
