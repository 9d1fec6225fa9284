/*
 * Builds one closed wedge: from a center point to points[s], then to the segment's end, then back
 * to the center.
 */
package com.belvovio.signature.internal.bundled.lib.core.internal.shapes;

import com.belvovio.signature.internal.drawing4.PointF2;

import java.awt.geom.Path2D;

class CurveSegmentPath extends Path2D.Double
{
	public CurveSegmentPath(PointF2 center, PointF2[] points, int s, int e) 
	{
		moveTo(center.getX(), center.getY());
		lineTo(points[s].getX(), points[s].getY());

		// A straight edge is used when the segment wraps to the first point or spans adjacent
		// points. Otherwise points s+1 and s+2 are Bezier control points and s+3 is the end.
		if (e == 0 || (e - s) == 1)
		{
			lineTo(points[e].getX(), points[e].getY());
		}
		else
		{
			curveTo(
				points[s + 1].getX(), points[s + 1].getY(),
				points[s + 2].getX(), points[s + 2].getY(),
				points[s + 3].getX(), points[s + 3].getY());
		}
		
		closePath();
	}
}
