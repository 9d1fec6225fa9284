/*
 * Writes the figures of a GraphicsPath2 as drawing operations to a PageContentBuilder and records
 * the bounds of each drawn piece, whose union render hands back to the caller. renderDocument puts
 * EmptyRecordC and EmptyRecordD around all output and walks each figure's items, dispatching on
 * their runtime type to the draw methods. Consecutive Polyline items are buffered and emitted
 * together when another kind of item appears or the figure ends. The pathOpen flag is shared
 * across items: drawBezier reads it to choose between moveTo and lineTo, and each draw method sets
 * it afterwards. render uses a fresh instance per call, so this state never carries over between
 * paths.
 */
package com.belvovio.signature.internal.engine.imaging.core.graphics.metafile;

import com.belvovio.signature.internal.drawing.text.InsertMode;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.engine.imaging.core.PointF2;
import com.belvovio.signature.internal.engine.imaging.core.Rectangle2;
import com.belvovio.signature.internal.engine.imaging.core.RectangleF2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.contentstream.BezierCurves;
import com.belvovio.signature.internal.c.a.a.g.contentstream.GeometryConverter;
import com.belvovio.signature.internal.c.a.a.g.contentstream.PointConverter;
import com.belvovio.signature.internal.engine.imaging.core.graphics.geometry.AffineMatrix;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.AngleCalculator;
import com.belvovio.signature.internal.engine.imaging.core.graphics.imaging2.Figure;
import com.belvovio.signature.internal.c.a.a.g.imaging2.GraphicsPath2;
import com.belvovio.signature.internal.engine.imaging.core.graphics.imaging2.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RangeSet;
import com.belvovio.signature.internal.engine.imaging.core.graphics.imaging2.RectangleHelper;
import com.belvovio.signature.internal.engine.imaging.core.graphics.mapping.PointMapper;
import com.belvovio.signature.internal.pagecontent.PageContentBuilder;
import com.belvovio.signature.internal.c.a.a.g.records3.EmptyRecordC;
import com.belvovio.signature.internal.c.a.a.g.records3.EmptyRecordD;
import com.belvovio.signature.internal.imaging.core.drawing.graphics.figures.BezierPath;
import com.belvovio.signature.internal.imaging.core.drawing.graphics.figures.ClosedRoundedRectangle;
import com.belvovio.signature.internal.imaging.core.drawing.graphics.figures.Polyline;
import com.belvovio.signature.internal.engine.imaging.core.graphics.shapes.QuadShape;
import com.belvovio.signature.internal.imaging.core.drawing.graphics.figures.Quadrilateral;
import com.belvovio.signature.internal.imaging.core.drawing.graphics.figures.RectangleBase;
import com.belvovio.signature.internal.imaging.core.drawing.graphics.figures.RoundedRectangle;
import com.belvovio.signature.internal.imaging.core.drawing.graphics.figures.TensionPolyline;
import com.belvovio.signature.internal.engine.imaging.core.runtime.collections.generic.GenericList;

public class PathRenderer {
	/**
	 * Bounds of every emitted piece, one entry per polygon flush or shape; render unions them at
	 * the end.
	 */
	private GenericList<RectangleF2> pointList = new GenericList<RectangleF2>();
	/**
	 * Set to true at the start of each figure and after closed or standalone shapes, and set to
	 * false after a Bezier or arc piece that is not last.
	 */
	private boolean pathOpen;

	/**
	 * rect is an out-parameter: the union of all collected bounds is copied into rect[0], so the
	 * caller passes an array that already holds the target.
	 */
	public static void render(final GraphicsPath2 input, final PageContentBuilder pageContentBuilder, final RectangleF2[] rect) {
		final PathRenderer pathRenderer = new PathRenderer();
		pathRenderer.renderDocument(input, pageContentBuilder);
		RectangleHelper.union(pathRenderer.pointList.toArray(new RectangleF2[0])).copyTo(rect[0]);
	}

