/*
 * Holds a segment type with its x and y coordinate arrays; the arrays are stored by reference, so
 * later changes by the caller show through.
 */
package com.belvovio.signature.internal.c.a.a.g.margin;

public class SegmentData {
	public final SegmentType type;
	public final float[] xs;
	public final float[] ys;
	
	public SegmentData(SegmentType type, float[] xs, float[] ys) {
		this.type = type;
		this.xs = xs;
		this.ys = ys;
	}
}
