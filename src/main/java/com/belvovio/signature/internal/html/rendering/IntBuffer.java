/*
 * Wraps an int array with a read/write cursor (position) and an end marker (limit), in the style
 * of java.nio buffers. Each single read or write advances position by one, and each bulk write by
 * its length; writeAt and readAt first move the cursor to an absolute index. flip makes written
 * data readable, and remaining reports what lies between position and limit. Single-value reads
 * and writes check only the array bounds, not limit.
 */
package com.belvovio.signature.internal.html.rendering;

public class IntBuffer
{
    /**
     * Tracks the array length and shrinks with it in removeFirst.
     */
    private int capacity = 0;
    private int[] data;
    private int position = 0;
    private int limit;

    private IntBuffer(int capacity)
    {
        this.capacity = capacity;
        limit = capacity;
        data = new int[capacity];
    }

    public static IntBuffer create(int capacity)
    {
        return new IntBuffer(capacity);
    }

    /**
     * The caller's array becomes the backing store without copying, so later writes show up in
     * that array; capacity is the whole array length, while position and limit frame the given
     * offset and length.
     */
    public static IntBuffer wrap(int[] data, int offset, int length)
    {
        IntBuffer buffer = new IntBuffer(data.length);
        buffer.data = data;
        buffer.position = offset;
        buffer.limit = offset + length;
        return buffer;
    }

    public int getPosition()
    {
        return position;
    }

    public int getCapacity()
    {
        return capacity;
    }

    public void reset()
    {
        position = 0;
    }

    /**
     * Throws ArrayIndexOutOfBoundsException once position reaches the end of the array; limit is
     * not checked.
     */
    public IntBuffer write(int value)
    {
        data[position++] = value;
        return this;
    }

    public IntBuffer write(int[] values)
    {
        write(values, 0, values.length);
        return this;
    }

    /**
     * Leaves position at offset + 1, not at its previous value.
     */
    public IntBuffer writeAt(int offset, int value)
    {
        position = offset;
        write(value);
        return this;
    }

    public IntBuffer write(int[] values, int offset, int length)
    {
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper.copy(com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper.wrap(values), offset, com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper.wrap(data), position, length);
        position += length;
        return this;
    }

    public IntBuffer write(IntBuffer buffer)
    {
        int length = buffer.remaining();
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper.copy(com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper.wrap(buffer.data), buffer.position, com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper.wrap(data), position, length);
        // The source is drained: its position moves to its limit, so a second call copies nothing.
        buffer.position = buffer.limit;
        position += length;
        return this;
    }

    public int read()
    {
        return data[position++];
    }

    public int readAt(int offset)
    {
        position = offset;
        return read();
    }

    /**
     * Fills buffer[offset] through buffer[offset + length - 1] and advances this buffer's position
     * by length.
     */
    public IntBuffer readInto(int[] buffer, int offset, int length)
    {
        for (int i = offset; i < offset + length; i++)
        {
            buffer[i] = read();
        }
        return this;
    }

    public void unread()
    {
        position--;
    }

    public void setPosition(int value)
    {
        position = value;
    }

    public int remaining()
    {
        // Example: limit 10, position 2 gives 8.
        return limit - getPosition();
    }

    public int getRemaining()
    {
        return remaining();
    }

    public void setLimit(int value)
    {
        limit = value;
        // Clamps position so it never lies past the new limit.
        if (position > limit)
        {
            position = limit;
        }
    }

    public int getLimit()
    {
        return limit;
    }

    /**
     * Removes the element just before position and shrinks the array, capacity, limit and position
     * by one. Example: data 5, 6, 7, 8 with position 2 becomes 5, 7, 8 with position 1. Expects
     * position to be at least 1.
     */
    public void removeFirst()
    {
        int[] newData = new int[capacity - 1];
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper.copy(com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper.wrap(data), 0, com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper.wrap(newData), 0, getPosition() - 1);
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper.copy(com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper.wrap(data), getPosition(), com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper.wrap(newData), getPosition() - 1, capacity - getPosition());
        position--;
        limit--;
        capacity--;
        data = newData;
    }

    public boolean hasRemaining()
    {
        return remaining() > 0;
    }

    public void flip()
    {
        // Makes the written range readable from the start.
        limit = position;
        position = 0;
    }

    public int[] getData()
    {
        return data;
    }

    @Override
    public String toString()
    {
        int[] buffer = new int[remaining()];
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper.copy(com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper.wrap(data), getPosition(), com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper.wrap(buffer), 0, buffer.length);
        com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2 sb = new com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2();
        // Joins every element of the backing array, ignoring position and limit; for 1, 2, 3 the
        // result is "1, 2, 3".
        for (int i = 0; i < data.length; i++)
        {
            sb.append(data[i]);
            if (i != data.length - 1)
            {
                sb.append(", ");
            }
        }
        return sb.toString();
    }
}
