package com.belvovio.signature.internal.c.a.s.internal.path2;

import com.belvovio.signature.internal.c.a.s.internal.drawing.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry5.PathFactory;
import com.belvovio.signature.internal.drawing.shapes.LineStyle;
import com.belvovio.signature.internal.drawing.shapes.PathSink;
import com.belvovio.signature.internal.drawing.shapes.PathWalker;
import com.belvovio.signature.internal.c.a.s.internal.utils.GeometryUtil;

import java.util.Iterator;

/**
 * Builds a shape from a graphics path
 */
public class PathFlattener {
	private LineStyle source;
	private boolean closed;

	public PathFlattener(LineStyle source, boolean closed) {
		this.source = source;
		this.closed = closed;
	}

	/**
	 * A path with close markers becomes a shape from its own geometry. An open path goes to
	 * PathFactory to be outlined with the line style.
	 */
	public Shape2 flatten(GraphicsPath2 graphicsPath) {
		// If close marker present - simply build shape
		if (graphicsPath.hasCloseMarkers()) {
			return buildShape(graphicsPath);
		} else {
			// Otherwise, build path for outline and then apply it
			return buildOutline(graphicsPath);
		}
	}

	private Shape2 buildOutline(GraphicsPath2 graphicsPath) {
		final PathFactory pathFactory = new PathFactory();
		final Path2 result = toPath(graphicsPath);
		final Shape2 apply = pathFactory.buildPath(source, result);
		return apply;
	}

	private Path2 toPath(GraphicsPath2 source) {
		return PathBuilder.build(source);
	}

	private Shape2 buildShape(GraphicsPath2 graphicsPath) {
		Path2 result = null;
		// Stroke mode 0 keeps the items as walked. Any other mode rebuilds them as one explicitly
		// closed contour.
		if (source.getStroke().getMode() == 0) {
			result = toPath(graphicsPath);
		} else {
			result = new PathNormalizer().normalize(graphicsPath);
		}
		final Shape2 shape2 = new Shape2();
		shape2.setPath(result);
		// Only the path is carried over; the end point and second control point are cleared.
		shape2.setEndPoint(null);
		shape2.setControlPoint2(null);
		return shape2;
	}

	/**
	 * Collects the path items, puts the start point in front of them and
	 * closes the path
	 */
	private static class PathNormalizer implements PathSink {
		private Path2 path;
		private PointF2 startPoint;

		@Override
		public void moveTo(float x, float y) {
			// Only the latest move is kept, and moves never enter the path.
			startPoint = new PointF2(x, y);
		}

		@Override
		public void lineTo3(float x, float y) {
			path.addLast(PathItem.createLine(x, y));
		}

		@Override
		public void quadTo3(float cx, float cy, float x, float y) {
			path.addLast(PathItem.createQuad(cx, cy, x, y));
		}

		@Override
		public void curveTo3(float cx0, float cy0, float cx1, float cy1, float x, float y) {
			path.addLast(PathItem.createCubic(cx0, cy0, cx1, cy1, x, y));
		}

		@Override
		public void closePath3() {
			// Do nothing. path will be closed manually
		}

		@Override
		public void finish() {
			// Do Nothing
		}

		public PathNormalizer() {
		}

		/**
		 * Start (0,0) with lines to (10,0), (10,10), (0,0) gives move(10,10) line(0,0) line(10,0)
		 * close. The removed tail items are replaced by the added straight line and the closing
		 * edge.
		 */
		public Path2 normalize(GraphicsPath2 source) {
			path = new Path2();
			startPoint = null;

			// Parse shape path
			PathWalker.walkSource(source, this);

			// If no path has been parsed, add (0,0) start point
			if (startPoint == null) {
				startPoint = new PointF2(0, 0);
			}

			// Get the last point of the shape
			final Iterator<PathItem> descedingIterator = path.descendingIterator();

			// At least one line, quad or cubic must have been walked, since next() on an empty
			// path throws NoSuchElementException.
			PointF2 lastPoint = descedingIterator.next().getEndPoint();
			// If last point and start point are equal (within epsilon), skip the last lineto
			int removedCount = 1;
			float epsilon = 1e-4f;
			if (descedingIterator.hasNext() && GeometryUtil.arePointsEqual(lastPoint, startPoint, epsilon)) {
				removedCount = 2;
				lastPoint = descedingIterator.next().getEndPoint();
			}

			// If still last point and start point are equal (within epsilon), use startpoint for lastpoint
			if (GeometryUtil.arePointsEqual(lastPoint, startPoint, epsilon)) {
				// Snapping to startPoint makes the first line end exactly where it starts when
				// they nearly coincide.
				lastPoint = startPoint;
			}

			final Iterator<PathItem> ascedingIterator = path.descendingIterator();

			// Remove last PathItem(s)
			for (int i = 0; i < removedCount; i++) {
				// Removal walks from the tail, taking one or two items.
				ascedingIterator.next();
				ascedingIterator.remove();
			}

			// Add explicit start to the shape
			path.addFirst(PathItem.createLine(startPoint.getX(), startPoint.getY()));
			path.addFirst(PathItem.createMove(lastPoint.getX(), lastPoint.getY()));
			// Add close marker
			path.addLast(PathItem.createClose());
			return path;
		}
	}
}
