/*
 * Cuts an incoming path into dashes and forwards only the visible pieces to the wrapped sink.
 * Lines are cut by walking distance along their unit direction. Quadratic and cubic curves go
 * through the nested CurveFlattener, which turns the length left in the current dash into a curve
 * parameter, and are then split there with GeometryMath.subdivideAt. The fields index, drawing and
 * remaining track the position in the cyclic dash array across segments, and each moveTo resets
 * them to the phase worked out in the constructor. A moveTo reaches the sink only just before the
 * first visible piece after a subpath start or a gap.
 */
package com.belvovio.signature.internal.metafile.dashing;

import com.belvovio.signature.internal.c.a.b.internal.geometry4.GeometryMath;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.PathSink;

public class DashStroker implements PathSink
{

	static final int STROKE_ARG_COUNT = 4;
	/**
	 * Float counts here include the start point pair; emitSegment finds a piece's end point
	 * numPts-4 floats past its offset.
	 */
	private static final int LINE_ARG_COUNT = 4;
	private static final int QUAD_ARG_COUNT = 6;
	private static final int CUBIC_ARG_COUNT = 8;
	/**
	 * A curve piece whose control-polygon length exceeds its chord by less than this counts as
	 * flat and is not split further.
	 */
	static final float MIN_SEGMENT_LENGTH = 0.01f;
	/**
	 * One sixteenth of the curve parameter: a piece at subdivision depth d spans 2^(4-d) steps, so
	 * depth 4 spans 0.0625 and depth 0 spans all of 0..1.
	 */
	static final float ANGLE_STEP = 0.0625f;

	private PathSink sink;
	/**
	 * Alternating visible and hidden lengths, starting with a visible one; index 0 is read, so it
	 * needs at least one entry.
	 */
	private float[] dashes;
	private int dashCount;
	/**
	 * Length already used in dash initialIndex at every subpath start.
	 */
	private float phaseOffset;

	private boolean initialOn;
	private int initialIndex;
	private boolean startPending;
	/**
	 * True while the sink still needs a moveTo before the next visible piece.
	 */
	private boolean moveDeferred;

	// state variables that should be restored on moveTo
	private int index;
	private boolean drawing;
	/**
	 * Length already used in dashes[index].
	 */
	private float remaining;
	// starting point for the current subpath
	private float startX;
	private float startY;
	// current point
	private float curX;
	private float curY;
	/**
	 * After a split, the left half sits in the first numPts floats and the right half in the next
	 * numPts; 16 floats fit both halves of a cubic.
	 */
	private final float[] buffer;
	private final CurveFlattener flattener = new CurveFlattener();

	/**
	 * Skips the whole dashes covered by the phase and keeps the leftover as length used in the
	 * landing dash. Example: dashes {3, 2} and phase 4 skip the 3-long dash and land in the gap at
	 * index 1, hidden, with 1 used. A negative phase throws.
	 */
	public DashStroker(float phase, float[] dashes, PathSink sink)
	{
		this.sink = sink;
		this.buffer = new float[4 * STROKE_ARG_COUNT];

		float phaseLeft = phase;
		if (phaseLeft < 0)
		{
			throw new IllegalArgumentException("phase < 0 !");
		}
		this.dashes = dashes;
		this.dashCount = this.dashes.length;
		int idx = 0;
		drawing = true;
		// With >= a phase that ends exactly on a boundary starts the next dash with nothing used.
		while (phaseLeft >= this.dashes[idx])
		{
			phaseLeft -= this.dashes[idx];
			idx = (idx + 1) % this.dashCount;
			updateSideState(idx);
		}
		remaining = phaseLeft;
		phaseOffset = phaseLeft;
		initialOn = drawing;
		initialIndex = idx;
		startPending = true;
		moveDeferred = false;
	}

