/*
 * Wraps a byte[] as an indexable list with boxed and primitive accessors, and moves its contents
 * to and from a Stream. Callers share the array: toNativeArray hands out the live array, so writes
 * through it appear here until resize replaces the field with a copy. Long indices, offsets and
 * lengths are narrowed to int before use.
 */
package com.belvovio.signature.internal.c.a.i.internal.arrays3;

import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.Arrays;
import java.util.Iterator;

public class ByteArrayStream extends ObjectListFactory implements ByteAccessor
{
    /**
     * Not final because resize swaps in a new array.
     */
    private byte[] data;

    public ByteArrayStream(Object data)
    {
        this.data = (byte[]) data;
    }

    public int length()
    {
        return data.length;
    }

    public long longLength()
    {
        return data.length;
    }

    public Byte get(int index)
    {
        return data[index];
    }

    public void set(int index, Byte value)
    {
        data[index] = value;
    }

    public Byte get(long index)
    {
        return data[(int) index];
    }

    public void set(long index, Byte value)
    {
        data[(int) index] = value;
    }

    public boolean isFixedSize()
    {
        return true;
    }

    public Object toNativeArray()
    {
        return data;
    }

    public Iterator<Byte> iterator()
    {
        return new ByteArrayIterator(data);
    }

    public byte getByte(int index)
    {
        return data[index];
    }

    public void set(int index, byte value)
    {
        data[index] = value;
    }

    public byte getByte(long index)
    {
        return data[(int) index];
    }

    public void set(long index, byte value)
    {
        data[(int) index] = value;
    }

    public void writeTo(Stream stream)
    {
        stream.write(data, 0, data.length);
    }

    public void writeTo(Stream stream, long offset, long length)
    {
        stream.write(data, (int) offset, (int) length);
    }

    /**
     * Returns whatever count the stream's read reports for this array region, passing it on
     * unchanged.
     */
    public int readFrom(Stream stream, long offset, long length)
    {
        return stream.read(data, (int) offset, (int) length);
    }

    /**
     * Arrays.copyOf truncates or zero-pads, so resizing a 4-byte array to 6 keeps the four bytes
     * and appends two zeros. An unchanged length skips the copy and keeps the existing array
     * shared.
     */
    public void resize(long newLength)
    {
        if (newLength == data.length)
            return;
        data = Arrays.copyOf(data, (int) newLength);
    }

    public void set(long index, Object value)
    {
        set(index, (Byte) value);
    }

    public void set(int index, Object value)
    {
        set(index, (Byte)value);
    }

    public Object getItem(long index)
    {
        return get(index);
    }

    public Object getItem(int index)
    {
        return get(index);
    }
}
