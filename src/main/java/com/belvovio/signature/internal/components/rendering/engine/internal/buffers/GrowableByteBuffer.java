/*
 * Accumulates bytes at a write position in a byte array that grows when full, and turns the
 * written prefix into a string through Encoding2. writeByte appends after ensureCapacity, while
 * byteAt and setByteAt reach any index below capacity without moving the position; remaining
 * counts free capacity, not written bytes.
 */
package com.belvovio.signature.internal.components.rendering.engine.internal.buffers;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.encoding.Encoding2;

import java.util.Arrays;

public class GrowableByteBuffer implements ShapePathRenderer
{
    private byte[] buffer;

    private int position = 0;

    @Override
    public final int getPosition()
    {
        return position;
    }

    @Override
    public final void setPosition(int value)
    {
        position = value;
    }

    @Override
    public final int capacity()
    {
        return buffer.length;
    }

    public GrowableByteBuffer(int capacity)
    {
        // Zero is a valid capacity: the first write grows the array to one byte.
        this.buffer = new byte[capacity];
    }

    @Override
    public final int byteAt(int index)
    {
        return buffer[index] & 0xFF;
    }

    @Override
    public final void setByteAt(int index, int value)
    {
        buffer[index] = (byte)value;
    }

    @Override
    public final int writeByte(int value)
    {
        // Negative values write nothing and report 0 bytes; values above 255 keep only their low 8
        // bits.
        if (value < 0)
        {
            return 0;
        }

        ensureCapacity();
        buffer[position++] = (byte)value;
        return 1;
    }

    // Returns null when nothing has been written.
    @Override
    public String toString()
    {
        return position == 0 ?  null : Encoding2.getInstance().getString(buffer, 0, position);
    }

    public final void reset()
    {
        position = 0;
    }

    @Override
    public final int remaining()
    {
        return remainingUpTo(0);
    }

    @Override
    public final int remainingUpTo(int maximumReadLength)
    {
        int remaining = capacity() - this.position;
        return maximumReadLength > 0 ?  MathUtils.min(maximumReadLength, remaining) : remaining;
    }

    // Grows the buffer by half when it is full.
    private void ensureCapacity()
    {
        if (this.position >= capacity())
        {
            // Example: capacity 10 grows to 15; capacity 1 gives 1 by the formula, so the capacity
            // + 1 floor makes it 2.
            buffer = Arrays.copyOf(this.buffer, Math.max(capacity() * 15 / 10, capacity() + 1));
        }
    }
}