	/**
	 * Nothing goes to the sink here; emitSegment sends the move with the first visible piece, so a
	 * subpath that starts in a gap or stays hidden sends no stray moveTo.
	 */
	public void moveTo(float x0, float y0)
	{
		moveDeferred = true;
		index = initialIndex;
		drawing = initialOn;
		remaining = phaseOffset;
		startX = curX = x0;
		startY = curY = y0;
		startPending = true;
	}

	/**
	 * Emits one piece per dash boundary crossed, then the rest up to (x1, y1). Example: dashes {3,
	 * 2}, nothing used, line from (0,0) to (7,0): pieces end at 3 (drawn), 5 (hidden) and 7 (drawn
	 * after a moveTo to (5,0)), leaving index 0 with 2 used.
	 */
	public void lineTo2(float x1, float y1)
	{
		float dx = x1 - curX;
		float dy = y1 - curY;
		float len = dx * dx + dy * dy;
		// A zero, infinite or NaN squared length emits nothing and leaves the current point where
		// it was.
		if (len == 0 || Float.isInfinite(len) || Float.isNaN(len))
		{
			return;
		}
		len = (float) Math.sqrt(len);
		float ux = dx / len;
		float uy = dy / len;
		float[] buf = buffer;
		float[] dashArr = dashes;
		float leftInThisDash;
		// emitSegment moves curX and curY to each cut, so every cut is measured from the previous
		// one.
		while ((leftInThisDash = dashArr[index] - remaining) < len)
		{
			float dashx = dashArr[index] * ux;
			float dashy = dashArr[index] * uy;
			if (remaining == 0)
			{
				buf[0] = curX + dashx;
				buf[1] = curY + dashy;
			}
			else
			{
				// r times the dash vector is leftInThisDash along the unit direction, so the cut
				// lands where the current dash ends.
				float r = leftInThisDash / dashArr[index];
				buf[0] = curX + r * dashx;
				buf[1] = curY + r * dashy;
			}
			emitSegment(buf, 0, LINE_ARG_COUNT);
			len -= leftInThisDash;
			index = (index + 1) % dashCount;
			updateSideState(index);
			remaining = 0;
		}
		buf[0] = x1;
		buf[1] = y1;
		emitSegment(buf, 0, LINE_ARG_COUNT);
		remaining += len;
		// A line ending exactly on a boundary moves to the next dash now, so the next segment does
		// not begin with a zero-length piece.
		if (len == leftInThisDash)
		{
			remaining = 0;
			index = (index + 1) % dashCount;
			updateSideState(index);
		}
	}

	/**
	 * Packs the current point and the control points into the buffer so flushCurve can cut the
	 * quadratic at dash boundaries.
	 */
	public void quadTo2(float xc0, float yc0, float x1, float y1)
	{
		float[] buf = buffer;
		buf[0] = curX;
		buf[1] = curY;
		buf[2] = xc0;
		buf[3] = yc0;
		buf[4] = x1;
		buf[5] = y1;
		flushCurve(QUAD_ARG_COUNT);
	}

	public void curveTo2(float xc0, float yc0, float xc1, float yc1, float x1, float y1)
	{
		float[] buf = buffer;
		buf[0] = curX;
		buf[1] = curY;
		buf[2] = xc0;
		buf[3] = yc0;
		buf[4] = xc1;
		buf[5] = yc1;
		buf[6] = x1;
		buf[7] = y1;
		flushCurve(CUBIC_ARG_COUNT);
	}

	/**
	 * Draws back to the subpath start and restarts the pattern there; no close reaches the sink,
	 * so a dashed outline is made of open pieces.
	 */
	public void closePath2()
	{
		lineTo2(startX, startY);
		moveTo(startX, startY);
	}

	public void finish3()
	{
		sink.finish3();
	}

	/**
	 * Index 0 always starts a visible dash and any other index flips visibility, so with an
	 * even-length array even indexes draw and odd ones are gaps.
	 */
	private void updateSideState(int idx)
	{
		if (idx == 0)
		{
			drawing = true;
		}
		else
		{
			drawing = !drawing;
		}
	}

