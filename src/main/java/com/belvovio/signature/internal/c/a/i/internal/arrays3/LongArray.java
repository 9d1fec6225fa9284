/*
 * Holds a long[] as a fixed-size list with boxed, primitive and Object-typed accessors, and moves
 * ranges of it to and from a Stream through EndianStream. Each stream method wraps the given
 * stream in a fresh EndianStream and passes the array together with the offset and length narrowed
 * to int.
 */
package com.belvovio.signature.internal.c.a.i.internal.arrays3;

import com.belvovio.signature.internal.buffer2.ILongBuffer;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.io.binary.EndianStream;

import java.util.Iterator;

public class LongArray extends ObjectListFactory implements ILongBuffer
{
    private final long[] data;

    /**
     * Accepts only a long[]; any other argument type raises ClassCastException.
     */
    public LongArray(Object data)
    {
        this.data = (long[]) data;
    }

    public int length()
    {
        return data.length;
    }

    public long longLength()
    {
        return data.length;
    }

    public Long get(int index)
    {
        return data[index];
    }

    public void set(int index, Long value)
    {
        data[index] = value;
    }

    /**
     * Narrows the long index with an int cast, so indices beyond int range do not reach the
     * matching element.
     */
    public Long get(long index)
    {
        return data[(int) index];
    }

    public void set(long index, Long value)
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

    public Iterator<Long> iterator()
    {
        return new LongArrayIterator(data);
    }

    public long getLong(int index)
    {
        return data[index];
    }

    public void set(int index, long value)
    {
        data[index] = value;
    }

    public long getLong(long index)
    {
        return data[(int) index];
    }

    public void set(long index, long value)
    {
        data[(int) index] = value;
    }

    public void writeTo(Stream stream)
    {
        // Passes the whole array, from index 0 for data.length elements.
        new EndianStream(stream).writeInt64s(data, 0, data.length);
    }

    public void writeTo(Stream stream, long offset, long length)
    {
        new EndianStream(stream).writeInt64s(data, (int) offset, (int) length);
    }

    // Reports the requested count rather than the number of values actually read.
    public int readFrom(Stream stream, long offset, long length)
    {
        new EndianStream(stream).readInt64s(data, (int) offset, (int) length);
        return (int) length;
    }

    public void set(long index, Object value)
    {
        set(index, (Long)value);
    }

    public void set(int index, Object value)
    {
        set(index, (Long)value);
    }

    /**
     * Boxes the element through get, giving a Long for callers that only handle Object.
     */
    public Object getItem(long index)
    {
        return get(index);
    }

    public Object getItem(int index)
    {
        return get(index);
    }
}
