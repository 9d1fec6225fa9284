package com.belvovio.signature.internal.c.a.pd.internal.layout18;

import com.belvovio.signature.internal.c.a.pd.internal.geometry2.BezierShape2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.PathFigureElement;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

/**
 * Creates rounded-corner paths from tables of relative control points.
 * 
 */
public class RoundRectPathBuilder
{
	// Segment types used to populate the segmentKinds table.
	private static final int MOVE_TYPE = 0; // begin a figure
	private static final int LINE_TYPE = 1; // line from current point
	private static final int CURVE_TYPE = 3; // Bezier curve from current point

	/**
	 * Equals 1 − 4/3·(√2 − 1): (1.75 − 1.41421) · 4/3 ≈ 0.4477. Corner control points sit this
	 * fraction of the radius from the tangent corner.
	 */
	private static final double KAPPA = (1.75 - MathHelper.sqrt(2.0)) * 4 / 3;

	/**
	 * Each row holds groups of four coefficients (a, b, c, d), giving the point x = rect.x +
	 * a·width + b·radiusX and y = rect.y + c·height + d·radiusY. Rows 0 and 2 hold one point, rows
	 * 1 and 3 hold three (two controls, then the end). Row i is drawn as segmentKinds[i].
	 */
	private static final double[][] TOP_LEFT_CURVES = new double[4][];
	private static final double[][] TOP_RIGHT_CURVES;
	private static final double[][] BOTTOM_RIGHT_CURVES;
	private static final double[][] BOTTOM_LEFT_CURVES;

	static
	{
		// Rows 0 and 1 use the tl radius and rows 2 and 3 use the br radius, so a table's second
		// corner is rounded by br.
		TOP_LEFT_CURVES[0] = new double[] { 0.0, 0.0, 0.0, 1.0 };
		TOP_LEFT_CURVES[1] = new double[] { 0.0, 0.0, 0.0, KAPPA, 0.0, KAPPA, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0 };
		TOP_LEFT_CURVES[2] = new double[] { 1.0, -1.0, 0.0, 0.0 };
		TOP_LEFT_CURVES[3] = new double[] { 1.0, -KAPPA, 0.0, 0.0, 1.0, 0.0, 0.0, KAPPA, 1.0, 0.0, 0.0, 1.0 };
		
		TOP_RIGHT_CURVES = new double[4][];
		// Rows 0 and 1 repeat the previous table's rows 2 and 3. Adjacent paths therefore meet at
		// the same points only when tl and br are equal.
		TOP_RIGHT_CURVES[0] = new double[] { 1.0, -1.0, 0.0, 0.0 };
		TOP_RIGHT_CURVES[1] = new double[] { 1.0, -KAPPA, 0.0, 0.0, 1.0, 0.0, 0.0, KAPPA, 1.0, 0.0, 0.0, 1.0 };
		TOP_RIGHT_CURVES[2] = new double[] { 1.0, 0.0, 1.0, -1.0 };
		TOP_RIGHT_CURVES[3] = new double[] { 1.0, 0.0, 1.0, -KAPPA, 1.0, -KAPPA, 1.0, 0.0, 1.0, -1.0, 1.0, 0.0 };
		
		BOTTOM_RIGHT_CURVES = new double[4][];
		BOTTOM_RIGHT_CURVES[0] = new double[] { 1.0, 0.0, 1.0, -1.0 };
		BOTTOM_RIGHT_CURVES[1] = new double[] { 1.0, 0.0, 1.0, -KAPPA, 1.0, -KAPPA, 1.0, 0.0, 1.0, -1.0, 1.0, 0.0 };
		BOTTOM_RIGHT_CURVES[2] = new double[] { 0.0, 1.0, 1.0, 0.0 };
		BOTTOM_RIGHT_CURVES[3] = new double[] { 0.0, KAPPA, 1.0, 0.0, 0.0, 0.0, 1.0, -KAPPA, 0.0, 0.0, 1.0, -1.0 };
		
		BOTTOM_LEFT_CURVES = new double[4][];
		BOTTOM_LEFT_CURVES[0] = new double[] { 0.0, 1.0, 1.0, 0.0 };
		BOTTOM_LEFT_CURVES[1] = new double[] { 0.0, KAPPA, 1.0, 0.0, 0.0, 0.0, 1.0, -KAPPA, 0.0, 0.0, 1.0, -1.0  };
		BOTTOM_LEFT_CURVES[2] = new double[] { 0.0, 0.0, 0.0, 1.0 };
		BOTTOM_LEFT_CURVES[3] = new double[] { 0.0, 0.0, 0.0, KAPPA, 0.0, KAPPA, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0 }; 

	}

	/**
	 * Creates a <see cref="PathFigureElement"/> from the given control points inside the
	 * specified rectangle
	 * 
	 * @param rect
	 *            Specifies the rectangle bounds
	 * @param tl
	 *            <see cref="FloatPoint"/> representig the roundness of the top-left corner
	 * @param br
	 *            <see cref="FloatPoint"/> representig the roundness of the bottom-right corner
	 * 
	 * @return a PDF path representing the top-left corner of the rectangle
	 */
	public PathFigureElement buildTopLeftPath(Rectangle2 rect, FloatPoint tl, FloatPoint br)
	{
		return buildPath(TOP_LEFT_CURVES, rect.copy(), tl.copy(), br.copy());
	}

