package com.belvovio.signature.internal.c.a.s.internal.records3;

import com.belvovio.signature.internal.c.a.s.internal.errors2.ThrowableWrapper;
import com.belvovio.signature.internal.c.a.s.ms.System.BlockCopy;

/**
 * Fixed buffer
 */
public final class FixedBuffer
{
    /**
     * The length is fixed at construction. The write position moves from 0 up to this length and
     * never past it.
     */
    private final byte[] data;

    /**
     * Gets the buffer data.
     */
    public final byte[] getData()
    {
        // This returns the internal array itself, so writes through it change the buffer contents.
        return this.data;
    }

    private int position;

    // Constructors
    // Initializes a new buffer of the given size.
    public FixedBuffer(int size)
    {
        this.data = new byte[size];
        this.position = 0;
    }

    // Public Methods
    // Appends the data; returns true once the buffer is full.
    public final boolean append(byte[] data)
    {
        // Once the buffer is full, every append throws, even an empty one. A zero-size buffer
        // throws on its first append.
        if (this.position >= this.data.length)
        {
            throw new ThrowableWrapper("Buffer is filled yet.");
        }

        // Oversize input is rejected before any copy, so a failed append leaves the buffer
        // unchanged. For example, size 10, position 6 and 5 bytes gives 11 > 10, which throws.
        if (this.position + data.length > this.data.length)
        {
            throw new ThrowableWrapper("Too much data.");
        }

        BlockCopy.copyBytes(data, 0, this.data, this.position, data.length);

        this.position += data.length;

        return this.position == this.data.length;
    }
}
