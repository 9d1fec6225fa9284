/*
 * Wraps a double[] and serves it both as boxed Double values for the generic ArrayAccess calls and
 * as primitive doubles through DoubleBuffer's getDoubleAt and setDoubleAt. Reads and writes go
 * straight to the caller's array.
 */
package com.belvovio.signature.internal.flatarrays;

import com.belvovio.signature.internal.buffer.DoubleBuffer;
import java.util.Iterator;

/**
 * Wrapper for the Java primitive type array (double[])
 * 
 */
public class DoubleArray extends AbstractArray implements DoubleBuffer {
	private final double[] d;

	public DoubleArray(Object array) {
		d = (double[]) array;
	}

	/**
	 * Get the size of the array.
	 */
	@Override
	public int size() {
		return this.d.length;
	}

	@Override
	public long longSize() {
		return d.length;
	}

	public Double getDouble(int index) {
		return this.d[index];
	}

	public void setDouble(int index, Double value) {
		// Unboxing a null Double throws NullPointerException before the store.
		this.d[index] = value;
	}

	public Double getDouble(long index) {
		return this.d[(int) index];
	}

	public void setDouble(long index, Double value) {
		this.d[(int) index] = value;
	}

	@Override
	public boolean isFlat() {
		return true;
	}

	@Override
	public Object toArray() {
		// Returns the backing array itself, so writes through it show up in this wrapper.
		return this.d;
	}

	@Override
	public Iterator<Double> iterator() {
		return new DoubleArrayIterator(this.d);
	}

	@Override
	public double getDoubleAt(long index) {
		// The long index is narrowed with (int), so it must lie within int range.
		return this.d[(int) index];
	}

	@Override
	public void setDoubleAt(long index, double value) {
		this.d[(int) index] = value;
	}

	// Untyped access from the generic interface, delegating to the boxed accessors.
	@Override
	public void set(long index, Object value) {
		setDouble(index, (Double) value);
	}

	@Override
	public void set(int index, Object value) {
		setDouble(index, (Double) value);
	}

	@Override
	public Object get(long index) {
		return getDouble(index);
	}

	@Override
	public Object get(int index) {
		return getDouble(index);
	}
}
