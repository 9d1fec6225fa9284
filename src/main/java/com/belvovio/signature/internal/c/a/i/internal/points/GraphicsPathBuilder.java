/*
 * Converts a flat list of points and per-point type bytes into a GraphicsPath made of Figure
 * objects that hold Bezier shapes and two-point polygon shapes. fromPathData walks the points
 * once, and each point's type byte decides whether it opens a figure, extends the figure with a
 * line or cubic curve, or closes it. A four-slot buffer carries the current segment's start point
 * and any pending curve control points from one iteration to the next.
 */
package com.belvovio.signature.internal.c.a.i.internal.points;

import com.belvovio.signature.internal.c.a.i.Figure;
import com.belvovio.signature.internal.c.a.i.GraphicsPath;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.GraphicsPath2;
import com.belvovio.signature.internal.c.a.i.shapes.BezierShape;
import com.belvovio.signature.internal.c.a.i.shapes.PolygonShape;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public final class GraphicsPathBuilder
{
	private GraphicsPathBuilder() {
	}

	public static GraphicsPath fromPathData(GraphicsPath2 pathData)
	{
		GraphicsPath path = new GraphicsPath();
		Figure figure = null;
		PointF[] shapePoints = (PointF[]) 
		(PointF[]) BaseArray.toArray(BaseArray.createInstance(TypeHelper.typeOf(PointF.class), 4));
		// writeIndex is the next free buffer slot; after a start, a line or a completed curve,
		// slot 0 holds the point the next segment begins from.
		int writeIndex = 0;

		int pointCount = pathData.getPointCount();
		FloatPoint[] points = pathData.getPoints();
		byte[] types = pathData.getTypes();
		for (int i = 0; i < pointCount; i++)
		{
			PointF point = new PointF(points[i].getX(), points[i].getY());

			// Masking to 0..255 keeps bytes such as 0x81 from turning negative; nonzero types with
			// the low bit clear reach the default branch and add nothing.
			int type = types[i] & 0xFF;
			switch (type)
			{
			case 0: // Start
				figure = new Figure();
				path.addFigure(figure);
				writeIndex = 0;
				point.CloneTo(shapePoints[writeIndex++]);
				break;
			default:
				if ((type & 1) == 1)
				{
					// A continuation point that comes before any start point, or after a close has
					// cleared the figure, throws here.
					if (figure == null)
					{
						throw new NullPointerException("Wrong logic, figure must be not null!");
					}

					if ((type & 3) == 3) // Bezier
					{
						point.CloneTo(shapePoints[writeIndex++]);
						// Example: start P0, then curve points P1, P2 and P3 fill slots 1 to 3; at
						// writeIndex 4 the curve P0..P3 is added and P3 becomes slot 0 of a fresh
						// buffer.
						if (writeIndex == 4)
						{
							figure.addShape(new BezierShape(shapePoints));
							shapePoints = (PointF[]) 
							(PointF[]) BaseArray.toArray(BaseArray.createInstance(TypeHelper.typeOf(PointF.class), 4));
							point.CloneTo(shapePoints[0]);
							writeIndex = 1;
						}
					}
					else // Line
					{
						figure.addShape(new PolygonShape(new PointF[] { shapePoints[0].Clone(), point.Clone() }));
						point.CloneTo(shapePoints[0]);
						writeIndex = 1;
					}

					// Close is tested after the segment is added, so the closing point still
					// belongs to the figure; any later point needs a new start.
					if ((type & 128) == 128) // Close
					{
						figure.setClosed(true);
						figure = null;
					}
				}
				break;
			}
		}

		return path;
	}
}
