/*
 * Wraps an int[] so it can serve as an ArgbStore, with element reads and writes in primitive,
 * boxed and Object form, iteration, and bulk reads and writes of 32-bit values through
 * EndianStream. The wrapper keeps the array reference it is given, so every write goes straight
 * into the caller's array and getArray returns that same array.
 */
package com.belvovio.signature.internal.c.a.i.internal.arraywrappers;

import com.belvovio.signature.internal.imaging.internal.arraybase.ObjectListFactory;
import com.belvovio.signature.internal.io.binary.EndianStream;
import com.belvovio.signature.internal.buffer2.ArgbStore;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.Iterator;

public class IntArrayWrapper extends ObjectListFactory implements ArgbStore {
    private final int[] values;

    /**
     * The argument must be an int[]; anything else fails here with a ClassCastException.
     */
    public IntArrayWrapper(Object values) {
        this.values = (int[])values;
    }

    @Override
    public int getLength() {
        return values.length;
    }

    @Override
    public long getLongLength() {
        return values.length;
    }

    public Integer getBoxed(int index) {
        return values[index];
    }

    public void setBoxed(int index, Integer value) {
        // A null value fails with a NullPointerException when it is unboxed.
        values[index] = value;
    }

    public Integer getBoxedAt(long index) {
        // Long indexes are narrowed to int, so callers must keep them within int range; the same
        // holds for every *At method here.
        return values[(int)index];
    }

    public void setBoxedAt(long index, Integer value) {
        values[(int)index] = value;
    }

    @Override
    public boolean isPrimitive() {
        return true;
    }

    @Override
    public Object getArray() {
        return values;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new IntArrayIterator(values);
    }

    @Override
    public int getInt(int index) {
        return values[index];
    }

    @Override
    public void setInt(int index, int value) {
        values[index] = value;
    }

    @Override
    public int getIntAt(long index) {
        return values[(int)index];
    }

    @Override
    public void setIntAt(long index, int value) {
        values[(int)index] = value;
    }

    @Override
    public void writeTo(Stream stream) {
        new EndianStream(stream).writeInt32s(values, 0, values.length);
    }

    @Override
    public void writeTo(Stream stream, long offset, long length) {
        // Offset and length count elements, not bytes; for example, offset 2 and length 3 writes
        // elements 2 to 4.
        new EndianStream(stream).writeInt32s(values, (int)offset, (int)length);
    }

    @Override
    public int readFrom(Stream stream, long offset, long length) {
        new EndianStream(stream).readInt32s(values, (int)offset, (int)length);
        // Returns the requested length as is, not a count of values actually read.
        return (int)length;
    }

    @Override
    public void setObjectAt(long index, Object value) {
        // The Object must be an Integer; any other type fails at the cast.
        setBoxedAt(index, (Integer)value);
    }

    @Override
    public void setObject(int index, Object value)
    {
        setBoxed(index, (Integer)value);
    }

    @Override
    public Object getObjectAt(long index) {
        return getBoxedAt(index);
    }

    @Override
    public Object getObject(int index) {
        return getBoxed(index);
    }
}
