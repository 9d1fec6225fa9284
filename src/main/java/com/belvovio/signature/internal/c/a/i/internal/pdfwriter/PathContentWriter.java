/*
 * Turns a visited path into PDF content-stream path operators: m for the first point of each
 * figure, l for further points, c for Bezier curves and h to close. The visitor calls beginFigure,
 * then one visit per segment, then endFigure; pendingMove carries state between these calls so
 * that only the first point of a figure starts a subpath.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.internal.text2.BezierData;
import com.belvovio.signature.internal.c.a.i.internal.text2.BezierPoints;
import com.belvovio.signature.internal.c.a.i.internal.text2.PathFigure;
import com.belvovio.signature.internal.c.a.i.internal.text2.PathVisitor;
import com.belvovio.signature.internal.c.a.i.internal.text2.PolyLineSegment;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public class PathContentWriter extends PathVisitor
{
	private final ContentStream writer;
	/**
	 * True from beginFigure until the first point of that figure has been written.
	 */
	private boolean pendingMove;

	public PathContentWriter(ContentStream writer)
	{
		this.writer = writer;
	}

	@Override
	public void beginFigure(PathFigure figure)
	{
		this.pendingMove = true;
	}

	@Override
	public void endFigure(PathFigure figure)
	{
		// A closed figure gets h only if at least one point of it was written.
		if (!this.pendingMove && figure.getClosed())
		{
			this.writer.writeKeyword("h");
		}
	}

	@Override
	public void visitPolyline(PolyLineSegment segment)
	{
		List points = segment.getPoints();

		int count = points.size();
		if (count <= 0)
		{
			return;
		}

		for (int i = 0; i < count; i++)
		{

			// On a new figure, point 0 becomes the move and the remaining points become lines;
			// otherwise every point, including point 0, becomes a line.
			if (this.pendingMove)
			{
				writeMoveTo((FloatPoint) points.get_Item(0));
				this.pendingMove = false;
			}
			else
			{
				writeLineTo((FloatPoint) points.get_Item(i));
			}
		}
	}

	@Override
	public void visitBezier(BezierData bezier)
	{
		BezierPoints curve = bezier.getCurve();

		if (this.pendingMove)
		{
			writeMoveTo(curve.getStart());
			this.pendingMove = false;
		}
		else
		{
			// Without a pending move, a line to the curve's start joins it to the current point
			// before the curve is drawn.
			writeLineTo(curve.getStart());
		}

		writeCurveTo(new FloatPoint[] {curve.getControl1(), curve.getControl2(), curve.getEnd()});
	}

	private void writeMoveTo(FloatPoint point)
	{
		this.writer.writePoint(point);
		this.writer.writeOperator(" m ");
	}

	private void writeLineTo(FloatPoint point)
	{
		this.writer.writePoint(point);
		this.writer.writeOperator(" l ");
	}

	/**
	 * Writes the three points separated by spaces, then the c operator.
	 */
	private void writeCurveTo(FloatPoint[] points)
	{
		for (int i = 0; i < points.length; i++)
		{
			this.writer.writePoint(points[i]);
			if (i < (points.length) - 1)
			{
				this.writer.writeOperator(" ");
			}
		}

		this.writer.writeOperator(" c ");
	}
}
