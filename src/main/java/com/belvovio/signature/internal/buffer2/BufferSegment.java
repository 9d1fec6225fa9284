/*
 * Holds one block of buffer data: a backing array, the element range within it, and a copy of the
 * rectangle the block covers.
 */
package com.belvovio.signature.internal.buffer2;

import com.belvovio.signature.internal.c.a.i.Rectangle;

import java.lang.reflect.Array;

public class BufferSegment<T> {
    public final Object array;
    public final long offset;
    public final long length;
    public final Rectangle bounds = new Rectangle();

    public BufferSegment(Object array, Rectangle bounds) {
        // Uses the whole array, from offset 0 to its full length; Array.getLength throws
        // IllegalArgumentException if the object is not an array.
        this(array, 0, Array.getLength(array), bounds);
    }

    public BufferSegment(Object array, long offset, long length, Rectangle bounds) {
        this.array = array;
        this.offset = offset;
        this.length = length;
        bounds.CloneTo(this.bounds);
    }

    /**
     * The cast is unchecked, so a type mismatch surfaces as a ClassCastException where the caller
     * uses the result.
     */
    public <TArray> TArray getArray() {
        return (TArray) array;
    }

    /**
     * Each typed view throws ClassCastException if the backing array is of a different primitive
     * type.
     */
    public byte[] asByteArray() {
        return (byte[]) array;
    }

    public int[] asIntArray() {
        return (int[]) array;
    }

    public long[] asLongArray() {
        return (long[]) array;
    }

    public float[] asFloatArray() {
        return (float[]) array;
    }
}