	/**
	 * Derives a matrix from three corners; a null result means identity, and callers then skip the
	 * closePath, appendColorSpace and endPath bracket.
	 */
	private static Matrix2 buildTransform(final Quadrilateral rect) {
		final AffineMatrix matrix = AngleCalculator.calculateAngle(rect.getTopLeft(), rect.getTopRight(), rect.getBottomLeft());
		if (!matrix.isIdentity()) {
			final float[] elements = matrix.getElements();
			return new Matrix2(elements[0], elements[1], elements[2], elements[3], elements[4], elements[5]);
		}
		return null;
	}

	private void renderDocument(final GraphicsPath2 input, final PageContentBuilder pageContentBuilder) {
		pageContentBuilder.addOperation(new EmptyRecordC());
		// Pending polyline outlines of the current figure, kept until they can be emitted as one
		// polygon or a polygon set.
		GenericList<Point2[]> rects = new GenericList<Point2[]>();
		for (final Figure figure : input.getFigures()) {
			this.pathOpen = true;
			for (final RangeSet range : figure.getItems()) {
				// Any non-polyline item first flushes the buffered outlines, so they are written
				// before it and output order follows item order.
				if (!TypeUtils.isInstance(range, Polyline.class) && !rects.isEmpty()) {
					flushCurves(rects, pageContentBuilder);
				}
				if (!range.isEmpty()) {
					continue;
				}
				if (TypeUtils.isInstance(range, TensionPolyline.class)) {
					convertCurve(TypeUtils.cast(range, TensionPolyline.class), pageContentBuilder, this.pathOpen);
				} else if (TypeUtils.isInstance(range, BezierPath.class)) {
					drawBezier(TypeUtils.cast(range, BezierPath.class), pageContentBuilder, this.pathOpen);
				} else if (TypeUtils.isInstance(range, Polyline.class)) {
					rects.addItem(PointConverter.convertToBArray(TypeUtils.cast(range, Polyline.class).getPoints()));
				} else if (TypeUtils.isInstance(range, ClosedRoundedRectangle.class)) {
					final ClosedRoundedRectangle closedRoundedRectangle = TypeUtils.cast(range, ClosedRoundedRectangle.class);
					this.pointList.addItem(closedRoundedRectangle.getBounds());
					drawArc(closedRoundedRectangle, pageContentBuilder, this.pathOpen);
				} else if (TypeUtils.isInstance(range, RoundedRectangle.class)) {
					final RoundedRectangle roundedRectangle = TypeUtils.cast(range, RoundedRectangle.class);
					this.pointList.addItem(roundedRectangle.getBounds());
					drawEllipse(roundedRectangle, pageContentBuilder);
				} else if (TypeUtils.isInstance(range, RectangleBase.class)) {
					final RectangleBase rectangleBase = TypeUtils.cast(range, RectangleBase.class);
					this.pointList.addItem(rectangleBase.getBounds());
					drawImage(rectangleBase, pageContentBuilder);
				} else {
					if (!TypeUtils.isInstance(range, QuadShape.class)) {
						continue;
					}
					final QuadShape rectangle = TypeUtils.cast(range, QuadShape.class);
					this.pointList.addItem(rectangle.getBounds());
					drawQuad(rectangle, pageContentBuilder);
				}
			}
			// Outlines still buffered at the end of the figure are emitted even when the figure is
			// open.
			if (!rects.isEmpty()) {
				flushCurves(rects, pageContentBuilder);
			}
			if (!figure.isClosed()) {
				continue;
			}
			// Only closed figures are stroked here, and pathOpen is reset for the next figure.
			pageContentBuilder.stroke();
			rects.clear();
			this.pathOpen = true;
		}
		pageContentBuilder.addOperation(new EmptyRecordD());
	}

