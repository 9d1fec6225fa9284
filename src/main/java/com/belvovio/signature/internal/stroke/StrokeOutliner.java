/*
 * Turns the shape held in the stroke parameters into an OutlineList, computed once in the
 * constructor and returned by getOutline. A shape with any non-finite coordinate yields an empty
 * list; otherwise it is split into paths, and each non-empty one is flattened with a tolerance
 * scaled to the transform and converted by PathConverter. The result is then replayed through a
 * consumer chain: an optional effect, then a DecorationConsumer with join shapes, then a
 * PathStroker. The stroker writes the body, start cap and end cap into three transforming sinks,
 * each backed by its own PathBuilder. The pen's custom caps are swapped in per path and restored
 * afterwards; cubic-flattening helpers sit alongside.
 */
package com.belvovio.signature.internal.stroke;

import com.belvovio.signature.internal.core.render.imaging.internal.Exceptions.ComponentModel.InvalidEnumArgumentException;
import com.belvovio.signature.internal.graphics.Pen2;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.GraphicsPath2;
import com.belvovio.signature.internal.core.render.imaging.internal.hatch2.Transform2D;
import com.belvovio.signature.internal.core.render.imaging.internal.hatch2.PathData2;
import com.belvovio.signature.internal.core.render.imaging.internal.outline.OutlineList;
import com.belvovio.signature.internal.core.render.imaging.internal.outline.OutlineResult;
import com.belvovio.signature.internal.core.render.imaging.internal.pathdata.PathConverter;
import com.belvovio.signature.internal.c.a.i.internal.path.PathResult;
import com.belvovio.signature.internal.core.render.imaging.internal.sinks.SinkFactory;
import com.belvovio.signature.internal.core.render.imaging.internal.decoration.DecorationConsumer;
import com.belvovio.signature.internal.core.render.imaging.internal.decoration.DecorationTarget;
import com.belvovio.signature.internal.core.render.imaging.internal.pattern.DecorationResult;
import com.belvovio.signature.internal.c.a.i.internal.pathTransforms.PathTransforms;
import com.belvovio.signature.internal.core.render.imaging.internal.effects.DecoratedConsumer;
import com.belvovio.signature.internal.core.render.imaging.internal.effects.DecorationFactory;
import com.belvovio.signature.internal.core.render.imaging.internal.joins.JoinOffset;
import com.belvovio.signature.internal.core.render.imaging.internal.joins.RoundJoin;
import com.belvovio.signature.internal.core.render.imaging.internal.joins.BevelJoin;
import com.belvovio.signature.internal.core.render.imaging.internal.joins.MiterJoin;
import com.belvovio.signature.internal.core.render.imaging.internal.joins.MiterClipJoin;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class StrokeOutliner {

	/**
	 * Read by every helper below, so it must be assigned before the outline is built.
	 */
	private StrokeParameters parameters;
	/**
	 * Built eagerly in the constructor; getOutline always hands back this same instance.
	 */
	private final OutlineList outline;
	/**
	 * Compared against the integer depth in subdivideCubic, so a cubic can be halved at most ten
	 * times (1024 pieces) before flattening reports failure.
	 */
	private static final float MAX_DEPTH = 10F;

	/**
	 * Initializes a new instance of the class.
	 *
	 * @param parameters The outlining parameters.
	 */
	public StrokeOutliner(StrokeParameters parameters) {
		// Must precede buildOutline, which reads the parameters through every helper it calls.
		this.parameters = parameters;
		this.outline = buildOutline();
	}

	/**
	 * Initializes the list of outlines and decorations for this instance.
	 */
	private OutlineList buildOutline() {
		// Non-finite input yields an empty list instead of reaching the flattener and stroker; the
		// shape itself must be non-null because its path iterator is requested.
		if (!hasFiniteCoordinates(parameters.getShape())) {
			return new OutlineList();
		}

		// Each path from the conversion is outlined on its own, producing one OutlineResult per
		// non-empty path.
		GraphicsPath2[] splits = GraphicsPath2.fromShape(parameters.getShape()).releaseShape(false);
		OutlineList outlines = new OutlineList();

		for (GraphicsPath2 path : splits) {
			// A path with no segments is skipped, so the list never holds an entry for it.
			if (path.getNativePath().getPathIterator(null).isDone()) {
				continue;
			}

			outlines.add(createOutlineItem(path));
		}

		return outlines;
	}

	private OutlineResult createOutlineItem(GraphicsPath2 path) {
		// This is the PenSettings clone shared by all paths; its custom caps are overwritten
		// below, so the PaintState snapshot is taken first and restored in the finally block, even
		// if stroking throws.
		Pen2 pen = parameters.getPen().getSettings();
		PaintState state = new PaintState(pen);

		try {
			// The square root of the absolute determinant is the average linear scale of the
			// transform; uniform scaling by 2 gives determinant 4, scale 2 and a flattening
			// tolerance of 0.125. A singular transform falls back to 1 to avoid dividing by zero.
			double scale = Math.sqrt(Math.abs(parameters.getTransform().getDeterminant()));
			if (scale == 0) {
				scale = 1d;
			}

			path.flatten((Transform2D) null, (float) (0.25d / scale));

			// The converter runs before the stroker because the caps it returns replace the pen's
			// custom caps, which only apply when the cap code is 255.
			PathResult pathResult = buildStroker(path);
			// 255 marks a custom cap
			if (pen.getStartCap() == 255 && pathResult.getStartCap() != null) {
				pen.setCustomStartCap(pathResult.getStartCap());
			}

			if (pen.getEndCap() == 255 && pathResult.getEndCap() != null) {
				pen.setCustomEndCap(pathResult.getEndCap());
			}

			boolean hasCurves = path.hasCurves();

			// Three separate builders keep the body outline and both caps apart; the stroker
			// decides which sink each piece goes to.
			PathBuilder outlineBuilder = new PathBuilder();
			PathConsumer outlineSink = createSink(outlineBuilder);

			PathBuilder startBuilder = new PathBuilder();
			PathConsumer startSink = createSink(startBuilder);

			PathBuilder endBuilder = new PathBuilder();
			PathConsumer endSink = createSink(endBuilder);

			PathStroker stroker = new PathStroker(
					parameters,
					path,
					hasCurves,
					pathResult,
					startSink,
					endSink,
					outlineSink);

			// Segments flow from the replay into the effect decorator (when one exists), then into
			// the DecorationConsumer, and finally into the stroker and outline sink.
			PathConsumer consumer = applyEffect(path,
					applyPen(path, outlineSink, stroker));

			// Replays in forward order and calls finish on the chain once every segment is sent,
			// so the builders hold complete shapes when read next.
			PathReplayer.emitOutline(pathResult.getPath(), consumer);

			OutlineResult outlines = new OutlineResult();
			outlines.outline = outlineBuilder.getShape();
			outlines.startCap = startBuilder.getShape();
			outlines.endCap = endBuilder.getShape();

			return outlines;

		} finally {
			state.restore(pen);
		}
	}

	/**
	 * Gets the list of outlines and decoration shapes for this instance.
	 */
	public OutlineList getOutline() {
		return outline;
	}

	/**
	 * Creates a consumer that will process a particular path to be outlined
	 */
	private PathConsumer createSink(PathBuilder builder) {
		// Every sink shares the parameters' transform but writes to its own builder.
		return SinkFactory.create(parameters.getTransform(), builder);
	}

	/**
	 * Applies the configured effect to the current consumer.
	 */
	private PathConsumer applyEffect(GraphicsPath2 path, PathConsumer consumer) {
		// A null result means the pen has no effect, and the consumer passes through unchanged.
		DecoratedConsumer decorated = DecorationFactory.decorate(parameters.getPen().getSettings(), path, consumer);
		if (decorated != null) {
			return decorated;
		}
		return consumer;
	}

	/**
	 * Applies the pen pattern to the current outliner.
	 */
	private PathConsumer applyPen(GraphicsPath2 path, PathConsumer consumer, DecorationTarget target) {
		// A single decoration is wrapped in a one-element list so DecorationConsumer always
		// receives a list of parts.
		DecorationResult decoration = PathTransforms.createDecoration(parameters.getPen(), path);
		List<DecorationResult> parts = decoration.isMultiple()
				? decoration.getParts()
				: Collections.singletonList(decoration);

		List<JoinOffset> joins = createJoinShapes();

		return new DecorationConsumer(
				parameters.getPen(),
				parameters.isStrokeClosed(),
				consumer,
				target,
				parts,
				joins);
	}

	private PathResult buildStroker(GraphicsPath2 path) {
		PathConverter converter = new PathConverter(parameters.getPen());
		return converter.convert(path);
	}

	/**
	 * Creates the list of shapes (whose count depends on the number of custom points in the compound array) used for
	 * line joins.
	 */
	private List<JoinOffset> createJoinShapes() {
		Pen2 pen = parameters.getPen().getSettings();
		// The settings width was already raised to at least the minimum width when PenSettings was
		// built.
		float halfWidth = pen.getWidth() / 2F;

		if (PathTransforms.hasValidPoints(pen)) {
			List<JoinOffset> offsets = new ArrayList<>();

			float[] array = pen.getCompoundArray();
			// Entries are read in pairs (0,1), (2,3) and so on, and a trailing odd entry is
			// ignored. With width 10 and array [0, 0.2, 0.8, 1], the pairs give offsets (5, 3) and
			// (3, 5): each is a band edge's distance from the centre line.
			for (int i = 0; i < array.length - 1; i++) {
				if (i % 2 == 0) {
					float first = array[i];
					float second = array[i + 1];

					offsets.add(createLineJoin(
							pen,
							Math.abs(1 * 0.5F - first) * 2 * halfWidth,
							Math.abs(1 * 0.5F - second) * 2 * halfWidth));
				}
			}

			return offsets;
		}

		// Without valid compound points, one join is used with half the width on both sides.
		return Arrays.asList(createLineJoin(pen, halfWidth, halfWidth));
	}

	/**
	 * Creates the line join that is specified in the pen.
	 */
	private JoinOffset createLineJoin(Pen2 pen, float length, float width) {
		JoinOffset join = null;
		// Codes 0 to 3 select miter, bevel, round and miter-clip joins; only the round join needs
		// the pen's transform. Any other code throws.
		switch (pen.getLineJoin()) {
			case 2: {
				AffineTransform matrix = pen.getTransform().toAffineTransform();

				join = new RoundJoin(length, width, matrix);
				break;
			}
			case 1:
				join = new BevelJoin();
				break;
			case 0:
				join = new MiterJoin(pen);
				break;
			case 3:
				join = new MiterClipJoin(pen);
				break;
			default:
				throw new InvalidEnumArgumentException("LineJoin");
		}
		return join;
	}

	/**
	 * Gets a value indicating whether a shape consists of a set of points with finite coordinates.
	 */
	private boolean hasFiniteCoordinates(Shape shape) {
		// Six slots fit the three coordinate pairs of a cubic segment, the largest any segment
		// reports.
		float[] points = new float[6];

		PathIterator iterator = shape.getPathIterator(null);
		while (!iterator.isDone()) {
			switch (iterator.currentSegment(points)) {
				case PathIterator.SEG_MOVETO:
				case PathIterator.SEG_LINETO:
					if (!(isFiniteValue(points[0]) && isFiniteValue(points[1]))) {
						return false;
					}

					break;
				case PathIterator.SEG_QUADTO:
					if (!(isFiniteValue(points[2]) && isFiniteValue(points[3])
							&& isFiniteValue(points[0]) && isFiniteValue(points[1]))) {
						return false;
					}

					break;
				case PathIterator.SEG_CUBICTO:
					if (!(isFiniteValue(points[4]) && isFiniteValue(points[5])
							&& isFiniteValue(points[2]) && isFiniteValue(points[3])
							&& isFiniteValue(points[0]) && isFiniteValue(points[1]))) {
						return false;
					}

					break;
				// Close segments carry no coordinates, so there is nothing to check.
				default:
					// Ignore other segment types.
					break;
			}

			iterator.next();
		}

		return true;
	}

	private boolean isFiniteValue(float value) {
		return !Float.isNaN(value) && !Float.isInfinite(value);
	}

	/**
	 * Rebuilds the path with each point whose type has both low bits set expanded into line
	 * points, using the absolute epsilon. If any cubic fails to flatten, the output becomes four
	 * points at the origin (a move then three lines) and the loop stops. A path without points is
	 * returned as is.
	 */
	private GraphicsPath2 flattenCurves(GraphicsPath2 path, float flattenEpsilon) {
		if (!path.hasPoints()) {
			return path;
		}

		List<FloatPoint> points = new ArrayList<>();
		List<Byte> pointsTypes = new ArrayList<>();

		PathData2 pathData = path.getPathData();
		for (int i = 0; i < pathData.getPoints().length; i++) {
			FloatPoint point = pathData.getPoints()[i];
			byte code = pathData.getTypes()[i];

			if ((code & 3) == 3) {
				if (!flattenSegment(pathData, i, Math.abs(flattenEpsilon), points, pointsTypes)) {
					FloatPoint p = new FloatPoint();

					points.clear();
					pointsTypes.clear();
					points = new ArrayList<FloatPoint>();
					pointsTypes = new ArrayList<Byte>();

					p.setX(0f);
					p.setY(0f);
					points.add(p);
					pointsTypes.add((byte) 0);

					points.add(p);
					pointsTypes.add((byte) 1);
					points.add(p);
					pointsTypes.add((byte) 1);
					points.add(p);
					pointsTypes.add((byte) 1);
					break;
				}

				// Together with the loop increment, this skips the two remaining points of the
				// cubic already consumed.
				i += 2;
			} else {
				points.add(point);
				pointsTypes.add(code);
			}
		}

		byte[] types = new byte[pointsTypes.size()];
		for (int i = 0; i < types.length; i++) {
			types[i] = pointsTypes.get(i);
		}

		return new GraphicsPath2(points.toArray(new FloatPoint[points.size()]), types);
	}

	/**
	 * Reads the start point at i - 1 and the points at i, i + 1 and i + 2. If any is out of range
	 * or the recursion hits its depth limit it returns false and adds nothing; otherwise every
	 * produced point is appended with the line type 1.
	 */
	boolean flattenSegment(
			final PathData2 pathData,
			int i,
			float flattenEpsilon,
			List<FloatPoint> output,
			List<Byte> outTypes) {

		FloatPoint point = new FloatPoint();

		// A cubic segment needs the preceding start point and three more points
		if (i > 0 && i + 2 < pathData.getPoints().length) {
			FloatPoint pA = pathData.getPoints()[i - 1];
			FloatPoint pB = pathData.getPoints()[i];
			FloatPoint pC = pathData.getPoints()[i + 1];
			FloatPoint pD = pathData.getPoints()[i + 2];

			List<FloatPoint> tempPoints = new ArrayList<>();
			boolean success = flattenCubic(
					pA.getX(),
					pA.getY(),
					pB.getX(),
					pB.getY(),
					pC.getX(),
					pC.getY(),
					pD.getX(),
					pD.getY(),
					flattenEpsilon,
					0,
					tempPoints);
			if (!success) {
				return false;
			}

			int count = tempPoints.size();
			if (count > 0) {
				output.add(tempPoints.get(0));
				outTypes.add((byte) 0x1);
			}

			// Add all of the rest of the points
			for (int curPoint = 1; curPoint < count; curPoint++) {
				output.add(tempPoints.get(curPoint));
				outTypes.add((byte) 0x1);
			}
		} else {
			return false;
		}

		return true;
	}

	// Flattens a cubic Bezier curve by recursive subdivision. A point is added once the
	// chord and both control points lie within the epsilon of the start point.
	private boolean flattenCubic(
			float x1,
			float y1,
			float x2,
			float y2,
			float x3,
			float y3,
			float x4,
			float y4,
			float flattenEpsilon,
			int curDepth,
			List<FloatPoint> pts) {
		// The change in x and y from start to end
		float dx = x4 - x1;
		float dy = y4 - y1;

		// The change in x and y from start to control points 1 & 2
		float c1dx = x2 - x1;
		float c1dy = y2 - y1;
		float c2dx = x3 - x1;
		float c2dy = y3 - y1;

		// The change in x and y from control point 2 to end
		float d2d = x4 - x3;
		float d2dy = y4 - y3;

		// Compared against squared lengths, so an epsilon of 0.25 treats chords shorter than 0.5
		// as short.
		float shortLengthEpsilon = flattenEpsilon;

		// Determine the length squared of the line.
		float lineLengthSquared = dx * dx + dy * dy;

		// For a short chord, the end point is accepted only when both control points also lie
		// within the epsilon of the start; otherwise the curve may still bulge, so it is split.
		if (lineLengthSquared < shortLengthEpsilon) {
			// add a point.
			if ((c1dx * c1dx + c1dy * c1dy < shortLengthEpsilon)
					&& (c2dx * c2dx + c2dy * c2dy < shortLengthEpsilon)) {
				return addPoint(x4, y4, pts);
			} else {
				// The line segment is shorter than the shortLengthEpsilon so continue to
				// subdivide.
				return subdivideCubic(x1, y1, x2, y2, x3, y3, x4, y4, flattenEpsilon, curDepth, pts);
			}
		} else {
			// The cross product divided by the chord length is a control point's distance from the
			// chord, so comparing its square against epsilon times the squared length tests
			// whether that distance squared exceeds epsilon without a square root.
			float flattenEpsilonSquared = flattenEpsilon * lineLengthSquared;
			// The dot products measure how far along the chord each control point projects; a
			// negative value means that point lies behind its end of the chord.
			float c1Length = c1dx * dx + c1dy * dy;

			float c1CrossProduct = c1dy * dx - c1dx * dy;

			float c2Length = c2dx * dx + c2dy * dy;

			float c2CrossProduct = c2dy * dx - c2dx * dy;
			float d2length = d2d * dx + d2dy * dy;

			if (c1CrossProduct * c1CrossProduct > flattenEpsilonSquared) {
				return subdivideCubic(x1, y1, x2, y2, x3, y3, x4, y4, flattenEpsilon, curDepth, pts);
			} else if (c2CrossProduct * c2CrossProduct > flattenEpsilonSquared) {
				return subdivideCubic(x1, y1, x2, y2, x3, y3, x4, y4, flattenEpsilon, curDepth, pts);
			} else if (c1Length < 0.0d && c1Length * c1Length > flattenEpsilonSquared) {
				return subdivideCubic(x1, y1, x2, y2, x3, y3, x4, y4, flattenEpsilon, curDepth, pts);
			} else if (d2length < 0.0d && d2length * d2length > flattenEpsilonSquared) {
				return subdivideCubic(x1, y1, x2, y2, x3, y3, x4, y4, flattenEpsilon, curDepth, pts);
			} else if (c1Length < c2Length) {
				return addPoint(x4, y4, pts);
			} else {
				return subdivideCubic(x1, y1, x2, y2, x3, y3, x4, y4, flattenEpsilon, curDepth, pts);
			}
		}
	}

	/**
	 * Always returns true so flattenCubic can return its result directly.
	 */
	private boolean addPoint(float x, float y, List<FloatPoint> pts) {
		pts.add(new FloatPoint(x, y));
		return true;
	}

	private boolean subdivideCubic(
			float x1,
			float y1,
			float x2,
			float y2,
			float x3,
			float y3,
			float x4,
			float y4,
			float flattenEpsilon,
			int curDepth,
			List<FloatPoint> pts) {
		// Failure here propagates through every caller up to flattenSegment.
		if (curDepth >= MAX_DEPTH) {
			return false;
		}

		// De Casteljau subdivision at t = 0.5
		float abx = (x1 + x2) * 0.5f;
		float aby = (y1 + y2) * 0.5f;
		float bcx = (x1 + 2 * x2 + x3) * 0.25f;
		float bcy = (y1 + 2 * y2 + y3) * 0.25f;
		float cdx = (x3 + x4) * 0.5f;
		float cdy = (y3 + y4) * 0.5f;

		float abbcx = ((x1 + 2 * x2 + x3) * 0.25f + (x2 + 2 * x3 + x4) * 0.25f) * 0.5f;
		float abbcy = ((y1 + 2 * y2 + y3) * 0.25f + (y2 + 2 * y3 + y4) * 0.25f) * 0.5f;
		float bccdx = (x2 + 2 * x3 + x4) * 0.25f;
		float bccdy = (y2 + 2 * y3 + y4) * 0.25f;

		// The left half runs first so points are appended in order along the curve.
		if (!flattenCubic(x1, y1, abx, aby, bcx, bcy, abbcx, abbcy, flattenEpsilon, curDepth + 1, pts)) {
			return false;
		}

		if (!flattenCubic(abbcx, abbcy, bccdx, bccdy, cdx, cdy, x4, y4, flattenEpsilon, curDepth + 1, pts)) {
			return false;
		}

		return true;
	}
}
