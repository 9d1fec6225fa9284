/*
 * Wraps an array of references as a fixed-size list of T, reading and writing it directly with no
 * boxing step.
 */
package com.belvovio.signature.internal.c.a.i.internal.arrays3;

import java.util.Iterator;

public class ObjectArray<T> extends ObjectListFactory<T>
{
    private final T[] data;

    public ObjectArray(Object data)
    {
        // Casts through Object[], so a primitive array fails here with ClassCastException; the
        // cast to T[] is unchecked.
        this.data = (T[]) (Object[]) data;
    }

    public int length()
    {
        return data.length;
    }

    public long longLength()
    {
        return data.length;
    }

    public T getItem(int index)
    {
        return data[index];
    }

    public void set(int index, T value)
    {
        data[index] = value;
    }

    public T getItem(long index)
    {
        return data[(int) index];
    }

    public void set(long index, T value)
    {
        data[(int) index] = value;
    }

    public boolean isFixedSize()
    {
        return true;
    }

    public <ArrayType> ArrayType toNativeArray()
    {
        // The caller picks ArrayType and the cast is unchecked, so a mismatched choice fails only
        // where the result is used.
        return (ArrayType) data;
    }

    public Iterator<T> iterator()
    {
        return new ObjectArrayIterator<>(data);
    }

}
