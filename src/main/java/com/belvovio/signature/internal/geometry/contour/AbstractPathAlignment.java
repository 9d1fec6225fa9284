/*
 * Builds the two offset edges, upper and lower, around quadratic and cubic path segments, using
 * only the per-direction offsets that each subclass supplies through getOffsetAt. Tangent
 * directions at a segment's ends, and at the cubic's midpoint, are passed to getOffsetAt. The
 * left/top parts of the result shift points onto the upper edge, and the right/bottom parts shift
 * them onto the lower edge. Segments whose tangents collapse, or whose fitted control points come
 * out non-finite, are replaced by a straight offset line from writeLinePoints.
 */
package com.belvovio.signature.internal.geometry.contour;

import com.belvovio.signature.internal.c.a.s.internal.path.CurveFlattener;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.outline.BoundingBox;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.outline.SegmentData;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.outline.SegmentRecord;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.outline.SegmentType;

import java.util.List;

public abstract class AbstractPathAlignment implements Contour {
	@Override
	public boolean isClosed() {
		// CompoundAlignment overrides this to report closed.
		return false;
	}

	@Override
	public List<Contour> getChildren() {
		// Leaf alignments hold no child list, so this always throws.
		throw new UnsupportedOperationException("Not composite PathAlignment does not support CompoundAlignments");
	}

	@Override
	public boolean isMirrored() {
		return false;
	}

	@Override
	public BoundingBox getOffsetOpposite(float dx, float dy) {
		// Starts from the forward offset and lets BoundingBox.transpose rearrange it in place;
		// InterpolatedAlignment and ScaledAlignment override this.
		BoundingBox offset = getOffsetAt(dx, dy);
		offset.transpose();
		return offset;
	}

	@Override
	public SegmentData getCurveSegment(final float[] pts, final int startAt) {
		// quadratic segment: start point, control point, end point
		final float p1x = pts[startAt + 0], p1y = pts[startAt + 1];
		final float in2x = pts[startAt + 2], in2y = pts[startAt + 3];
		final float p2x = pts[startAt + 4], p2y = pts[startAt + 5];

		// The start tangent runs from the start point to the control point, and the end tangent
		// from the control point to the end point.
		final float in1dx = in2x - p1x;
		final float in1dy = in2y - p1y;
		final float out2dx = p2x - in2x;
		final float out2dy = p2y - in2y;

		final BoundingBox in1 = getOffsetAt(in1dx, in1dy);
		final BoundingBox out2 = getOffsetAt(out2dx, out2dy);

		final float[] upper = new float[6];
		final float[] lower = new float[6];

		// Only the endpoints are known at this point; indices 2 and 3 of each array are left for
		// the control point fitted below.
		upper[0] = p1x + in1.left;
		upper[1] = p1y + in1.top;
		upper[4] = p2x + out2.left;
		upper[5] = p2y + out2.top;

		lower[0] = p1x + in1.right;
		lower[1] = p1y + in1.bottom;
		lower[4] = p2x + out2.right;
		lower[5] = p2y + out2.bottom;

		// The offset tangent lines through the upper endpoints go to CurveFlattener, whose result
		// is read back from upper at index 2; a non-finite value there counts as failure.
		CurveFlattener.computeControlPoints(
				upper[0], upper[1],
				upper[0] + in1dx, upper[1] + in1dy,
				upper[4], upper[5],
				upper[4] - out2dx, upper[5] - out2dy,
				upper,
				2);

		float out1ux = upper[2];
		float out1uy = upper[3];
		// NaN also fails isFinite, so both overflowing and undefined results fall through to a
		// second attempt on the lower edge.
		if (!isFinite(out1ux) || !isFinite(out1uy)) {
			CurveFlattener.computeControlPoints(
					lower[0], lower[1],
					lower[0] + in1dx, lower[1] + in1dy,
					lower[4], lower[5],
					lower[4] - out2dx, lower[5] - out2dy,
					lower,
					2);

			float out1lx = lower[2];
			float out1ly = lower[3];
			if (!isFinite(out1lx) || !isFinite(out1ly)) {
				// Neither edge gave a usable control point, so the segment becomes a straight
				// offset line; only indices 0 to 3 of the six-slot arrays are filled.
				writeLinePoints(p1x, p1y, p2x, p2y, upper, lower);
				return new SegmentData(SegmentType.LINE, upper, lower);
			} else {
				// The upper control point is the lower one reflected through the original control
				// point, e.g. control (5,5) and lower (6,4) give upper (4,6).
				upper[2] = 2f * in2x - out1lx;
				upper[3] = 2f * in2y - out1ly;

				return new SegmentData(SegmentType.QUAD, upper, lower);
			}
		} else {
			// Same reflection as the branch above, here from the upper control point to the lower
			// one.
			lower[2] = 2f * in2x - out1ux;
			lower[3] = 2f * in2y - out1uy;

			return new SegmentData(SegmentType.QUAD, upper, lower);
		}
	}

