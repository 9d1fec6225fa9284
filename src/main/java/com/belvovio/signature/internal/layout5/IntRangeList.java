/*
 * Holds a list of integer ranges and an upper limit, where 1073741823 marks no limit. Shift moves
 * every range and the limit together and leaves that marker untouched.
 */
package com.belvovio.signature.internal.layout5;

class IntRangeList {
	private java.util.ArrayList<IntRange> ranges;
	private int limit;

	protected IntRangeList() {
	}

	IntRangeList(java.util.ArrayList<IntRange> ranges, int limit) {
		this.ranges = ranges;
		this.limit = limit;
	}

	public final java.util.ArrayList<IntRange> getRanges() {
		return ranges;
	}

	protected final void setRanges(java.util.ArrayList<IntRange> value) {
		ranges = value;
	}

	final int getLimit() {
		return limit;
	}

	final void setLimit(int value) {
		limit = value;
	}

	final boolean hasLimit() {
		return limit != 1073741823;
	}

	/**
	 * Shifts every range by the given delta and moves the limit by the given amount, unless the limit is unbounded.
	 */
	void shift(int delta, int limitShift) {
		if (delta == 0 && limitShift == 0) {
			return;
		}

		for (int i = 0; i < ranges.size(); i++) {
			ranges.set(i, ranges.get(i).shift(delta));
		}

		limit = addToLimit(limit, limitShift);
	}

	/**
	 * Example: a limit of 40 with delta 5 gives 45, while the marker value is returned as it is,
	 * so an unbounded list stays unbounded.
	 */
	protected static int addToLimit(int limit, int delta) {
		if (limit == 1073741823) {
			return limit;
		}

		return limit + delta;
	}
}
