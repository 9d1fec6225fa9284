package com.belvovio.signature.internal.c.a.a.g.segments;

/**
 * A pair of segments to be passed onto a function, and their aligned segment length.
 */
public final class SegmentPair {
	public final Segment first;
	public final Segment second;
	public final long count;

	public SegmentPair(final Segment first, final Segment second, final long count) {
		this.first = first;
		this.second = second;
		// count is the common length. PairIterator has already truncated both segments to it.
		this.count = count;
	}
}
