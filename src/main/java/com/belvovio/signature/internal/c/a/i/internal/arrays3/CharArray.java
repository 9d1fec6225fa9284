/*
 * Exposes a char[] as a fixed-size list of Character values. Reads and writes go straight to the
 * wrapped array, which toNativeArray returns as is, so changes through either view are seen by
 * both.
 */
package com.belvovio.signature.internal.c.a.i.internal.arrays3;

import java.util.Iterator;

public class CharArray extends ObjectListFactory
{
    private final char[] data;

    public CharArray(Object data)
    {
        this.data = (char[]) data;
    }

    public int length()
    {
        return data.length;
    }

    public long longLength()
    {
        return data.length;
    }

    public Character get(int index)
    {
        return data[index];
    }

    public void set(int index, Character value)
    {
        data[index] = value;
    }

    public Character get(long index)
    {
        return data[(int) index];
    }

    public void set(long index, Character value)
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

    public Iterator<Character> iterator()
    {
        return new CharArrayIterator(data);
    }

    /**
     * Casts to Character and delegates to the boxed setter, so a non-Character value raises
     * ClassCastException and null fails when unboxed into the array.
     */
    public void set(long index, Object value)
    {
        set(index, (Character)value);
    }

    public void set(int index, Object value)
    {
        set(index, (Character)value);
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
