/*
 * Holds a count, a limit and two ByteSink points that stay as the same field instances, plus
 * isEnabled from hasFlag with 14.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

import com.belvovio.signature.internal.c.a.a.g.imaging.ByteSink;

public class PairRecord extends BaseRecord {
	private int count;
	private ByteSink firstPoint = new ByteSink();
	private ByteSink secondPoint = new ByteSink();
	private int limit;

	public PairRecord(Record record) {
		super(record);
	}

	public final boolean isEnabled() {
		return hasFlag(14);
	}

	public final int getCount() {
		return count;
	}

	public final void setCount(int value) {
		count = value;
	}

	/**
	 * Returns the live field, not a copy; getSecondPoint does the same.
	 */
	public final ByteSink getFirstPoint() {
		return firstPoint;
	}

	public final void copyFirstPointTo(ByteSink value) {
		// Despite the method name, this copies the argument into firstPoint, and copySecondPointTo
		// copies its argument into secondPoint.
		value.copyTo(firstPoint);
	}

	public final ByteSink getSecondPoint() {
		return secondPoint;
	}

	public final void copySecondPointTo(ByteSink value) {
		value.copyTo(secondPoint);
	}

	public final int getLimit() {
		return limit;
	}

	public final void setLimit(int value) {
		limit = value;
	}
}
