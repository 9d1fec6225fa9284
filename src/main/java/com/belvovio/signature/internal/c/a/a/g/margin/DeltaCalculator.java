/*
 * Gives start and end direction vectors for a line, quadratic or cubic segment that begins at a
 * given point, returned as {startDx, startDy, endDx, endDy}. Zero-length control legs are replaced
 * by chords to farther points, so a usable direction is found where one exists.
 */
package com.belvovio.signature.internal.c.a.a.g.margin;

public class DeltaCalculator {
	public float[] computeDeltas(float startX, float startY, float endX, float endY) {
		float v1x = endX - startX;
		float v1y = endY - startY;
		// A zero-length line gets direction (1, 0), so this overload never returns an all-zero
		// start vector.
		if (v1x == 0 && v1y == 0)
			v1x = 1;
		return new float[] { v1x, v1y, v1x, v1y };
	}

	public float[] computeDeltas(float startX, float startY, float segmentEnd1x, float segmentEnd1y, float segmentEnd2x,
			float segmentEnd2y) {
		// Only the first six entries are filled; the rest of the array is unused.
		float[] coords = new float[16]; // 8 points by 2 coords
		coords[0] = startX;
		coords[1] = startY;
		coords[2] = segmentEnd1x;
		coords[3] = segmentEnd1y;
		coords[4] = segmentEnd2x;
		coords[5] = segmentEnd2y;

		float v1x = coords[2] - coords[0];
		float v1y = coords[3] - coords[1];
		float v2x = coords[4] - coords[2];
		float v2y = coords[5] - coords[3];

		// If either leg is empty, both vectors become the start-to-end chord; e.g. start (0,0),
		// control (0,0) and end (4,3) give (4,3) twice.
		if ((v1x == 0 && v1y == 0) || (v2x == 0 && v2y == 0)) {
			v1x = v2x = coords[4] - coords[0];
			v1y = v2y = coords[5] - coords[1];
		}
		// Reached only when start equals end too; the line call then gets start as its own end and
		// yields (1, 0).
		if (v1x == 0 && v1y == 0)
			return computeDeltas(startX, startY, coords[0], coords[1]);
		return new float[] { v1x, v1y, v2x, v2y };
	}

	public float[] computeDeltas(float startX, float startY, float segment1P1x, float segment1P1y, float segmentP2x,
			float segmentP2y, float segmentP3x, float segmentP3y) {
		float[] coords = new float[16]; // 8 points by 2 coords
		coords[0] = startX;
		coords[1] = startY;
		coords[2] = segment1P1x;
		coords[3] = segment1P1y;
		coords[4] = segmentP2x;
		coords[5] = segmentP2y;
		coords[6] = segmentP3x;
		coords[7] = segmentP3y;

		float v1x = coords[2] - coords[0];
		float v1y = coords[3] - coords[1];
		float v2x = coords[6] - coords[4];
		float v2y = coords[7] - coords[5];

		boolean degenerate1 = (v1x == 0 && v1y == 0);
		boolean degenerate2 = (v2x == 0 && v2y == 0);
		// The start tangent tries the first control point, then the second, then the end point.
		if (degenerate1) {
			v1x = coords[4] - coords[0];
			v1y = coords[5] - coords[1];
			if (v1x == 0 && v1y == 0) {
				v1x = coords[6] - coords[0];
				v1y = coords[7] - coords[1];
			}
		}
		// The end tangent falls back to end minus first control point, then to end minus start.
		if (degenerate2) {
			v2x = coords[6] - coords[2];
			v2y = coords[7] - coords[3];
			if (v2x == 0 && v2y == 0) {
				v2x = coords[6] - coords[0];
				v2y = coords[7] - coords[1];
			}
		}

		if (v1x == 0 && v1y == 0)
			return computeDeltas(startX, startY, coords[0], coords[1]);
		return new float[] { v1x, v1y, v2x, v2y };
	}
}
