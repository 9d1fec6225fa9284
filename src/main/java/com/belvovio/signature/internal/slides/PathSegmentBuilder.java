/*
 * Splits a run of points into line and Bezier segments by their type codes and adds them to a new
 * graphics path seeded from the first glyph path. Type 0 starts a segment. A change between
 * nonzero types closes the current segment and begins the next one at the previous point so that
 * pieces join. addSegment maps the low three bits of a type to lines (1) or Beziers (3).
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.drawing.PointF;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.c.a.s.internal.paths.GraphicsPath;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

//////////////////////////////////////////////////////////////////////////
// Represents a factory that is used for building the shape segments.
//////////////////////////////////////////////////////////////////////////
class PathSegmentBuilder
{
	// Builds segments.
	static void buildSegments(GlyphPath[] path, PointF[] points, int[] types, boolean closed)
	{
		GraphicsPath graphicsPath = new GraphicsPath();
		// Only the first element of the path array is appended.
		path[0].appendTo(graphicsPath);
		if (closed == true)
		{
			graphicsPath.setClosed(closed);
			PointF[] tmp_points = (PointF[]) SystemArray.unwrap(SystemArray.createInstance(TypeHelper.getType(PointF.class), types.length + 1));
			int[] tmp_types = new int[types.length + 1];
			SystemArray.wrap(points).copyTo(SystemArray.wrap(tmp_points), 0);
			points[0].copyTo(tmp_points[tmp_points.length - 1]);
			SystemArray.wrapInts(types).copyTo(SystemArray.wrapInts(tmp_types), 0);
			tmp_types[tmp_types.length - 1] = types[types.length - 1];
			// Masks the caller's last type to its low three bits, modifying the passed array. For
			// example, 131 & 7 = 3.
			types[types.length - 1] = (types[types.length - 1] & 7);
		}

		List<PointF> segmentPoints = null;
		int segmentType = 0;

		// Trace for types {0,1,1,3,3,3}: the lines segment gets p0, p1 and p2. At j = 3 it is
		// flushed and a new list starts with p2 and p3. The last step flushes the Bezier segment
		// p2 to p5.
		for (int j = 0; j < points.length; j++)
		{
			if (types[j] == 0)
			{
				segmentPoints = new List<PointF>();
			}
			if (segmentType != 0 && segmentType != types[j])
			{
				addSegment(graphicsPath, segmentPoints, segmentType);
				segmentPoints = new List<PointF>();
				if (j > 0)
				{
					segmentPoints.addItem(points[j - 1].copy());
				}
			}
			// Points before the first type 0 are skipped because no list exists yet.
			if (segmentPoints != null)
			{
				segmentPoints.addItem(points[j].copy());
			}
			segmentType = types[j];
			// Flushes the segment still open at the last point, since no type change follows it.
			if (j == points.length - 1 && segmentPoints != null)
			{
				addSegment(graphicsPath, segmentPoints, segmentType);
			}
		}
	}

	// Adds a segment.
	private static void addSegment(GraphicsPath graphicsPath, List<PointF> points, int segmentType)
	{
		PointF[] pf = points.toArray(new PointF[]{});
		// Types whose low bits are neither 1 nor 3 add nothing.
		switch (segmentType & 7)
		{
			case 1: // lines
				graphicsPath.addLines(pf);
				break;
			case 3: // beziers
				graphicsPath.addBeziers(pf);
				break;
		}
	}
}
