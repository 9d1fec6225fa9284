/*
 * Reads values of 1 to 8 or more bits from a StreamContainer, filling each value from the least
 * significant bit of each byte upward and carrying leftover bits between calls. The byte-oriented
 * read methods call reset first, which drops the unread bits of a partly used byte so that the
 * next readBits starts on a fresh byte.
 */
package com.belvovio.signature.internal.vendor.base.runtime.internal.deflate;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.vendor.base.runtime.internal.Exceptions.IO.EndOfStreamException;
import com.belvovio.signature.internal.buffer2.ByteAccessor;

public class BitReader
{
    /**
     * BIT_MASKS[n - 1] keeps the low n bits, for n from 1 to 8.
     */
    private static final byte[] BIT_MASKS =
            new byte[]{(byte) 0x01, (byte) 0x03, (byte) 0x07, (byte) 0x0f, (byte) 0x1f, (byte) 0x3f, (byte) 0x7f, (byte) 0xff};
    private final StreamContainer stream;
    private int bitBuffer;
    /**
     * Counts the bits of bitBuffer already consumed; -1 means no byte has been loaded yet.
     */
    private int bitsLeft;

    public BitReader(StreamContainer stream)
    {
        super();
        this.stream = stream;
        this.bitsLeft = -1;
    }

    public int read(byte[] array, int start, int length)
    {
        this.reset();
        return this.stream.read(array, start, length);
    }

    public int read(ByteAccessor array, int start, int length)
    {
        this.reset();
        return array.readInto(stream.getBuffer(), start, length);
    }

    public int readBits(int number)
    {
        int result = 0;

        int p = 0;

        while (number > 0)
        {
            int act;

            // A new byte is fetched when none is loaded or all 8 bits are used, and end of stream
            // throws instead of returning -1 bits.
            if (this.bitsLeft < 0 || 8 <= this.bitsLeft)
            {
                this.bitBuffer = this.stream.readByte();
                this.bitsLeft = 0;

                if (this.bitBuffer == -1)
                {
                    throw new EndOfStreamException();
                }
            }

            // For example, with 3 bits already used, readBits(6) takes the remaining 5 bits from
            // this byte in the first pass and 1 bit from the next byte in the second pass.
            if ((this.bitsLeft + number - 8) > 0)
            {
                act = 8 - this.bitsLeft;
            }
            else
            {
                act = number;
            }

            byte mask = (byte) (BIT_MASKS[act - 1] & 0xff);

            result |= (this.bitBuffer & mask) << p;

            p += act;
            number -= act;
            this.bitsLeft += act;

            // Consumed bits are shifted out so that the next unread bit sits at bit 0.
            if (this.bitsLeft < 8)
            {
                this.bitBuffer = this.bitBuffer >> act;
            }
        }

        return result;
    }

    public void reset()
    {
        this.bitsLeft = -1;
    }
}