	/**
	 * Visible pieces get the pending moveTo to the current point first; hidden ones only flag that
	 * the next visible piece needs one. Either way the current point moves to the piece's end.
	 */
	private void emitSegment(float[] points, int off, int numPts)
	{
		float endX = points[off + numPts - 4];
		float endY = points[off + numPts - 3];
		if (drawing)
		{
			if (moveDeferred)
			{
				emitMoveTo(curX, curY);
				moveDeferred = false;
			}
			emitPoints(points, off, numPts);
		}
		else
		{
			startPending = false;
			moveDeferred = true;
		}
		curX = endX;
		curY = endY;
	}

	/**
	 * Asks the flattener where the current dash ends, cuts the not-yet-emitted rest of the curve
	 * there, emits the left part and repeats on the right part until the curve ends inside a dash.
	 */
	private void flushCurve(int numPts)
	{
		if (isDegenerate(buffer, numPts))
		{
			return;
		}
		flattener.start(buffer, numPts);
		int emittedPart = 0;
		float t;
		float lastT = 0.0F;
		float leftInThisDash;
		while ((t = flattener.advance(leftInThisDash = dashes[index] - remaining)) < 1.0F)
		{
			// A t of 0 means the dash ends at the curve's start, so nothing is cut and only the
			// pattern advances.
			if (t != 0)
			{
				// t is measured on the whole curve, but the split works on the rest after lastT;
				// e.g. lastT 0.25 and t 0.5 give r = 0.25 / 0.75 = 1/3.
				float r = (t - lastT) / (1.0f - lastT);
				// The emit skips the left half's start point, and the next split reads the right
				// half from offset numPts.
				GeometryMath.subdivideAt(r, buffer, emittedPart, buffer, 0, buffer, numPts, numPts);
				lastT = t;
				emitSegment(buffer, 2, numPts);
				emittedPart = numPts;
			}
			index = (index + 1) % dashCount;
			updateSideState(index);
			remaining = 0.0F;
		}
		emitSegment(buffer, emittedPart + 2, numPts);
		// getLastParam now holds the curve length used in the current dash, added to what that
		// dash had used before.
		remaining += flattener.getLastParam();
		if (remaining >= dashes[index])
		{
			remaining = 0;
			index = (index + 1) % dashCount;
			updateSideState(index);
		}
		flattener.finish();
	}

	/**
	 * True only when each coordinate equals the one two slots earlier, meaning all points
	 * coincide; such a curve emits nothing.
	 */
	private static boolean isDegenerate(float[] points, int numPts)
	{
		for (int i = 2; i < numPts; i++)
		{
			if (points[i] != points[i - 2])
			{
				return false;
			}
		}
		return true;
	}

	private void emitMoveTo(float x, float y)
	{

		this.sink.moveTo(x, y);
	}

	/**
	 * type is the piece's float count with its start point, so 4, 6 and 8 pick line, quadratic and
	 * cubic; any other count emits nothing.
	 */
	private void emitPoints(float[] coords, int off, int type)
	{
		switch (type)
		{
			case STROKE_ARG_COUNT:
				sink.lineTo2(coords[off], coords[off + 1]);
				break;
			case QUAD_ARG_COUNT:
				sink.quadTo2(coords[off + 0], coords[off + 1], coords[off + 2], coords[off + 3]);
				break;
			case CUBIC_ARG_COUNT:
				sink.curveTo2(coords[off + 0], coords[off + 1], coords[off + 2], coords[off + 3], coords[off + 4], coords[off + 5]);
				break;
		}
	}

	// Subdivides a quadratic or cubic curve and maps lengths along it to curve parameters.
	static final class CurveFlattener
	{
		private static enum Side
		{
			LEFT, RIGHT
		}