	@Override
	public SegmentRecord getCurveBounds(final float[] pts, final int startAt) {
		// cubic segment: start point, two control points, end point
		final float p1x = pts[startAt + 0], p1y = pts[startAt + 1];
		final float in2x = pts[startAt + 2], in2y = pts[startAt + 3];
		final float out2x = pts[startAt + 4], out2y = pts[startAt + 5];
		final float p3x = pts[startAt + 6], p3y = pts[startAt + 7];

		float in1dx = in2x - p1x;
		float in1dy = in2y - p1y;
		float out2dx = p3x - out2x;
		float out2dy = p3y - out2y;

		float[] upper = new float[8];
		float[] lower = new float[8];

		// A control point within six ulps of its endpoint gives no usable tangent at that end.
		boolean startTrivial = nearlyEqual(p1x, p1y, in2x, in2y, 6 * Math.ulp(in2y));
		boolean endTrivial = nearlyEqual(out2x, out2y, p3x, p3y, 6 * Math.ulp(p3y));
		if (startTrivial && endTrivial) {
			writeLinePoints(p1x, p1y, p3x, p3y, upper, lower);
			return new SegmentRecord(SegmentType.LINE, upper, lower);
		}

		// With one degenerate end, that end's tangent is aimed at the other control point instead.
		if (startTrivial) {
			in1dx = out2x - p1x;
			in1dy = out2y - p1y;
		} else if (endTrivial) {
			out2dx = p3x - in2x;
			out2dy = p3y - in2y;
		}

		float dot = in1dx * out2dx + in1dy * out2dy;
		float invrsq = dot * dot;

		float in = in1dx * in1dx + in1dy * in1dy;
		float out = out2dx * out2dx + out2dy * out2dy;

		// By Cauchy–Schwarz, dot squared equals in times out only for collinear tangents. In that
		// case the cross product in pdd would be zero, so a line is used instead.
		boolean parallel = CurveFlattener.withinTolerance(invrsq, in * out, 4 * Math.ulp(invrsq));
		if (parallel) {
			writeLinePoints(p1x, p1y, p3x, p3y, upper, lower);
			return new SegmentRecord(SegmentType.LINE, upper, lower);
		}

		// Point on the source cubic at t = 0.5, which is (p1 + 3·in2 + 3·out2 + p3) / 8. din2 is
		// proportional to the derivative there and gives the midpoint's offset direction.
		float outx = (p1x + 3f * (in2x + out2x) + p3x) / 8f;
		float outy = (p1y + 3f * (in2y + out2y) + p3y) / 8f;
		float din2dx = out2x + p3x - p1x - in2x;
		float din2dy = out2y + p3y - p1y - in2y;

		BoundingBox in1upr = getOffsetAt(in1dx, in1dy);
		BoundingBox in2upr = getOffsetAt(din2dx, din2dy);
		BoundingBox out2upr = getOffsetAt(out2dx, out2dy);

		float apx = p1x + in1upr.left;
		float apy = p1y + in1upr.top;
		float cpx = outx + in2upr.left;
		float cpy = outy + in2upr.top;
		float epx = p3x + out2upr.left;
		float epy = p3y + out2upr.top;

		// The offset cubic keeps the source end tangents, so its controls are ap + t0·in1 and ep +
		// t1·out2. Making it pass through cp at t = 0.5 gives t0·in1 + t1·out2 = (4/3)(2cp − ap −
		// ep), which is solved by Cramer's rule. pdd holds 4/3 over the cross product.
		float pdd = 4 / (3 * (in1dx * out2dy - in1dy * out2dx));
		float dx = 2 * cpx - apx - epx;
		float dy = 2 * cpy - apy - epy;
		float t0 = pdd * (out2dy * dx - out2dx * dy);
		float t1 = pdd * (in1dx * dy - in1dy * dx);

		float t0x = t0 * in1dx, t0y = t0 * in1dy;
		float t1x = t1 * out2dx, t1y = t1 * out2dy;

		float p0x = apx + t0x, p0y = apy + t0y;
		float c1x = epx + t1x, c1y = epy + t1y;

		upper[0] = apx;
		upper[1] = apy;
		upper[2] = p0x;
		upper[3] = p0y;
		upper[4] = c1x;
		upper[5] = c1y;
		upper[6] = epx;
		upper[7] = epy;

		// The lower edge repeats the same fit with the right/bottom offsets; the tangents and pdd
		// do not change, so they are reused.
		apx = p1x + in1upr.right;
		apy = p1y + in1upr.bottom;
		cpx = outx + in2upr.right;
		cpy = outy + in2upr.bottom;
		epx = p3x + out2upr.right;
		epy = p3y + out2upr.bottom;

		dx = 2 * cpx - apx - epx;
		dy = 2 * cpy - apy - epy;

		t0 = pdd * (out2dy * dx - out2dx * dy);
		t1 = pdd * (in1dx * dy - in1dy * dx);

		t0x = t0 * in1dx;
		t0y = t0 * in1dy;
		t1x = t1 * out2dx;
		t1y = t1 * out2dy;

		p0x = apx + t0x;
		p0y = apy + t0y;
		c1x = epx + t1x;
		c1y = epy + t1y;

		lower[0] = apx;
		lower[1] = apy;
		lower[2] = p0x;
		lower[3] = p0y;
		lower[4] = c1x;
		lower[5] = c1y;
		lower[6] = epx;
		lower[7] = epy;

		return new SegmentRecord(SegmentType.CURVE, upper, lower);
	}

	/**
	 * One offset, taken from the chord direction, shifts both endpoints, so each edge stays
	 * parallel to the chord.
	 */
	private void writeLinePoints(float p1x, float p1y, float p2x, float p2y, float[] upper, float[] lower) {
		float dx = p2x - p1x;
		float dy = p2y - p1y;

		BoundingBox out1 = getOffsetAt(dx, dy);

		upper[0] = p1x + out1.left;
		upper[1] = p1y + out1.top;
		upper[2] = p2x + out1.left;
		upper[3] = p2y + out1.top;

		lower[0] = p1x + out1.right;
		lower[1] = p1y + out1.bottom;
		lower[2] = p2x + out1.right;
		lower[3] = p2y + out1.bottom;
	}

	private static boolean isFinite(float value) {
		// NaN compares false on both sides, so it counts as not finite.
		return Float.NEGATIVE_INFINITY < value && value < Float.POSITIVE_INFINITY;
	}

	private static boolean nearlyEqual(float ax, float ay, float bx, float by, float eps) {
		assert eps > 0 : "" ;
		return CurveFlattener.withinTolerance(ax, bx, eps) &&
				CurveFlattener.withinTolerance(ay, by, eps);
	}
}
