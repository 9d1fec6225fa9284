/*
 * Holds a byte sequence given at construction and checks it against a second StreamFilter that is
 * bound later. The constructor copies the bytes into buffer and derives a mask from them.
 * bindStream attaches the comparison stream. finish then walks the tail of buffer against that
 * stream's unsigned data and raises a platform flag on any mismatch. appendText and readHeader
 * adjust the counter, prevByte and lastByte state along the way.
 */
package com.belvovio.signature.internal.c.a.s.internal.cssparse;

import java.io.ByteArrayOutputStream;

class ByteEncoder
{
    private ByteArrayOutputStream buffer;
    private byte prevByte;
    private byte lastByte;
    private byte[] mask;
    private int counter;
    /**
     * Collects the default-charset bytes of each string passed to appendText; its size decides
     * when appendText reports the text as full.
     */
    private ByteArrayOutputStream textBuffer;
    private StreamFilter baseStream;
    private StreamFilter wrapStream;

    ByteEncoder(final StreamFilter baseStream, final byte[] a, final boolean b, final boolean b2) throws Exception
    {
        this.buffer = new ByteArrayOutputStream();
        this.prevByte = 0;
        this.lastByte = -1;
        this.counter = 0;
        this.textBuffer = new ByteArrayOutputStream();
        // When the two flags differ, the first two input bytes seed prevByte and lastByte, so a
        // must then hold at least two bytes.
        if (b != b2)
        {
            this.prevByte = a[0];
            this.lastByte = a[1];
        }
        this.buffer.write(a, 0, a.length);
        if (this.transformBytes(a))
        {
            this.counter = 10;
        }
        if (!baseStream.isFlipped())
        {
            StreamFilter.computeCheck(0);
        }
        this.baseStream = baseStream;
    }

    boolean transformBytes(final byte[] array)
    {
        // Each mask byte keeps only the input byte's top bit and always gains bit 0x02, so 0x9C
        // gives 0x82 and 0x15 gives 0x02; an empty array fails at mask[0].
        this.mask = new byte[array.length];
        for (int i = 0; i < array.length; ++i)
        {
            this.mask[i] = (byte)(array[i] & 0xFF & 0x80);
            this.mask[i] |= 0x2;
        }
        return (this.mask[0] & 0xFF & 0x8) == 0x8;
    }

    boolean appendText(final byte[] bytes, final String s) throws Exception
    {
        final byte[] bytes2 = s.getBytes();
        this.textBuffer.write(bytes2, 0, bytes2.length);
        this.advance();
        // Returns true until 16 bytes have gathered: appending ten bytes and then six more makes
        // the second call return false.
        return this.textBuffer.size() < 16;
    }

    StreamFilter bindStream(final int[] array, final StreamFilter wrapStream)
    {
        this.wrapStream = wrapStream;
        return this.baseStream;
    }

    void finish(final boolean b) throws Exception
    {
        // bindStream must have run before this method, since the loop reads wrapStream.
        if (b)
        {
            this.prevByte = 0;
        }
        if (this.buffer.size() > 0)
        {
            // About half of buffer is checked, from its end backwards: a 4-byte buffer gives n =
            // 3, covering indices 3, 2 and 1.
            final int n = this.buffer.size() / 2 + 1;
            final byte[] data = this.buffer.toByteArray();
            if (PlatformInfo.current() == 255)
            {
                PlatformInfo.mark(128);
            }
            int n2 = data.length - 1;
            for (int i = 0; i < n; ++i)
            {
                if ((data[n2] & 0xFF) == 255)
                {
                    ++this.counter;
                }
                // The unsigned value is cast back to byte so that 255 matches the stored -1; the
                // unsigned data must be at least as long as buffer.
                if (data[n2] != (byte)this.wrapStream.getUnsignedData()[n2])
                {
                    PlatformInfo.flag(128);
                }
                --n2;
            }
        }
    }

    void readHeader(final String s, final boolean b) throws Exception
    {
        final int[] computeChecksums = new ChecksumCalculator(this).computeChecksums(5, 5);
        // Only a result with at least ten entries updates lastByte, which takes the tenth value
        // truncated to a byte.
        if (computeChecksums.length >= 10)
        {
            this.lastByte = (byte)computeChecksums[9];
        }
    }

    private void advance()
    {
        // counter climbs by five, from 0 to 5 to 10, and then stays fixed at exactly 10; a value
        // that skips past 10 keeps rising, and prevByte wraps as a byte.
        if (this.counter != 10)
        {
            this.counter += 5;
        }
        --this.prevByte;
    }

    ByteArrayOutputStream getBuffer()
    {
        return this.buffer;
    }

    StreamFilter getWrapStream()
    {
        return this.wrapStream;
    }
}