		private int pointCount;
		/**
		 * Subdivision stack for depths 0 to 4; after a split a row keeps the right half and the
		 * next row gets the left half.
		 */
		private final float[][] levels;
		private final Side[] sides;
		/**
		 * tStart and length are the parameter and cumulative length at the end of the current flat
		 * piece; segStart and segLengthStart are those at its start.
		 */
		private float tStart;
		private float length;
		private float segStart;
		private float segLengthStart;
		private float distance;
		private int depth;
		private boolean done;
		private final float[] segLengths = new float[CUBIC_ARG_COUNT / 2 - 1];
		/**
		 * -1 until checkFlatness runs on the current piece, then 1 for even legs and 0 otherwise.
		 */
		private int cachedStatus = -1;
		private final float[] roots = new float[4];
		/**
		 * A negative coeffs[2] marks that the current piece's cubic is not yet built.
		 */
		private final float[] coeffs = {0, 0, -1, 0};
		private float lastParam;

		CurveFlattener()
		{
			this.levels = new float[5][8];
			this.sides = new Side[4];
			this.tStart = Float.MAX_VALUE;
			this.length = Float.MAX_VALUE;
			this.distance = Float.MIN_VALUE;
			this.depth = Integer.MIN_VALUE;
			this.lastParam = Float.MAX_VALUE;
			this.done = true;
		}

		void finish()
		{
		}

		/**
		 * Copies eight floats whatever the count, then walks down to the first flat piece; if the
		 * whole curve is flat at depth 0 there is no next piece, so done is set at once.
		 */
		void start(float[] points, int numPts)
		{
			System.arraycopy(points, 0, levels[0], 0, CUBIC_ARG_COUNT);

			pointCount = numPts;
			depth = 0;
			segStart = 0;
			segLengthStart = 0;
			tStart = 0;
			length = 0;
			splitSegment();
			distance = 0;
			if (depth > 0)
			{
				sides[0] = Side.LEFT;
				done = false;
			}
			else
			{
				sides[0] = Side.RIGHT;
				done = true;
			}
			lastParam = 0;
		}

		/**
		 * Treats the current piece as evenly parameterized when its control-polygon legs have
		 * about equal lengths, within scale times the later leg; the answer is cached until
		 * splitSegment moves on.
		 */
		private boolean checkFlatness(float scale)
		{
			if (cachedStatus == -1)
			{
				{
					float l0 = segLengths[0];
					float l1 = segLengths[1];
					if (!GeometryMath.within(l0, l1, scale * l1))
					{
						cachedStatus = 0;
						return false;
					}
					if (pointCount == CUBIC_ARG_COUNT)
					{
						float l2 = segLengths[2];
						if (!GeometryMath.within(l1, l2, scale * l2)
								|| !GeometryMath.within(l0, l2, scale * l2))
						{
							cachedStatus = 0;
							return false;
						}
					}
				}
				cachedStatus = 1;
				return true;
			}
			return cachedStatus == 1;
		}