	/**
	 * Callers only call this with a non-empty buffer. The bounds of all buffered outlines become
	 * one pointList entry; two or more outlines go out as one polygon set, and a single outline is
	 * stroked as a polygon.
	 */
	private void flushCurves(final GenericList<Point2[]> rects, final PageContentBuilder pageContentBuilder) {
		final Rectangle2 rectangle = RectangleHelper.boundsOf(rects);
		this.pointList.addItem(RectangleF2.fromRectangle(rectangle));
		if (rects.size() > 1) {
			pageContentBuilder.drawPolygonSet((Point2[][]) rects.toArray(new Point2[0][]), rectangle);
		} else {
			pageContentBuilder.strokePolygon(rects.get_Item(0), rectangle);
		}
		rects.clear();
	}

	/**
	 * Converts tension-based points to Bezier control points, using the item's tension and its
	 * last flag as the closed flag, then reuses drawBezier with the same pathOpen value.
	 */
	private void convertCurve(final TensionPolyline input, final PageContentBuilder pageContentBuilder, final boolean pathOpen) {
		final PointF2[] dArray = GeometryConverter.toPointDArray(BezierCurves.createBezierCurves(PointMapper.map(input.getPoints()), input.isLast(), input.getTension()));
		final BezierPath bezierPath = new BezierPath();
		bezierPath.setPoints(dArray);
		bezierPath.setClosed(input.isLast());
		drawBezier(bezierPath, pageContentBuilder, pathOpen);
	}

	private void drawBezier(final BezierPath input, final PageContentBuilder pageContentBuilder, final boolean pathOpen) {
		final PointF2[] points = input.getPoints();
		// Fewer than four points cannot form a start point plus one segment, so nothing is drawn
		// and pathOpen keeps its value.
		if (points.length < 4) {
			return;
		}
		// moveTo is used only when this piece is not last and pathOpen is false; every other case
		// joins with lineTo.
		if (!input.isLast() && !pathOpen) {
			pageContentBuilder.moveTo(points[0].getX(), points[0].getY());
		} else {
			pageContentBuilder.lineTo(points[0].getX(), points[0].getY());
		}
		// After the start point, points are taken three at a time: 7 points give segments at i=1
		// and i=4, and with 8 points the trailing point is ignored because i=7 fails i < 6.
		for (int i = 1; i < points.length - 2; i += 3) {
			pageContentBuilder.fillPolygonBounds(new Point2[] { PointConverter.convertToB(points[i]), PointConverter.convertToB(points[i + 1]), PointConverter.convertToB(points[i + 2]) });
		}
		if (input.isLast()) {
			pageContentBuilder.stroke();
			this.pathOpen = true;
		} else {
			this.pathOpen = false;
		}
	}

	private void drawArc(final ClosedRoundedRectangle input, final PageContentBuilder pageContentBuilder, boolean pathOpen) {
		// A last piece always takes the stroked variant below, whatever flag was passed in.
		if (input.isLast()) {
			pathOpen = true;
		}
		// A non-identity matrix closes the current path and appends the transform before drawing;
		// endPath at the end closes that bracket.
		final Matrix2 transform = buildTransform(input);
		if (transform != null) {
			pageContentBuilder.closePath();
			pageContentBuilder.appendColorSpace(transform, InsertMode.Append);
		}
		final Rectangle2 rectangle = new Rectangle2(TypeUtils.convert(Float.valueOf(input.getTopLeft().getX()), 13), TypeUtils.convert(Float.valueOf(input.getTopLeft().getY()), 13), TypeUtils.convert(Double.valueOf(input.getWidth()), 14), TypeUtils.convert(Double.valueOf(input.getHeight()), 14));
		// The radius on the scale handler is set from the vertical radius before drawing.
		pageContentBuilder.getScaleHandler().setRadius(input.getRadiusY());
		if (pathOpen) {
			pageContentBuilder.drawTransformedRectStroke(rectangle, input.getRadiusX(), input.getRadiusY());
		} else {
			pageContentBuilder.drawTransformedRect(rectangle, input.getRadiusX(), input.getRadiusY());
		}
		// A last piece is stroked and reopens the path; otherwise the next piece continues an
		// unfinished path.
		if (input.isLast()) {
			pageContentBuilder.stroke();
			this.pathOpen = true;
		} else {
			this.pathOpen = false;
		}
		if (transform != null) {
			pageContentBuilder.endPath();
		}
	}

