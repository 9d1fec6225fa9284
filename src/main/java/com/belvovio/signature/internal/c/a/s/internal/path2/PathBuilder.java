package com.belvovio.signature.internal.c.a.s.internal.path2;

import com.belvovio.signature.internal.c.a.s.internal.drawing.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.drawing.shapes.PathSink;
import com.belvovio.signature.internal.drawing.shapes.PathWalker;
import com.belvovio.signature.internal.c.a.s.internal.utils.GeometryUtil;

/**
 * Builds a path from a graphics path
 */
public class PathBuilder implements PathSink {
	private final Path2 path = new Path2();

	/**
	 * End of the last move or line appended. lineTo3 compares against it to drop zero-length
	 * segments.
	 */
	public final PointF2 lastPoint = new PointF2();

	public Path2 getPath() {
		return path;
	}

	@Override
	public void moveTo(float x, float y) {
		path.addLast(PathItem.createMove(x, y));
		lastPoint.setX(x);
		lastPoint.setY(y);
	}

	@Override
	public void lineTo3(float x, float y) {
		// Points within 1e-6 count as equal, so the segment is skipped and lastPoint keeps its
		// value.
		if (GeometryUtil.arePointsEqual(lastPoint, new PointF2(x, y), 1e-6f)) {
			return; // Line with zero length
		}
		path.addLast(PathItem.createLine(x, y));
		lastPoint.setX(x);
		lastPoint.setY(y);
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
		path.addLast(PathItem.createClose());
	}

	@Override
	public void finish() {
	}

	/**
	 * Replays the source into a fresh builder, so each call returns a new Path2.
	 */
	public static Path2 build(GraphicsPath2 source) {
		final PathBuilder builder = new PathBuilder();
		PathWalker.walkSource(source, builder);
		return builder.getPath();
	}
}