		/**
		 * Returns the parameter lying leftInThisDash further along the curve than the last call,
		 * or 1 when the curve ends first, with lastParam then holding the length left after the
		 * last cut.
		 */
		float advance(float leftInThisDash)
		{
			float target = distance + leftInThisDash;
			while (length < target)
			{
				if (done)
				{
					lastParam = length - distance;
					return 1.0f;
				}
				descend();
			}
			distance = target;
			float segLen = length - segLengthStart;
			// e.g. a piece from length 10 to 14 and target 11 give p = 0.25.
			float p = (target - segLengthStart) / segLen;
			// For uneven legs, a cubic in u blends the cumulative leg lengths 0, l0, l0+l1,
			// l0+l1+l2 as a Bezier; solving it for p times the total finds the u whose polygon
			// length matches. A quadratic uses three values the same way.
			if (!checkFlatness(0.05f))
			{
				if (coeffs[2] < 0)
				{
					float l0 = segLengths[0];
					float l01 = l0 + segLengths[1];
					if (pointCount == CUBIC_ARG_COUNT)
					{
						float l012 = l01 + segLengths[2];
						coeffs[0] = 3 * (l0 - l01) + l012;
						coeffs[1] = 3 * (l01 - 2 * l0);
						coeffs[2] = 3 * l0;
						coeffs[3] = -l012;
					}
					else if (pointCount == QUAD_ARG_COUNT)
					{
						coeffs[0] = 0;
						coeffs[1] = l01 - 2 * l0;
						coeffs[2] = 2 * l0;
						coeffs[3] = -l01;
					}
				}
				int num = GeometryMath.cubicRootsInRange(coeffs[0], coeffs[1], coeffs[2], p * coeffs[3], roots, 0, 0.0F, 1.0F);
				// Only a single root in 0..1 replaces p; otherwise the linear estimate stays.
				if (num == 1)
				{
					if (!Float.isNaN(roots[0]))
					{
						p = roots[0];
					}
				}
			}
			float result = p * (tStart - segStart) + segStart;
			if (result >= 1.0f)
			{
				result = 1;
				done = true;
			}
			lastParam = leftInThisDash;
			return result;
		}

		float getLastParam()
		{
			return lastParam;
		}

		/**
		 * Climbs past levels whose right half is done, setting done on reaching the root;
		 * otherwise copies the right half kept one level up and splits it until flat.
		 */
		private void descend()
		{
			int d = depth;
			Side[] sds = sides;
			while (sds[d - 1] == Side.RIGHT)
			{
				d--;
				if (d == 0)
				{
					depth = 0;
					done = true;
					return;
				}
			}
			sds[d - 1] = Side.RIGHT;
			System.arraycopy(levels[d - 1], 0, levels[d], 0, CUBIC_ARG_COUNT);
			depth = d;
			splitSegment();
		}

		/**
		 * Accepts a flat piece by recording its start and adding its parameter span and length;
		 * otherwise halves it, keeps the right half in place and tries the left half one level
		 * deeper.
		 */
		private void splitSegment()
		{
			float len = estimateLength();
			if (len >= 0)
			{
				segStart = tStart;
				segLengthStart = length;
				// e.g. depth 2 adds 4 * 0.0625 = 0.25.
				tStart += (0x1 << (4 - depth)) * ANGLE_STEP;
				length += len;
				coeffs[2] = -1;
				cachedStatus = -1;
			}
			else
			{
				GeometryMath.subdivide(levels[depth], 0, levels[depth + 1], 0, levels[depth], 0, this.pointCount);
				sides[depth] = Side.LEFT;
				depth++;
				splitSegment();
			}
		}

		/**
		 * Returns the mean of control-polygon length and chord, or -1 to ask for a split when they
		 * differ by MIN_SEGMENT_LENGTH or more; depth 4 always accepts, so a curve has at most 16
		 * pieces.
		 */
		private float estimateLength()
		{
			float[] polyLevel = levels[depth];

			float cumulativeLength = 0.0f;
			float x0 = polyLevel[0];
			float y0 = polyLevel[1];
			for (int i = 2; i < pointCount; i += 2)
			{
				float x1 = polyLevel[i];
				float y1 = polyLevel[i + 1];
				float len = GeometryMath.distance(x0, y0, x1, y1);
				cumulativeLength += len;
				segLengths[i / 2 - 1] = len;
				x0 = x1;
				y0 = y1;
			}
			float len = GeometryMath.distance(polyLevel[0], polyLevel[1], polyLevel[pointCount - 2], polyLevel[pointCount - 1]);
			if (!(cumulativeLength - len < MIN_SEGMENT_LENGTH) && (depth != 4))
			{
				return -1.0f;
			}
			return (cumulativeLength + len) / 2.0f;
		}
	}
}
