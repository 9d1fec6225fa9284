package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Writes transformed shape data into a PathSink, one call per cached point.
 */
public class ContentVisitor extends GlyphTransform {

	/**
	 * Initializes a new instance of the {@link ContentVisitor} class.
	 * 
	 * @param targetSink
	 *            sink to receive transformed context.
	 */
	public ContentVisitor(PathSink targetSink) {
		super(targetSink);
	}

	/**
	 * Applies the matrix to the source shape and, when the target is a
	 * {@link PathSink}, forwards the transformed points to it.
	 * 
	 * @param matrix
	 *            the transformation matrix.
	 * @param source
	 *            the shape to transform.
	 * @param targetSink
	 *            receiver of the transformed points.
	 */
	@Override
	public void applyTransform(AffineMatrix matrix, ShapeObject source, TableSink targetSink) {
		// The source shape is transformed and offset even when the target is not a PathSink. Only
		// a PathSink receives the points.
		PathSink targetFile;
		source.transform(matrix);
		// E and F are applied here as a separate offset, after the transform.
		source.offset(matrix.getE(), matrix.getF());
		if ((targetFile = TypeHelper.tryCast(targetSink, PathSink.class)) != null) {
			for (Point2 point : source.getCache().getPoints()) {
				PointD2 pointCoordinates;
				Vector2 v;
				BezierSegment2 segment;
				if ((pointCoordinates = TypeHelper.tryCast(point, PointD2.class)) != null)
					targetFile.addPoint(pointCoordinates);
				else if ((v = TypeHelper.tryCast(point, Vector2.class)) != null)
					targetFile.addVector(v);
				else if ((segment = TypeHelper.tryCast(point, BezierSegment2.class)) != null)
					targetFile.addBezier(segment);
				else if (TypeHelper.isInstance(point, MutablePointF.class))
					targetFile.close();
			}
		}
	}
}
