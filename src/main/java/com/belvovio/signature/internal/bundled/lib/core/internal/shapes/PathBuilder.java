/*
 * Turns a path's cached points into a list of closed shapes fanned out from a center point. They
 * are either triangles over each straight edge, or wedges that follow each line or cubic curve
 * segment.
 */
package com.belvovio.signature.internal.bundled.lib.core.internal.shapes;

import com.belvovio.signature.internal.c.a.b.internal.gradient.GraphicsPath2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.PathData;
import com.belvovio.signature.internal.drawing4.PointF2;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;

public class PathBuilder
{
	private final static float EPSILON = 0.00001f;

	public static List<Shape> createTrianglePaths(GraphicsPath2 path, PointF2 centerPoint)
	{
		PointF2 points[] = path.getCache().getPoints();
		List<Shape> list = new ArrayList<>();

		for (int i = 0; i < points.length; i++)
		{
			// The last point pairs with the first, so the fan closes the outline.
			int next = i < points.length - 1 ? i + 1 : 0;
			PointF2 p1 = points[i];
			PointF2 p2 = points[next];

			list.add(new TrianglePath(centerPoint, p1, p2));
		}
		
		return list;
	}

	public static List<Shape> createSegmentPaths(GraphicsPath2 path, PointF2 centerPoint)
	{
		PathData data = path.getCache();
		PointF2 points[] = data.getPoints();
		byte[] types = data.getPointTypes();

		List<Shape> list = new ArrayList<>();

		int i = 0;
		while (i < points.length)
		{
			int next = i + 1;
			next = (next > points.length - 1) ? 0 : next;
			// a curve segment spans three points: skip to its end point
			if ((types[next] & 0xFF & 0x03) == 3)
				next += 2;
			list.add(new CurveSegmentPath(centerPoint, points, i, next));
			// At the wrap (next == 0), i steps past the last point, which ends the loop. Otherwise
			// i jumps to the segment's end point.
			i = (next == 0) ? i + 1 : next;
		}

		return list;
	}
}
