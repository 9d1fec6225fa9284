/*
 * Adapts PathConsumer callbacks to a GraphicsPath2. It keeps the pen position in point and turns
 * each lineTo into a line and each curveTo into a cubic Bezier from that position. Coordinates are
 * narrowed from double to float, and the pen then moves to the segment's end. moveTo always closes
 * the current figure first, so each subpath becomes its own figure.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.internal.fonts3.BezierSegment2;
import com.belvovio.signature.internal.c.a.s.internal.fonts3.PathConsumer;
import com.belvovio.signature.internal.c.a.s.internal.fonts3.PointD2;
import com.belvovio.signature.internal.c.a.s.internal.fonts3.Vector2;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;

final class GraphicsPathSink implements PathConsumer
{
	private final GraphicsPath2 path;
	private PointF2 point = new PointF2();

	public GraphicsPathSink(GraphicsPath2 path)
	{
		this.path = path;
	}

	@Override
	public final void moveTo(PointD2 v)
	{
		// moveTo draws nothing; the next segment starts from the new position.
		path.closeFigure();
		point.setX((float)v.getX());
		point.setY((float)v.getY());
	}

	@Override
	public final void lineTo(Vector2 v)
	{
		float x = (float)v.getX();
		float y = (float)v.getY();
		path.addLine(point.getX(), point.getY(), x, y);
		point.setX(x);
		point.setY(y);
	}

	@Override
	public final void curveTo(BezierSegment2 n)
	{
		float x = (float)n.getThirdX();
		float y = (float)n.getThirdY();

		path.addBezier(point.getX(), point.getY(), (float)n.getFirstX(), (float)n.getFirstY(), (float)n.getSecondX(), (float)n.getSecondY(), x, y);

		point.setX(x);
		point.setY(y);
	}

	@Override
	public final void closeFigure()
	{
		path.closeFigure();
	}
}