	/**
	 * Creates a <see cref="PathFigureElement"/> from the given control points inside the
	 * specified rectangle
	 * 
	 * @param rect
	 *            Specifies the rectangle bounds
	 * @param tl
	 *            <see cref="FloatPoint"/> representig the roundness of the top-left corner
	 * @param br
	 *            <see cref="FloatPoint"/> representig the roundness of the bottom-right corner
	 * 
	 * @return a PDF path representing the top-right corner of the rectangle
	 */
	public PathFigureElement buildTopRightPath(Rectangle2 rect, FloatPoint tl, FloatPoint br)
	{		
		return buildPath(TOP_RIGHT_CURVES, rect.copy(), tl.copy(), br.copy());
	}

	/**
	 * Creates a <see cref="PathFigureElement"/> from the given control points inside the
	 * specified rectangle
	 * 
	 * @param rect
	 *            Specifies the rectangle bounds
	 * @param tl
	 *            <see cref="FloatPoint"/> representig the roundness of the top-left corner
	 * @param br
	 *            <see cref="FloatPoint"/> representig the roundness of the bottom-right corner
	 * 
	 * @return a PDF path representing the bottom-right corner of the rectangle
	 */
	public PathFigureElement buildBottomRightPath(Rectangle2 rect, FloatPoint tl, FloatPoint br)
	{		
		return buildPath(BOTTOM_RIGHT_CURVES, rect.copy(), tl.copy(), br.copy());
	}

	/**
	 * Creates a <see cref="PathFigureElement"/> from the given control points inside the
	 * specified rectangle
	 * 
	 * @param rect
	 *            Specifies the rectangle bounds
	 * @param tl
	 *            <see cref="FloatPoint"/> representig the roundness of the top-left corner
	 * @param br
	 *            <see cref="FloatPoint"/> representig the roundness of the bottom-right corner
	 * 
	 * @return a PDF path representing the bottom-left corner of the rectangle
	 */
	public PathFigureElement buildBottomLeftPath(Rectangle2 rect, FloatPoint tl, FloatPoint br)
	{		
		return buildPath(BOTTOM_LEFT_CURVES, rect.copy(), tl.copy(), br.copy());
	}

	/**
	 * Builds a PDF path from the arrays of relative values passed in.
	 * 
	 * @param curveCoords
	 *            An array of coefficients defining a shape and type.
	 * @param rect
	 *            The rectangle where the shape will be rendered
	 * @param tl
	 *            <see cref="FloatPoint"/> representig the roundness of the top-left corner
	 * @param br
	 *            <see cref="FloatPoint"/> representig the roundness of the bottom-right corner
	 * 
	 * @return <see cref="PathFigureElement"/>
	 */
	private PathFigureElement buildPath(double[][] curveCoords, Rectangle2 rect, FloatPoint tl, FloatPoint br)
	{
		// Stays at the origin until the MOVE row replaces it.
		FloatPoint start = FloatPoint.origin.copy();
		PathFigureElement path = new PathFigureElement();
		int c = 0;

		for (int i = 0; i <= curveCoords.length; ++i)
		{
			if (i == curveCoords.length) break;
			
			int j = 0;
			// Room for three points. A 12-coefficient row fills all six slots, and a 4-coefficient
			// row fills only pts[0] and pts[1].
			float[] pts = new float[6];
			double[] coords = curveCoords[i];
			// The radius is clamped to the rectangle. With width 10 and tl.x 15, x is 10.
			float x = MathHelper.min(rect.getWidth(), (i <= 1) ? tl.getX() : br.getX());
			float y = MathHelper.min(rect.getHeight(), (i <= 1) ? tl.getY() : br.getY());

			for (int n = 0; n < coords.length; n += 4)
			{
				// With rect.x 0, width 100, row {1, -1} and x 10, this gives 90.
				pts[j++] = (float) (rect.getX() + coords[n + 0] * rect.getWidth() + coords[n + 1] * x);
				pts[j++] = (float) (rect.getY() + coords[n + 2] * rect.getHeight() + coords[n + 3] * y);
			}

			// Indexed by row, so every table must have at most four rows, or this throws
			// ArrayIndexOutOfBoundsException.
			switch (segmentKinds[i])
			{
				case MOVE_TYPE:
					start = new FloatPoint(pts[0], pts[1]);
					break;

				case LINE_TYPE:
					FloatPoint end0 = new FloatPoint(pts[0], pts[1]);
					path.addLine(start.copy(), end0.copy());
					// The end of each segment becomes the start of the next.
					end0.copyTo(start);
					break;

				case CURVE_TYPE:
					FloatPoint end1 = new FloatPoint(pts[4], pts[5]);
					BezierShape2 curve = new BezierShape2(start.copy(),
						new FloatPoint(pts[0], pts[1]),
						new FloatPoint(pts[2], pts[3]),
						end1.copy());
					end1.copyTo(start);
					path.addBezier(curve);
					c++;
					break;
			}
		}

		return path;
	}

	/**
	 * The order must match the table rows: move, corner curve, edge line, corner curve.
	 */
	private final int[] segmentKinds = new int[]
	{
		MOVE_TYPE, CURVE_TYPE, LINE_TYPE, CURVE_TYPE
	};
}
