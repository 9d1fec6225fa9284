/*
 * Wraps a byte[] and exposes it through the generic boxed get and set of ArrayAccess, the
 * primitive byte accessors of ByteBuffer, and bulk copies to and from a Stream. Unlike the other
 * wrappers, the backing array can be replaced by resize.
 */
package com.belvovio.signature.internal.flatarrays;

import com.belvovio.signature.internal.core.runtime.system.io.streams.Stream;
import com.belvovio.signature.internal.core.runtime.system.lang.buffer.ByteBuffer;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Wrapper for the Java primitive type array (byte[])
 * 
 */
public class ByteArray extends AbstractArray implements ByteBuffer {
	/**
	 * Not final: resize swaps in a new array, so arrays returned earlier by toArray and live
	 * iterators keep the old one.
	 */
	private byte[] b;

	public ByteArray(Object array) {
		this.b = (byte[]) array;
	}

	/**
	 * Get the size of the array.
	 */
	@Override
	public int size() {
		return b.length;
	}

	@Override
	public long longSize() {
		return b.length;
	}

	public Byte getBoxedByte(int index) {
		return this.b[index];
	}

	public void setByte(int index, Byte value) {
		this.b[index] = (value);
	}

	public Byte getByte(long index) {
		return (byte) this.b[(int) index];
	}

	public void setByte(long index, Byte value) {
		this.b[(int) index] = (value);
	}

	@Override
	public boolean isFlat() {
		return true;
	}

	@Override
	public Object toArray() {
		return this.b;
	}

	@Override
	public Iterator<Byte> iterator() {
		// The iterator advances in hasNext and next only reads, so hasNext must precede each next;
		// calling next before any hasNext reads index -1 and throws.
		return new ByteArrayIterator(this.b);
	}

	@Override
	public byte getByte(int index) {
		return this.b[index];
	}

	@Override
	public void setByte(int index, byte value) {
		this.b[index] = value;
	}

	@Override
	public byte getByteAt(long index) {
		return this.b[(int) index];
	}

	@Override
	public void setByteAt(long index, byte value) {
		this.b[(int) index] = value;
	}

	@Override
	public void copyTo(Stream writer) {
		writer.write(this.b, 0, this.b.length);
	}

	@Override
	public void copyTo(Stream writer, long index, long count) {
		writer.write(this.b, (int) index, (int) count);
	}

	@Override
	public int copyFrom(Stream reader, long index, long count) {
		return reader.read(this.b, (int) index, (int) count);
	}

	public void resize(long newLength) {
		// Equal length keeps the same array; otherwise Arrays.copyOf truncates or zero-pads, so
		// length 4 resized to 6 gains two zero bytes.
		if (newLength != b.length) {
			b = Arrays.copyOf(b, (int) newLength);
		}
	}

	// Untyped access from the generic interface, delegating to the boxed accessors.
	@Override
	public void set(long index, Object value) {
		setByte(index, (Byte) value);
	}

	@Override
	public void set(int index, Object value) {
		setByte(index, (Byte) value);
	}

	@Override
	public Object get(long index) {
		return getByte(index);
	}

	@Override
	public Object get(int index) {
		return getBoxedByte(index);
	}
}
