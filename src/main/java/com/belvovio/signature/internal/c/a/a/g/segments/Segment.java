package com.belvovio.signature.internal.c.a.a.g.segments;

import java.lang.reflect.Array;

/**
 * A segment of an array, forming the impedance match
 * between a value array and a chunked buffer block.
 */
public abstract class Segment {

	/**
	 * The index into the array.
	 */
	public final long start;

	/**
	 * The number of consecutive elements in the array.
	 */
	public final long length;

	/**
	 * start and length are not checked here. advance and truncate derive new segments from them,
	 * so the caller keeps both within the resolved array.
	 */
	protected Segment(final long start, final long length) {
		this.start = start;
		this.length = length;
	}

	/**
	 * Resolves to a value array.
	 *
	 * @return a value array.
	 */
	public abstract < T >T resolve();

	/**
	 * Gets the object to synchronize on while the segment is copied.
	 *
	 * @return the synchronization object.
	 */
	public abstract Object getArray();

	/**
	 * Indicates whether the segment extends to the whole value array.
	 *
	 * @return true if the segment extends to the whole value array; otherwise, false.
	 */
	public final boolean coversWholeArray() {
		// Resolving can load a chunk for chunk segments. A segment that starts at 0 but is shorter
		// than the resolved array gives false.
		return 0 == start && length == Array.getLength(resolve());
	}
	
	/**
	 * Produces a segment advanced by a given number of elements.
	 *
	 * @param n the number of elements to advance by.
	 *
	 * @return a segment advanced by n elements.
	 */
	public abstract Segment advance(final long n);
	
	/**
	 * Produces a segment truncated to a given number of elements.
	 *
	 * @param n the number of elements to keep.
	 *
	 * @return a segment truncated to n elements.
	 */
	public abstract Segment truncate(final long n);
}
