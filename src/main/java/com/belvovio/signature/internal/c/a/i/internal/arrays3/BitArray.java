/*
 * Presents a java.util.BitSet as a list of Boolean values. Boxed, primitive and Object-typed
 * accessors all read or write the same bits, with long indices cast to int first and Object values
 * cast to Boolean.
 */
package com.belvovio.signature.internal.c.a.i.internal.arrays3;

import com.belvovio.signature.internal.buffer2.BitAccessor;

import java.util.BitSet;
import java.util.Iterator;

public class BitArray extends ObjectListFactory implements BitAccessor
{
    /**
     * Grows on demand when a bit past its current capacity is set, so the constructor size is only
     * an initial capacity hint.
     */
    private final java.util.BitSet bits;

    public BitArray(int size)
    {
        bits = new BitSet(size);
    }

    // BitSet.length() is the index of the highest set bit plus one.
    public int length()
    {
        return bits.length();
    }

    public long longLength()
    {
        return bits.length();
    }

    public Boolean getBoxed(int index)
    {
        return bits.get(index);
    }

    public void set(int index, Boolean value)
    {
        bits.set(index, value);
    }

    public Boolean getBoxed(long index)
    {
        return bits.get((int) index);
    }

    public void set(long index, Boolean value)
    {
        bits.set((int) index, value);
    }

    /**
     * Reports false because setting a bit beyond the current capacity enlarges the BitSet rather
     * than failing.
     */
    public boolean isFixedSize()
    {
        return false;
    }

    public Object toNativeArray()
    {
        throw new UnsupportedOperationException();
    }

    public Iterator<Boolean> iterator()
    {
        return new BitArrayIterator(bits);
    }

    public boolean get(final int index)
    {
        return bits.get(index);
    }

    public void set(final int index, final boolean value)
    {
        bits.set(index, value);
    }

    public boolean get(final long index)
    {
        return bits.get((int) index);
    }

    public void set(final long index, final boolean value)
    {
        bits.set((int) index, value);
    }

    /**
     * A null value passes the cast but fails with NullPointerException when unboxed for
     * BitSet.set.
     */
    public void set(long index, Object value)
    {
        set(index, (Boolean) value);
    }

    public void set(int index, Object value)
    {
        set(index, (Boolean) value);
    }

    public Object getItem(long index)
    {
        return getBoxed(index);
    }

    public Object getItem(int index)
    {
        return getBoxed(index);
    }
}