	/**
	 * Unlike drawArc, this ignores pathOpen and the last flag, always uses one draw call, and
	 * leaves pathOpen true.
	 */
	private void drawEllipse(final RoundedRectangle rect, final PageContentBuilder pageContentBuilder) {
		final Rectangle2 rectangle = new Rectangle2(TypeUtils.convert(Float.valueOf(rect.getTopLeft().getX()), 13), TypeUtils.convert(Float.valueOf(rect.getTopLeft().getY()), 13), TypeUtils.convert(Double.valueOf(rect.getWidth()), 14), TypeUtils.convert(Double.valueOf(rect.getHeight()), 14));
		final Matrix2 transform = buildTransform(rect);
		if (transform != null) {
			pageContentBuilder.closePath();
			pageContentBuilder.appendColorSpace(transform, InsertMode.Append);
		}
		pageContentBuilder.getScaleHandler().setRadius(rect.getRadiusY());
		pageContentBuilder.drawTransformedPath(rectangle, rect.getRadiusX(), rect.getRadiusY());
		if (transform != null) {
			pageContentBuilder.endPath();
		}
		this.pathOpen = true;
	}

	/**
	 * Clips to the shape's rectangle, inside the transform bracket when the corners are not
	 * axis-aligned, and leaves pathOpen true.
	 */
	private void drawImage(final RectangleBase input, final PageContentBuilder pageContentBuilder) {
		final Matrix2 transform = buildTransform(input);
		if (transform != null) {
			pageContentBuilder.closePath();
			pageContentBuilder.appendColorSpace(transform, InsertMode.Append);
		}
		pageContentBuilder.clipToRect(new Rectangle2(TypeUtils.convert(Float.valueOf(input.getTopLeft().getX()), 13), TypeUtils.convert(Float.valueOf(input.getTopLeft().getY()), 13), TypeUtils.convert(Double.valueOf(input.getWidth()), 14), TypeUtils.convert(Double.valueOf(input.getHeight()), 14)));
		if (transform != null) {
			pageContentBuilder.endPath();
		}
		this.pathOpen = true;
	}

	/**
	 * Builds a five-point outline from the corners in the order top-left, top-right, bottom-right,
	 * bottom-left, then fills it with the shape's bounds.
	 */
	private void drawQuad(final QuadShape input, final PageContentBuilder pageContentBuilder) {
		final Point2[] array = (Point2[]) SystemArray.dataOf(SystemArray.newArray(TypeUtils.arrayType(Point2.class), 5));
		array[0] = new Point2(TypeUtils.convert(Float.valueOf(input.getTopLeft().getX()), 13), TypeUtils.convert(Float.valueOf(input.getTopLeft().getY()), 13));
		array[1] = new Point2(TypeUtils.convert(Float.valueOf(input.getTopRight().getX()), 13), TypeUtils.convert(Float.valueOf(input.getTopRight().getY()), 13));
		array[2] = new Point2(TypeUtils.convert(Float.valueOf(input.getBottomRight().getX()), 13), TypeUtils.convert(Float.valueOf(input.getBottomRight().getY()), 13));
		array[3] = new Point2(TypeUtils.convert(Float.valueOf(input.getBottomLeft().getX()), 13), TypeUtils.convert(Float.valueOf(input.getBottomLeft().getY()), 13));
		// the fifth point repeats the first one to close the outline
		array[0].copyTo(array[4]);
		pageContentBuilder.fillPolygon(array, Rectangle2.fromRectangleF(input.getBounds()));
		this.pathOpen = true;
	}
}
