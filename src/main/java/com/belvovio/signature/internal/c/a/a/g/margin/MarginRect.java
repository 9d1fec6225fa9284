/*
 * Four mutable offsets (left, top, right, bottom) around a point, with helpers to copy, zero and
 * mirror them and to build a paint from two offset corners.
 */
package com.belvovio.signature.internal.c.a.a.g.margin;

import com.belvovio.signature.internal.rendering.vector.engine.graphics.draw.PointF2;

public class MarginRect {
	public float left;
	public float top;
	public float right;
	public float bottom;

	public void copyTo(MarginRect r) {
		r.left = left;
		r.top = top;
		r.right = right;
		r.bottom = bottom;
	}

	public void clear() {
		left = top = right = bottom = 0;
	}

	/**
	 * Example: left/top/right/bottom (1,2,3,4) becomes (3,4,1,2).
	 */
	public void flip() {
		float temp = left;
		left = right;
		right = temp;
		temp = top;
		top = bottom;
		bottom = temp;
	}

	public com.belvovio.signature.internal.rendering.vector.engine.graphics.paint.Paint.PaintOptions toQuad(float x1, float y1, float x2,
			float y2) {
		// Corners are offset from (x1,y1) and from (x1+x2,y1+y2), so x2,y2 act as a displacement,
		// not an absolute point.
		float mx1 = x1 + left;
		float my1 = y1 + top;
		float mx2 = x1 + right;
		float my2 = y1 + bottom;
		float mx3 = x1 + x2 + left;
		float my3 = y1 + y2 + top;
		float mx4 = x1 + x2 + right;
		float my4 = y1 + y2 + bottom;
		// With x1=y1=0, x2=10, y2=0 and margins -1,-1,1,1, the points are (0,0), (10,0) and
		// (-1,-1); mx4 and my4 feed only the second midpoint.
		PointF2[] quad = new PointF2[] { new PointF2((mx1 + mx2) / 2F, (my1 + my2) / 2F), new PointF2((mx3 + mx4) / 2F, (my3 + my4) / 2F), new PointF2(mx1, my1) 
		};
		
		return com.belvovio.signature.internal.rendering.vector.engine.graphics.paint.Paint.fromPoints(quad[0], quad[1], quad[2]);
	}
}
