/*
 * Base for the blend-driven mappers: the brush's blend supplies parallel position and factor
 * arrays, each factor sets the mix of the centre and first surrounding colour, and the helpers
 * build one ramp per neighbouring stop pair and find the ramp and entry for a coefficient.
 */
package com.belvovio.signature.internal.gradient4;

import com.belvovio.signature.internal.c.a.s.internal.blending.ColorBlender;
import com.belvovio.signature.internal.c.a.s.internal.blending.ColorInterpolator;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PathGradientBrush2;
import com.belvovio.signature.internal.core.engine.shared.internal.hittest.HitTester;

import java.util.ArrayList;
import java.util.List;

public abstract class SegmentedColorMapper<T extends HitTester> extends ColorMapper<T> {

	protected float[] stopOffsets;
	protected float[] stopPositions;

	protected SegmentedColorMapper(PathGradientBrush2 brush) {
		super(brush);
		// Factors and positions are matched by index, so both arrays need the same length.
		this.stopOffsets = brush.getBlend().getFactors();
		this.stopPositions = brush.getBlend().getPositions();
	}

	protected ColorValue blendColor(double diff, ColorValue color, double x, double y, double a, double b) {
		return scaleColor(color, interpolateRatio(diff, x, y, a, b));
	}

	protected ColorValue blendComplementColor(double diff, ColorValue color, double x, double y, double a, double b) {
		return scaleColor(color, 1.0D - interpolateRatio(diff, x, y, a, b));
	}

	// Maps diff from the range [x, y] onto the factor range between a and b.
	protected double interpolateRatio(double diff, double x, double y, double a, double b) {
		// Both branches compute the same line a + (b - a) * t; x 0, y 0.5, a 0.8, b 0.2 and diff
		// 0.25 give t 0.5 and a result of 0.5.
		return a <= b
				? a + (b - a) * ((diff - x) / (y - x))
				: b + (a - b) * (1.0D - (diff - x) / (y - x));
	}

	protected List<ColorValue[]> buildSegments() {
		ColorValue color1 = this.context.getCenterColor();
		ColorValue color2 = this.context.getSurroundColors()[0];
		// No stops makes the capacity -1, which the ArrayList constructor rejects; one stop gives
		// an empty list.
		List segments = new ArrayList(this.stopPositions.length - 1);
		for (int i = 0; i < this.stopPositions.length - 1; i++) {
			float x1 = this.stopPositions[i];
			float x2 = this.stopPositions[(i + 1)];
			float a1 = this.stopOffsets[i];
			float a2 = this.stopOffsets[(i + 1)];
			ColorValue blend1 = ColorBlender.blend(color1, color2, a1, 1.0F - a1);
			ColorValue blend2 = ColorBlender.blend(color1, color2, a2, 1.0F - a2);
			// Ramp length follows the pair's width: positions 0 and 0.25 give 64 entries, equal
			// positions give 0.
			int count = (int) Math.ceil(Math.abs(x2 - x1) * 256.0F);
			segments.add(new ColorInterpolator(count).interpolate(blend1, blend2));
		}
		return segments;
	}

	protected ColorValue pickSegmentColor(List<ColorValue[]> segments, double diff) {
		double ratio = Math.max(0.0D, Math.min(1.0D, diff));
		// Higher pairs are tried first, and both branches measure from stop i-1: stops 0, 0.5, 1
		// with ratio 0.75 give 0.5 in ramp 1.
		for (int i = this.stopPositions.length - 1; i > 0; i--) {
			float pos1 = this.stopPositions[(i - 1)];
			float pos2 = this.stopPositions[i];
			if ((pos1 <= ratio) && (ratio <= pos2)) {
				return pickColor(segments.get(i - 1), (ratio - pos1) / (pos2 - pos1));
			}
			if ((pos2 <= ratio) && (ratio <= pos1)) {
				return pickColor(segments.get(i - 1), (pos1 - ratio) / (pos1 - pos2));
			}
		}
		return ColorValue.fromArgb(0);
	}
}
