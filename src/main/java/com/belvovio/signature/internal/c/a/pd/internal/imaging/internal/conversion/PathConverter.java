/*
 * Walks every figure of a GraphicsPath3, writes drawing operations for its shapes into a
 * StreamWriter2, and gathers a bounds rectangle for each filled polyline batch and each arc,
 * ellipse or rectangle it draws. convertPath creates a fresh converter, runs processFigures, and
 * copies the union of those rectangles into the caller's array. processFigures wraps all output
 * between an ImageAtom and a TextAtom and picks a handler by shape type. Runs of consecutive
 * polylines are buffered and filled together by drawSubpath. The previousClosed field carries
 * state from one shape to the next: curve and arc handlers read it to decide whether to start a
 * new subpath, and they set it after drawing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion;

import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.ImageAtom;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.TextAtom;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClipPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.GraphicsPath2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.GraphicsPath3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PathShape;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.AngleCalculator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.RectangleUtil;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.GeometryConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.PathPointUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.PointSmoother;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.imaging.paths.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render4.PointConverter;
import com.belvovio.signature.internal.c.a.pd.internal.shapes.ArcBase;
import com.belvovio.signature.internal.c.a.pd.internal.shapes.BezierPath;
import com.belvovio.signature.internal.c.a.pd.internal.shapes.ClosedArc;
import com.belvovio.signature.internal.c.a.pd.internal.shapes.EllipseShape2;
import com.belvovio.signature.internal.c.a.pd.internal.shapes.PolyLine;
import com.belvovio.signature.internal.c.a.pd.internal.shapes.RectangleBase;
import com.belvovio.signature.internal.c.a.pd.internal.shapes.RectangleShape2;
import com.belvovio.signature.internal.c.a.pd.internal.shapes.SplineCurve;

public class PathConverter {
	/**
	 * One rectangle per polyline batch and per arc, ellipse or rectangle shape; Bezier and spline
	 * output adds nothing here.
	 */
	private ObjectList<RectangleF2> bounds;
	/**
	 * True when the next curve or arc must begin a new subpath (moveTo or chord) rather than
	 * continue from the previous end point (lineTo or arc).
	 */
	private boolean previousClosed;

	public PathConverter() {
		bounds = new ObjectList<RectangleF2>();
	}

	/**
	 * bounds must hold at least one existing element: the union is written into bounds[0] with
	 * CloneTo, not stored as a new object.
	 */
	public static void convertPath(GraphicsPath3 path, StreamWriter2 stream, RectangleF2[] bounds) {
		PathConverter visitor = new PathConverter();
		visitor.processFigures(path, stream);
		RectangleUtil.union(visitor.bounds.toArray(new RectangleF2[0])).CloneTo(bounds[0]);
	}

	/**
	 * Builds an orientation matrix from three corners of the shape and passes its six elements, in
	 * order, to a ClipPath; returns null for an empty matrix, which makes callers skip the
	 * beginClipping/endClipping bracket.
	 */
	private static ClipPath getTransform(RectangleBase shape) {
		Matrix2 matrix = AngleCalculator.computeAngle(shape.getTopLeft(), shape.getTopRight(),
				shape.getBottomLeft());
		if (!matrix.isEmpty()) {
			float[] elements = matrix.getElements();
			return new ClipPath(elements[0], elements[1], elements[2], elements[3], elements[4], elements[5]);
		}
		return null;
	}

	private void processFigures(GraphicsPath3 path, StreamWriter2 stream) {
		// Opening marker for the whole path; the TextAtom added after the figure loop closes it.
		stream.addOperation(new ImageAtom());

		// Holds the point arrays of consecutive PolyLine shapes until a shape of another type or
		// the end of the figure forces them to be filled.
		ObjectList<Point2[]> poly = new ObjectList<Point2[]>();
		for (GraphicsPath2 item : path.getFigures()) {
			// Reset for every figure, so the first curve or arc in a figure always starts a new
			// subpath.
			previousClosed = true;
			for (PathShape shape : item.getShapes()) {
				// consecutive polylines are collected and drawn together
				if (!TypeHelper.isOfType(shape, PolyLine.class) && !poly.isEmpty()) {
					drawSubpath(poly, stream);
				}

				// Shapes without segments draw nothing and add no bounds.
				if (!shape.hasSegments()) {
					continue;
				}

				// The tests run in a fixed order, so ClosedArc is checked before ArcBase and a
				// shape matching both goes to processRoundedRect.
				if (TypeHelper.isOfType(shape, SplineCurve.class)) {
					// The field is passed by value; the callee reads this copy and writes the
					// field itself once it has drawn the shape.
					processPolygon(TypeHelper.cast(shape, SplineCurve.class), stream, previousClosed);
				} else if (TypeHelper.isOfType(shape, BezierPath.class)) {
					processCurves(TypeHelper.cast(shape, BezierPath.class), stream, previousClosed);
				} else if (TypeHelper.isOfType(shape, PolyLine.class)) {
					poly.addItem(PathPointUtils.toPoints(TypeHelper.cast(shape, PolyLine.class).getPoints()));
				} else if (TypeHelper.isOfType(shape, ClosedArc.class)) {
					ClosedArc pie = TypeHelper.cast(shape, ClosedArc.class);
					bounds.addItem(pie.getBounds());
					processRoundedRect(pie, stream, previousClosed);
				} else if (TypeHelper.isOfType(shape, ArcBase.class)) {
					ArcBase arc = TypeHelper.cast(shape, ArcBase.class);
					bounds.addItem(arc.getBounds());
					processRectangle(arc, stream);
				} else if (TypeHelper.isOfType(shape, EllipseShape2.class)) {
					EllipseShape2 ellipse2 = TypeHelper.cast(shape, EllipseShape2.class);
					bounds.addItem(ellipse2.getBounds());
					processEllipse(ellipse2, stream);
				} else if (TypeHelper.isOfType(shape, RectangleShape2.class)) {
					RectangleShape2 rect = TypeHelper.cast(shape, RectangleShape2.class);
					bounds.addItem(rect.getBounds());
					processQuad(rect, stream);
				}
			}

			// Fills whatever polylines are still buffered when the figure ends.
			if (!poly.isEmpty()) {
				drawSubpath(poly, stream);
			}

			// A closed figure emits appendDefaultFont once and starts the next figure fresh.
			if (item.isClosed()) {
				stream.appendDefaultFont();
				poly.clear();
				previousClosed = true;
			}
		}

		stream.addOperation(new TextAtom());
	}

	/**
	 * Needs a non-empty list, because the single-array branch reads item 0. The bounds cover every
	 * buffered array. Several arrays are filled in one fillPolygons call, and a single array uses
	 * fillPolygon. Clearing the list at the end is what lets processFigures start a new batch.
	 */
	private void drawSubpath(ObjectList<Point2[]> poly, StreamWriter2 stream) {
		Rectangle2 rect = RectangleUtil.computeBounds(poly);
		bounds.addItem(RectangleF2.to_RectangleF(rect));
		if (poly.size() > 1) {
			stream.fillPolygons(poly.toArray(new Point2[0][]), rect);
		} else {
			stream.fillPolygon(poly.get_Item(0), rect);
		}

		poly.clear();
	}

	/**
	 * Smooths the spline's points using its tension and closed flag, then draws the resulting
	 * control points through processCurves as a temporary BezierPath.
	 */
	private void processPolygon(SplineCurve shape, StreamWriter2 stream, boolean previousClosed) {
		PointF2[] translated = GeometryConverter.convert(PointSmoother.smooth(PointConverter.toPoints(shape.getPoints()), shape.isClosed(), shape.getTension()));

		BezierPath bezier = new BezierPath();
		bezier.setPoints(translated);
		bezier.setClosed(shape.isClosed());

		processCurves(bezier, stream, previousClosed);
	}

	private void processCurves(BezierPath shape, StreamWriter2 stream, boolean previousClosed) {
		PointF2[] points = shape.getPoints();

		// Four points make a start point plus one cubic segment; with fewer nothing is drawn and
		// previousClosed keeps its value.
		if (points.length < 4) {
			return;
		}

		// A closed shape, or a preceding closed one, starts a new subpath; otherwise the curve
		// connects to the previous end point with a line.
		if (shape.isClosed() || previousClosed) {
			stream.moveTo(points[0].getX(), points[0].getY());
		} else {
			stream.lineTo(points[0].getX(), points[0].getY());
		}

		// After the start point, points are read in triples for each segment. With 7 points, i=1
		// reads 1..3 and i=4 reads 4..6. With 6 points only i=1 runs, because 4 < 4 fails, so
		// points 4 and 5 are ignored.
		for (int i = 1; i < points.length - 2; i += 3) {
			stream.drawPolygon(new Point2[] { PathPointUtils.toPoint(points[i]), PathPointUtils.toPoint(points[i + 1]),
					PathPointUtils.toPoint(points[i + 2]) });
		}

		// Only a closed curve sets the field, so the next shape starts fresh; an open one leaves
		// it false and the next curve is joined on.
		if (shape.isClosed()) {
			stream.appendDefaultFont();
			this.previousClosed = true;
		} else {
			this.previousClosed = false;
		}
	}

	/**
	 * The parameter hides the field, so setting it here only changes the chord-or-arc choice: a
	 * closed shape is always drawn as a chord.
	 */
	private void processRoundedRect(ClosedArc shape, StreamWriter2 stream, boolean previousClosed) {
		if (shape.isClosed()) {
			previousClosed = true;
		}

		// A non-empty orientation brackets the drawing between beginClipping and endClipping, with
		// the matrix applied through appendMaskedImage.
		ClipPath matrix = getTransform(shape);
		if (matrix != null) {
			stream.beginClipping();
			stream.appendMaskedImage(matrix, 1);
		}

		// The integer rectangle is built from the top-left corner plus width and height, each
		// converted with TypeHelper.toInt.
		Rectangle2 r = new Rectangle2(TypeHelper.toInt(shape.getTopLeft().getX()), TypeHelper.toInt(shape.getTopLeft().getY()), 
				TypeHelper.toInt(shape.getWidth()), TypeHelper.toInt(shape.getHeight()));
		// The sweep angle is stored on the stream's index map before the chord or arc is written.
		stream.computeIndexMap().setSweepAngle(shape.getSweepAngle());
		if (previousClosed) {
			stream.addChord(r, shape.getStartAngle(), shape.getSweepAngle());
		} else {
			stream.addArc(r, shape.getStartAngle(), shape.getSweepAngle());
		}

		if (shape.isClosed()) {
			stream.appendDefaultFont();
			this.previousClosed = true;
		} else {
			this.previousClosed = false;
		}

		if (matrix != null) {
			stream.endClipping();
		}
	}

	/**
	 * Draws an ArcBase as a pie inside its integer bounding rectangle, using the same orientation
	 * bracket as the other shapes; afterwards the next shape always starts a new subpath.
	 */
	private void processRectangle(ArcBase shape, StreamWriter2 stream) {
		Rectangle2 r = new Rectangle2(TypeHelper.toInt(shape.getTopLeft().getX()), TypeHelper.toInt(shape.getTopLeft().getY()),
				TypeHelper.toInt(shape.getWidth()), TypeHelper.toInt(shape.getHeight()));
		ClipPath matrix = getTransform(shape);
		if (matrix != null) {
			stream.beginClipping();
			stream.appendMaskedImage(matrix, 1);
		}

		stream.computeIndexMap().setSweepAngle(shape.getSweepAngle());
		stream.addPie(r, shape.getStartAngle(), shape.getSweepAngle());
		if (matrix != null) {
			stream.endClipping();
		}
		previousClosed = true;
	}

	/**
	 * Writes a clipToRect over the ellipse's integer bounding rectangle, inside the orientation
	 * bracket, and marks the subpath as closed.
	 */
	private void processEllipse(EllipseShape2 shape, StreamWriter2 stream) {
		ClipPath matrix = getTransform(shape);
		if (matrix != null) {
			stream.beginClipping();
			stream.appendMaskedImage(matrix, 1);
		}

		Rectangle2 r = new Rectangle2(TypeHelper.toInt(shape.getTopLeft().getX()), TypeHelper.toInt(shape.getTopLeft().getY()),
				TypeHelper.toInt(shape.getWidth()), TypeHelper.toInt(shape.getHeight()));
		stream.clipToRect(r);
		if (matrix != null) {
			stream.endClipping();
		}

		previousClosed = true;
	}

	private void processQuad(RectangleShape2 shape, StreamWriter2 stream) {
		Point2[] points = new Point2[5];
		points[0] = new Point2(TypeHelper.toInt(shape.getTopLeft().getX()), TypeHelper.toInt(shape.getTopLeft().getY()));
		points[1] = new Point2(TypeHelper.toInt(shape.getTopRight().getX()), TypeHelper.toInt(shape.getTopRight().getY()));
		points[2] = new Point2(TypeHelper.toInt(shape.getBottomRight().getX()), TypeHelper.toInt(shape.getBottomRight().getY()));
		points[3] = new Point2(TypeHelper.toInt(shape.getBottomLeft().getX()), TypeHelper.toInt(shape.getBottomLeft().getY()));
		// The fifth point repeats the first, so the stroked outline returns to its start.
		points[4] = points[0].Clone();

		stream.strokePolygon(points, Rectangle2.round(shape.getBounds()));
		previousClosed = true;
	}
}
