/*
 * Stack of bytes backed by an array that grows by a fixed chunk, the initial size, whenever it
 * fills, copying the existing bytes into the larger array.
 */
package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

import com.belvovio.signature.internal.arrayutil.ArrayCopy;
import com.belvovio.signature.internal.arrayutil.DotNetArray;

public class ByteStack
{
	private byte[] buffer;
	private int length;
	private int chunkSize;
	private int capacity;

	public ByteStack(int initialSize) {
		this.chunkSize = initialSize;
		length = 0;
		buffer = new byte[chunkSize];
		capacity = chunkSize;
	}
	
	public final void push(byte val) {
		// The array is full, so it grows by one chunk; e.g. with initial size 4, the fifth push
		// grows it to 8.
		if (capacity == length) {
			byte[] newBuffer = new byte[capacity + chunkSize];
			if (length > 0) {
                ArrayCopy.copy(DotNetArray.wrap(buffer), 0, DotNetArray.wrap(newBuffer), 0, length);
			}
			buffer = newBuffer;
			capacity += chunkSize;
		}
		buffer[length++] = val;
	}
	
	public final byte pop() {
		// An empty stack yields 0 instead of throwing, so a popped 0 cannot be told apart from
		// empty; check size first.
		if (length > 0) return buffer[--length];
		return 0;
	}
	
	public final byte peek() {
		if (length > 0) return buffer[length - 1];
		return 0;
	}
		
	public final int size() {
		return length;
	}
}
