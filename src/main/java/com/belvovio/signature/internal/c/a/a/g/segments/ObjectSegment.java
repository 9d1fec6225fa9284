/*
 * Presents a plain value array as a Segment; advance and truncate return new segments over the
 * same array, so copy loops can slice it like a chunk segment.
 */
package com.belvovio.signature.internal.c.a.a.g.segments;

/**
 * A segment of a plain value array.
 */
public final class ObjectSegment extends Segment {

	/**
	 * The array of values.
	 */
	private final Object array;

	public ObjectSegment(final Object array, final long start, final long length) {
		super(start, length);
		this.array = array;
	}

	@SuppressWarnings("unchecked")
	public <T> T resolve() {
		return (T)array;
	}

	/**
	 * The wrapped array itself is the lock object during copies.
	 */
	public Object getArray() {
		return array;
	}
	
	/**
	 * For example, advancing a segment with start 2 and length 10 by 3 gives start 5 and length 7.
	 */
	public Segment advance(final long n) {
		return new ObjectSegment(array, start + n, length - n);
	}
	
	public Segment truncate(final long n) {
		return new ObjectSegment(array, start, n);
	}
}
