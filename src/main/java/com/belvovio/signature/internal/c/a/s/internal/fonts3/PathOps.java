/*
 * Builds a glyph outline path from relative drawing offsets. Each method reads the current point
 * from the config's font settings, moves it by the given offsets, maps the new coordinates through
 * the config's context transform, and appends the mapped result to the metadata path. Because the
 * current point is shared state in the config, each call's offsets are relative to wherever the
 * previous call left it.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

class PathOps
{
	/**
	 * Moves the current point by (dx, dy) and appends a LinePoint at the transformed position. The
	 * stored current point keeps the untransformed coordinates.
	 */
	public static LinePoint moveBy(FontProgram2 g, double dx, double dy)
	{
		FontConfig2 config = g.getState().getConfig();

		dx = dx;
		dy = dy;
		double outX = 0;
		double outY = 0;

		config.setFontSettings(new DoublePoint2(
			config.getFontSettings().getPointX() + dx, config.getFontSettings().getPointY() + dy));

		final double[] nInOutX = new double[] {outX};
		final double[] nInOutY = new double[] {outY};
		config.getContext().transform(config.getFontSettings().getPointX(),
			config.getFontSettings().getPointY(), nInOutX, nInOutY);

		outX = nInOutX[0];
		outY = nInOutY[0];

		LinePoint to = new LinePoint(outX, outY);
		config.getMetadata().getPath().addItem(to);

		return to;
	}

	/**
	 * Same steps as moveBy, but the item appended and returned is a MovePoint.
	 */
	public static MovePoint moveByPoint(FontProgram2 g, double dx, double dy)
	{
		FontConfig2 config = g.getState().getConfig();

		dx = dx;
		dy = dy;
		double outX = 0;
		double outY = 0;

		config.setFontSettings(new DoublePoint2(
			config.getFontSettings().getPointX() + dx, config.getFontSettings().getPointY() + dy));

		final double[] nInOutX = new double[] {outX};
		final double[] nInOutY = new double[] {outY};
		config.getContext().transform(config.getFontSettings().getPointX(),
			config.getFontSettings().getPointY(), nInOutX, nInOutY);

		outX = nInOutX[0];
		outY = nInOutY[0];

		MovePoint to = new MovePoint(outX, outY);
		config.getMetadata().getPath().addItem(to);

		return to;
	}


	/**
	 * The three offset pairs are chained, each relative to the point before it. For example, from
	 * (10, 20) with offsets (1, 2), (3, 4), (5, 6) the points are a = (11, 22), b = (14, 26) and c
	 * = (19, 32). The current point becomes c.
	 */
	public static AffineMatrix2 curveBy(FontProgram2 g, double x1, double y1, double x2, double y2, double x3, double y3)
	{
		FontConfig2 config = g.getState().getConfig();

		double startX = config.getFontSettings().getPointX();
		double startY = config.getFontSettings().getPointY();

		double ax = startX + x1;
		double ay = startY + y1;

		double bx = ax + x2;
		double by = ay + y2;

		double cx = bx + x3;
		double cy = by + y3;

		double outX = 0;
		double outY = 0;
		double nOutX1 = 0;
		double nOutY1 = 0;
		double nOutX2 = 0;
		double nOutY2 = 0;

		// The current point is updated before the transforms. Only the untransformed end point is
		// stored.
		config.setFontSettings(new DoublePoint2(cx, cy));

		final double[] nInOutX = new double[] {outX};
		final double[] nInOutY = new double[] {outY};
		config.getContext().transform(ax, ay, nInOutX, nInOutY);

		outX = nInOutX[0];
		outY = nInOutY[0];

		final double[] nInOutX2 = new double[] {nOutX1};
		final double[] nInOutY2 = new double[] {nOutY1};
		config.getContext().transform(bx, by, nInOutX2, nInOutY2);

		nOutX1 = nInOutX2[0];
		nOutY1 = nInOutY2[0];

		final double[] nInOutX3 = new double[] {nOutX2};
		final double[] nInOutY3 = new double[] {nOutY2};
		config.getContext().transform(cx, cy, nInOutX3, nInOutY3);

		nOutX2 = nInOutX3[0];
		nOutY2 = nInOutY3[0];

		AffineMatrix2 curve = new AffineMatrix2(outX, outY, nOutX1, nOutY1, nOutX2, nOutY2);
		config.getMetadata().getPath().addItem(curve);

		return curve;
	}

	/**
	 * Scans the path from the end and copies the newest LinePoint instance into a DoublePoint3,
	 * which it both appends and returns. If the path has no such item, including when it is empty,
	 * nothing is appended and null is returned.
	 */
	static DoublePoint3 takeLastPoint(FontProgram2 g)
	{
		FontConfig2 config = g.getState().getConfig();

		DoublePoint3 lastPoint = null;
		for (int i = config.getMetadata().getPath().size() - 1; i >= 0; i--)
		{
			if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(config.getMetadata().getPath().getItem(i),
				LinePoint.class))
			{
				LinePoint point =
					(LinePoint)config.getMetadata()
						.getPath()
						.getItem(i);

				lastPoint = new DoublePoint3(point.getX(), point.getY());
				config.getMetadata().getPath().addItem(lastPoint);
				break;
			}
		}
		return lastPoint;
	}
}
