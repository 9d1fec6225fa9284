package com.belvovio.signature.internal.c.a.a.g.margin;

public enum SegmentType {
	LINE, QUAD, CURVE;

	/**
	 * Returns a fresh copy, so callers may change it freely.
	 */
	public static SegmentType[] copyValues() {
		return values().clone();
	}
}
