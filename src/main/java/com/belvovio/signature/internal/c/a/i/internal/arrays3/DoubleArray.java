/*
 * Exposes a double[] as a fixed-size list with boxed Double, primitive double and Object-typed
 * accessors, all reading and writing the same wrapped array. The primitive getDouble and set
 * overloads avoid boxing. The Object overloads cast and forward to the boxed ones, and getItem
 * returns boxed values from get.
 */
package com.belvovio.signature.internal.c.a.i.internal.arrays3;

import com.belvovio.signature.internal.shared.platform.runtime.internal.buffer2.Searcher;

import java.util.Iterator;

public class DoubleArray extends ObjectListFactory implements Searcher
{
    private final double[] data;

    /**
     * The argument must be a double[]; any other array type fails here with ClassCastException.
     */
    public DoubleArray(Object data)
    {
        this.data = (double[]) data;
    }

    public int length()
    {
        return data.length;
    }

    public long longLength()
    {
        return data.length;
    }

    public Double get(int index)
    {
        return data[index];
    }

    public void set(int index, Double value)
    {
        data[index] = value;
    }

    /**
     * The long index is cast to int, so it must lie within int range to select the intended
     * element.
     */
    public Double get(long index)
    {
        return data[(int) index];
    }

    public void set(long index, Double value)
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

    public Iterator<Double> iterator()
    {
        return new DoubleArrayIterator(data);
    }

    public double getDouble(int index)
    {
        return data[index];
    }

    public void set(int index, double value)
    {
        data[index] = value;
    }

    public double getDouble(long index)
    {
        return data[(int) index];
    }

    public void set(long index, double value)
    {
        data[(int) index] = value;
    }

    public void set(long index, Object value)
    {
        set(index, (Double)value);
    }

    public void set(int index, Object value)
    {
        set(index, (Double)value);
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
