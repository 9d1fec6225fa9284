/*
 * Wraps a float[] for both the generic boxed ArrayAccess calls and FloatBuffer's primitive
 * accessors; every accessor indexes the caller's array directly, and toArray hands out that same
 * array.
 */
package com.belvovio.signature.internal.flatarrays;

import com.belvovio.signature.internal.buffer.FloatBuffer;
import java.util.Iterator;

/**
 * Wrapper for the Java primitive type array (float[])
 * 
 */
public class FloatArray extends AbstractArray implements FloatBuffer {
	private final float[] f;

	public FloatArray(Object array) {
		f = (float[]) array;
	}

	/**
	 * Get the size of the array.
	 */
	@Override
	public int size() {
		return this.f.length;
	}

	@Override
	public long longSize() {
		return f.length;
	}

	/**
	 * Named apart from the primitive getFloat(int), since two methods cannot differ only by return
	 * type; get(int) uses this one to return a Float.
	 */
	public Float getBoxedFloat(int index) {
		return this.f[index];
	}

	public void setFloat(int index, Float value) {
		this.f[index] = value;
	}

	public Float getFloat(long index) {
		return this.f[(int) index];
	}

	public void setFloat(long index, Float value) {
		this.f[(int) index] = value;
	}

	@Override
	public boolean isFlat() {
		return true;
	}

	@Override
	public Object toArray() {
		return this.f;
	}

	@Override
	public Iterator<Float> iterator() {
		return new FloatArrayIterator(this.f);
	}

	@Override
	public float getFloat(int index) {
		return this.f[index];
	}

	@Override
	public void setFloat(int index, float value) {
		this.f[index] = value;
	}

	/**
	 * Primitive access by long index is read-only here; writes by long index go through the boxed
	 * setFloat(long, Float).
	 */
	@Override
	public float getFloatAt(long index) {
		return this.f[(int) index];
	}

	// Untyped access from the generic interface, delegating to the boxed accessors.
	@Override
	public void set(long index, Object value) {
		// Resolves to setFloat(long, Float); a non-Float value throws ClassCastException and null
		// throws NullPointerException on unboxing.
		setFloat(index, (Float) value);
	}

	@Override
	public void set(int index, Object value) {
		setFloat(index, (Float) value);
	}

	@Override
	public Object get(long index) {
		return getFloat(index);
	}

	@Override
	public Object get(int index) {
		return getBoxedFloat(index);
	}
}
