package com.belvovio.signature.internal.components.rendering.engine.internal.readers;

/**
 * Buffer reader that allows user to access fill method.
 * 
 */
public abstract class BufferedFillReader extends ByteArrayReader {
    /**
     * Gets a value indicating whether user can read at least one byte from input stream.
     * 
     */
    @Override
    public boolean canRead()
    {
        return hasBytes(1);
    }

    /**
     * Gets a value indicating whether input stream has bytes that can be read.
     * 
     * @param length
     *            Read length.
     * @return Value indicating whether input stream has bytes that can be read.
     */
    @Override
    public boolean hasBytes(int length)
    {
        // When the current buffer cannot satisfy the request, fill() is called once only if no unread
        // bytes remain, and the answer then only requires one byte, so true may mean fewer than
        // length bytes are buffered.
        boolean result = super.hasBytes(length);
        if (result)
        {
            return result;
        }
        else
        {
            if (!super.hasBytes(1))
            {
                fill();
            }
            return super.hasBytes(1);
        }
    }

    /**
     * Gets number of remaining bytes capped with max read count.
     * 
     * @param maximumReadLength
     *            Maximum read length.
     * @return Remaining bytes.
     */
    @Override
    public int remainingUpTo(int maximumReadLength)
    {
        // Called for its side effect: an exhausted buffer is refilled before the remaining count
        // is computed.
        hasBytes(maximumReadLength);
        return super.remainingUpTo(maximumReadLength);
    }

    /**
     * Reads bytes from input stream one byte at a time.
     * 
     * @param bytes
     *            Target byte array.
     * @param offset
     *            Start offset in target array.
     * @param length
     *            Read length.
     * @return Number of bytes read into target array.
     */
    @Override
    public int read(byte[] bytes, int offset, int length)
    {
        // Reading byte by byte lets readByte's canRead refill between bytes, so one call can span
        // several fills; at the end it returns the count copied so far.
        for (int i = offset; i < offset + length; i++)
        {
            int b = super.readByte();
            if (b < 0)
            {
                return i - offset;
            }

            bytes[i] = (byte)b;
        }

        return length;
    }

    /**
     * Fill buffer from input stream.
     * 
     * @return Number of bytes placed into the buffer.
     */
    protected abstract int fill();
}
