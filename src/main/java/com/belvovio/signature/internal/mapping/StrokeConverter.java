/*
 * Builds InterpolationColors from GradientData: the stop colors go through ColorArrayConverter and
 * the offsets are copied into a fresh array, so the result does not share that array with data.
 */
package com.belvovio.signature.internal.mapping;

import com.belvovio.signature.internal.c.a.a.g.imaging2.GradientData;
import com.belvovio.signature.internal.drawing.geometry.InterpolationColors;

public final class StrokeConverter {
	public static InterpolationColors createStroke(GradientData data) {
		InterpolationColors tag = new InterpolationColors();
		tag.setColors(ColorArrayConverter.toColors(data.getStops()));

		float[] positions = new float[data.getOffsets().length];
		System.arraycopy(data.getOffsets(), 0, positions, 0, data.getOffsets().length);
		tag.setPositions(positions);

		return tag;
	}
}
