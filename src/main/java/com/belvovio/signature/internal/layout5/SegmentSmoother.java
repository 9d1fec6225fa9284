/*
 * Runs a SegmentSolver over one outline given as packed longs and returns a new outline in the
 * same packed form, or null when the solver yields no outline. Each input long is split into two
 * floats, and the outline's direction decides the sign of the step. The step is then capped by the
 * outline's bounds. The result is reversed back when the input was reversed and, when it has as
 * many points as the input, rotated to start near the input's start.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.layout5.internal.DirectionChecker;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.NodeList2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.PathList;
import com.belvovio.signature.internal.document.layout.internal.SegmentBounds;
import com.belvovio.signature.internal.document.layout.internal.SegmentMetrics;
import com.belvovio.signature.internal.document.layout.internal.SegmentPoint;
import com.belvovio.signature.internal.document.layout.internal.SegmentSolver;

final class SegmentSmoother implements LongArrayFilter {
	private SegmentSolver solver = new SegmentSolver();

	public SegmentSmoother() {
		this.solver.setEpsilon(5.0D);
	}

	@Override
	public final long[] resample(long[] points, float step, boolean shrinkToSingle) {
		PathList path = buildPath(points);
		PathList result = new PathList(1);
		boolean reversed = !DirectionChecker.isForward(path.get(0));
		// Forward outlines are solved with -step, reversed ones with +step.
		float direction = reversed ? 1.0F : -1.0F;
		this.solver.prepare(path, 2, 0);
		step = clampStep(path, step);
		if (shrinkToSingle) {
			// In shrink mode the step drops by 2 on each try until exactly one outline comes back
			// or the step is no longer positive, so a step of 7 tries 7, 5, 3 and 1.
			while (result.getCount() != 1 && step > 0.0F) {
				this.solver.solve(result, step * direction);
				step -= 2.0F;
			}
		} else {
			this.solver.solve(result, step * direction);
		}

		if (result.getCount() == 0) {
			return null;
		} else {
			NodeList2 outline = result.get(0);
			if (reversed) {
				// A reversed input gets its result reversed too.
				outline.reverse();
			}

			long[] packed = new long[outline.getCount()];

			for (int index = 0; index < outline.getCount(); ++index) {
				// Each point is packed back from its value and index fields.
				packed[index] = FloatBits.packFloats(((SegmentPoint) outline.get(index)).value, ((SegmentPoint) outline.get(index)).index);
			}

			// Rotation is applied only when the point counts match.
			if (points.length == packed.length) {
				packed = rotateToFit(packed, points, step);
			}

			this.solver.clear();
			return packed;
		}
	}

	private static PathList buildPath(long[] points) {
		NodeList2 outline = new NodeList2(points.length);

		for (int index = 0; index < points.length; ++index) {
			long point = points[index];
			// The low 32 bits become the first float through intBitsToFloat; the second float
			// comes from FloatBits.upperBits.
			outline.add(new SegmentPoint(Float.intBitsToFloat((int) point), FloatBits.upperBits(points[index])));
		}

		PathList path = new PathList(1);
		path.add(outline);
		return path;
	}

	private static float clampStep(PathList path, float step) {
		SegmentBounds bounds = SegmentMetrics.measure(path);
		float width = bounds.maxX - bounds.minX;
		float height = bounds.maxY - bounds.minY;
		// The cap is half the smaller side of the bounding box, so a 10 by 4 outline limits any
		// step to 2.
		float limit = Math.min(height, width) / 2.0F;
		if (step > limit) {
			step = limit;
		}

		return step;
	}

	// Rotates the result so that it starts at the point nearest to the offset start of the source.
	private static long[] rotateToFit(long[] result, long[] source, float step) {
		long last = source[source.length - 1];
		// This reads source[1], so the source needs at least two points. The reference is the
		// first value that ObjectUtil.interpolate returns for the last, first and second source
		// points and the step.
		long start = ObjectUtil.interpolate(last, source[0], source[1], step)[0];
		int nearest = findNearestIndex(result, start);
		long[] rotated = rotateArray(result, nearest);
		return rotated;
	}

	private static long[] rotateArray(long[] values, int start) {
		long[] rotated = new long[values.length];
		int target = 0;

		int source;
		// Copies from start to the end, then the part before start, so [a, b, c, d] with start 2
		// becomes [c, d, a, b].
		for (source = start; source < values.length; ++target) {
			rotated[target] = values[source];
			++source;
		}

		source = 0;

		while (source < start) {
			rotated[target] = values[source];
			++source;
			++target;
		}

		return rotated;
	}

	private static int findNearestIndex(long[] values, long point) {
		double best = Double.MAX_VALUE;
		int bestIndex = 0;

		for (int index = 0; index < values.length; ++index) {
			double distance = ObjectUtil.distance(values[index], point);
			// The strict comparison keeps the earliest index on ties, and an empty array gives 0.
			if (best > distance) {
				best = distance;
				bestIndex = index;
			}
		}

		return bestIndex;
	}
}
