/*
 * Derives an integer scale of at least 1 from a length measured in units, reduced for angles
 * strictly between 0 and 30.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.LineRasterizer;

class ScaleCalculator {
	public static int calculateScale(int unit, int length, float angle) {
		int scale = 1;
		double ratio = (double) (length) / unit;
		// shallow angles get a smaller scale
		if (0 < angle && angle < 30) {
			ratio /= 1.5;
		}
		// Example: unit 10 and length 45 give 4.5. At angle 20 that becomes 3.0 and a scale of 3;
		// at angle 45 it rounds up to 5.
		scale = (int) MathUtil.ceiling(ratio);
		if (scale < 1) {
			scale = 1;
		}
		return scale;
	}

	public static int calculateScale(int unit, BarSegment segment) {
		return calculateScale(unit, MathUtil.max(LineRasterizer.distance(segment.firstEdge.start, segment.firstEdge.end),
				LineRasterizer.distance(segment.secondEdge.start, segment.secondEdge.end)), segment.angle);
	}
}
