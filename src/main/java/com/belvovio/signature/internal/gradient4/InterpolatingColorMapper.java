/*
 * Adds stop-position lookups to the base mapper: a coefficient is clamped to [0, 1], matched to
 * the neighbouring stop pair that brackets it, and rescaled to a local position in that pair,
 * which either picks from the pair's ramp or weights the pair's two colours.
 */
package com.belvovio.signature.internal.gradient4;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PathGradientBrush2;
import com.belvovio.signature.internal.core.engine.shared.internal.hittest.HitTester;

import java.util.List;

public abstract class InterpolatingColorMapper<T extends HitTester> extends ColorMapper<T> {

	protected InterpolatingColorMapper(PathGradientBrush2 brush) {
		super(brush);
	}

	protected ColorValue sampleSegments(double diff, List<ColorValue[]> segments, float[] stopPositions) {
		double ratio = Math.max(0.0D, Math.min(1.0D, diff));
		// colorIndex falls together with i, so segments must hold one ramp per neighbouring stop
		// pair, in stop order.
		int colorIndex = segments.size() - 1;
		for (int i = stopPositions.length - 1; i > 0; colorIndex--) {
			float pos1 = stopPositions[(i - 1)];
			float pos2 = stopPositions[i];
			if (pos1 > pos2) {
				float temp = pos1;
				pos1 = pos2;
				pos2 = temp;
			}
			if ((pos1 <= ratio) && (ratio <= pos2)) {
				// Uses the unswapped stops, so the local position is 0 at stop i-1 and 1 at stop i
				// in either order; stops 0, 0.4, 1 and ratio 0.7 match the last pair and give 0.5
				// in ramp 1.
				double newDiff = normalizeRatio(ratio, stopPositions[(i - 1)], stopPositions[i]);
				return pickColor(segments.get(colorIndex), newDiff);
			}
			i--;
		}

		return ColorValue.fromArgb(0);
	}

	protected ColorValue sampleColors(double diff, ColorValue[] colors, float[] stopPositions) {
		double ratio = Math.max(0.0D, Math.min(1.0D, diff));

		for (int i = stopPositions.length - 1; i > 0; i--) {
			ColorValue min = colors[(i - 1)];
			ColorValue max = colors[i];
			float pos1 = stopPositions[(i - 1)];
			float pos2 = stopPositions[i];
			if (pos1 > pos2) {
				ColorValue temp1 = min;
				min = max;
				max = temp1;
				float temp2 = pos1;
				pos1 = pos2;
				pos2 = temp2;
			}
			if ((pos1 <= ratio) && (ratio <= pos2)) {
				// With local position 0.25, a max red of 200 and a min red of 100 give 50 + 75 =
				// 125; the result is always opaque.
				ColorValue val1 = blendColor(ratio, max, pos1, pos2);
				ColorValue val2 = blendComplementColor(ratio, min, pos1, pos2);
				int alpha = (val1.getA() & 0xFF) + (val2.getA() & 0xFF);
				int red = (val1.getR() & 0xFF) + (val2.getR() & 0xFF);
				int green = (val1.getG() & 0xFF) + (val2.getG() & 0xFF);
				int blue = (val1.getB() & 0xFF) + (val2.getB() & 0xFF);
				return createColor(255, red, green, blue);
			}
		}

		return ColorValue.fromArgb(0);
	}

	protected ColorValue blendColor(double diff, ColorValue color, double x, double y) {
		return scaleColor(color, normalizeRatio(diff, x, y));
	}

	protected ColorValue blendComplementColor(double diff, ColorValue color, double x, double y) {
		return scaleColor(color, 1.0D - normalizeRatio(diff, x, y));
	}

	protected double normalizeRatio(double diff, double x, double y) {
		return (diff - x) / (y - x);
	}
}
