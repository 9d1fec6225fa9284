/*
 * Wraps a short[] as an IShortBuffer with primitive, boxed and Object element access and
 * iteration, all working on the array reference it was given rather than a copy. Long indexes are
 * narrowed to int, so they must stay within int range.
 */
package com.belvovio.signature.internal.c.a.i.internal.arraywrappers;

import com.belvovio.signature.internal.imaging.internal.arraybase.ObjectListFactory;
import com.belvovio.signature.internal.buffer2.IShortBuffer;

import java.util.Iterator;

public class ShortArrayWrapper extends ObjectListFactory implements IShortBuffer {
    private final short[] values;

    public ShortArrayWrapper(Object values) {
        // The argument must be a short[]; anything else fails with a ClassCastException.
        this.values = (short[])values;
    }

    @Override
    public int getLength() {
        return values.length;
    }

    @Override
    public long getLongLength() {
        return values.length;
    }

    public Short getBoxed(int index) {
        return values[index];
    }

    public void setBoxed(int index, Short value) {
        // A null Short fails with a NullPointerException when it is unboxed.
        values[index] = value;
    }

    public Short getBoxedAt(long index) {
        return values[(int)index];
    }

    public void setBoxedAt(long index, Short value) {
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
    public Iterator<Short> iterator() {
        return new ShortArrayIterator(values);
    }

    @Override
    public short getShort(int index) {
        return values[index];
    }

    @Override
    public void setShort(int index, short value) {
        values[index] = value;
    }

    @Override
    public short getShortAt(long index) {
        return values[(int)index];
    }

    @Override
    public void setShortAt(long index, short value) {
        values[(int)index] = value;
    }

    @Override
    public void setObjectAt(long index, Object value) {
        // Object writes require a Short; an Integer, for example, fails at the cast rather than
        // being narrowed.
        setBoxedAt(index, (Short)value);
    }

    @Override
    public void setObject(int index, Object value) {
        setBoxed(index, (Short)value);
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
