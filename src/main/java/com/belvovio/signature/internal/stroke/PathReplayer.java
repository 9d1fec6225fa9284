package com.belvovio.signature.internal.stroke;

import com.belvovio.signature.internal.c.a.i.internal.path.PathData;
import com.belvovio.signature.internal.c.a.i.internal.path.PathItem;

import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.util.Iterator;

/**
 * Utility class used to replay the output paths from the path stroker onto a consumer.
 */
public class PathReplayer {

	/**
	 * Replays the specified path on the specified consumer.
	 */
	public static void emitOutline(PathData outline, PathConsumer consumer) {
		// Every emit method ends with consumer.finish(), so each call completes the consumer's
		// output.
		emitSegments(outline.iterator(), consumer);
	}

	/**
	 * Replays the specified path on the specified consumer in the reverse direction.
	 */
	public static void emitFill(PathData outline, PathConsumer consumer) {
		// Only the order of the items is reversed. Each item still emits itself.
		emitSegments(outline.descendingIterator(), consumer);
	}

	/**
	 * Replays the path segments from the specified iterator to this path.
	 */
	private static void emitSegments(Iterator<PathItem> iterator, PathConsumer consumer) {
		while (iterator.hasNext()) {
			iterator.next().emit(consumer);
		}

		consumer.finish();
	}

	/**
	 * Replays the specified shape on the specified consumer.
	 */
	public static void emitShape(Shape shape, PathConsumer consumer) {
		// A null shape emits nothing and does not call finish.
		if (shape == null) {
			return;
		}

		emitPath(shape.getPathIterator(null), consumer);
	}

	/**
	 * Replays the path elements from the specified iterator onto the specified consumer.
	 */
	public static void emitPath(PathIterator iterator, PathConsumer consumer) {
		// Six floats hold the largest segment, a cubic with three points.
		float[] points = new float[6];

		while (!iterator.isDone()) {
			switch (iterator.currentSegment(points)) {
				case PathIterator.SEG_MOVETO:
					consumer.moveTo(points[0], points[1]);
					break;
				case PathIterator.SEG_LINETO:
					consumer.lineTo(points[0], points[1]);
					break;
				case PathIterator.SEG_QUADTO:
					consumer.quadTo(points[0], points[1], points[2], points[3]);
					break;
				case PathIterator.SEG_CUBICTO:
					consumer.cubicTo(points[0], points[1], points[2], points[3], points[4], points[5]);
					break;
				case PathIterator.SEG_CLOSE:
					consumer.closePath();
					break;
			}

			// Segment types not listed in the switch are skipped.
			iterator.next();
		}

		consumer.finish();
	}
}
