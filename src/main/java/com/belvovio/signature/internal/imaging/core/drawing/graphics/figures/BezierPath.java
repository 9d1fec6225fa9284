/*
 * Treats the inherited point list as a chain of cubic Bezier segments that share endpoints: points
 * 0 to 3 form the first segment, 3 to 6 the second, and so on. getRanges turns each full group of
 * four into a BoundsPair of copied points. When the closed flag read through isLast() is set and
 * the chain does not end where it began, it also adds a straight EndpointPair back to the start.
 * getEnd uses the same index arithmetic, so it reports the endpoint of the last segment rather
 * than the last stored point.
 */
package com.belvovio.signature.internal.imaging.core.drawing.graphics.figures;

import com.belvovio.signature.internal.imaging.core.drawing.PointF;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Range;
import com.belvovio.signature.internal.geometry.pairs.BoundsPair;
import com.belvovio.signature.internal.geometry.pairs.EndpointPair;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;

@Metadata()
public final class BezierPath extends Polyline {
	public BezierPath() {
		super();
	}

	public BezierPath(PointF[] points) {
		super(points);
	}

	public BezierPath(PointF[] points, boolean closed) {
		super(points, closed);
	}
	
	@Override
	public Range[] getRanges() {
        PointF[] points = getPoints();
        if (points.length > 3) {
            // There are at least one Bezier segment
            Range[] ranges;
            // Integer division drops leftover points: with 8 points, (8 - 1) / 3 = 2 segments and
            // lastIndex = 6, so point 7 never takes part.
            final int lastIndex = ((points.length - 1) / 3) * 3;
            if (isLast() && PointF.notEqual(points[lastIndex], points[0])) {
                // Need include closing range
                ranges = new Range[(points.length - 1) / 3 + 1];
                ranges[ranges.length - 1] = new EndpointPair(points[lastIndex].copy(), points[0].copy());
            } else {
                ranges = new Range[(points.length - 1) / 3];
            }
            for (int i = 0; i < (points.length - 1) / 3; i++) {
                ranges[i] = new BoundsPair(points[i * 3].copy(), points[i * 3 + 1].copy(), points[i * 3 + 2].copy(), points[i * 3 + 3].copy());
            }
            return ranges;
        } else {
            return new Range[0];
        }
	}
	
	@Override
	public boolean isEmpty() {
        // True only when at least one full segment of four points exists.
        return getPoints().length > 3;
	}
	
	@Override
	public PointF getEnd() {
        PointF[] points = getPoints();
        if (points.length > 0) {
            // With one to three points this index is 0, so the first point is returned.
            return points[((points.length - 1) / 3) * 3];
        } else {
            return PointF.emptyCopy();
        }
	}

}
