/*
 * Wraps a float[] as a fixed-size list whose boxed, primitive and untyped accessors all address
 * the same array. The primitive getFloat and float setters skip boxing, while getItem and the
 * Object setters route through the Float overloads.
 */
package com.belvovio.signature.internal.c.a.i.internal.arrays3;

import com.belvovio.signature.internal.buffer2.IFloatBuffer;

import java.util.Iterator;

public class FloatArray extends ObjectListFactory implements IFloatBuffer
{
    private final float[] data;

    public FloatArray(Object data)
    {
        this.data = (float[]) data;
    }

    public int length()
    {
        return data.length;
    }

    public long longLength()
    {
        return data.length;
    }

    public Float get(int index)
    {
        return data[index];
    }

    public void set(int index, Float value)
    {
        data[index] = value;
    }

    public Float get(long index)
    {
        return data[(int) index];
    }

    public void set(long index, Float value)
    {
        data[(int) index] = value;
    }

    public boolean isFixedSize()
    {
        return true;
    }

    /**
     * Returns the backing array itself, so edits through the result are visible through this
     * wrapper too.
     */
    public Object toNativeArray()
    {
        return data;
    }

    public Iterator<Float> iterator()
    {
        return new FloatArrayIterator(data);
    }

    public float getFloat(int index)
    {
        return data[index];
    }

    public void set(int index, float value)
    {
        data[index] = value;
    }

    public float getFloat(long index)
    {
        return data[(int) index];
    }

    public void set(long index, float value)
    {
        data[(int) index] = value;
    }

    /**
     * A null value passes the cast but fails with NullPointerException when unboxed into the float
     * slot.
     */
    public void set(long index, Object value)
    {
        set(index, (Float)value);
    }

    public void set(int index, Object value)
    {
        set(index, (Float)value);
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
