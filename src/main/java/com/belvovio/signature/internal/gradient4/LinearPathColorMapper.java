/*
 * Colours blended triangle zones from the brush's blend stops, using ramps built once in the
 * constructor.
 */
package com.belvovio.signature.internal.gradient4;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PathGradientBrush2;
import com.belvovio.signature.internal.core.engine.shared.internal.hittest.BlendedTriangleZone;

import java.util.List;

public class LinearPathColorMapper extends SegmentedColorMapper<BlendedTriangleZone> {

	private List<ColorValue[]> colorSegments;

	public LinearPathColorMapper(PathGradientBrush2 brush) {
		super(brush);
		this.colorSegments = buildSegments();
	}

	@Override
	public ColorValue mapColor(float tx, float ty, BlendedTriangleZone zone) {
		if (zone.containsInFirstTriangle(tx, ty)) {
			// Scales the centre colour by the first pair's factor at position 0: positions 0 and 1
			// with factors 0.2 and 1 give 0.2; alpha is then forced to 255.
			ColorValue color = blendColor(0.0D, this.context.getCenterColor(),
					this.stopPositions[0], this.stopPositions[1], this.stopOffsets[0], this.stopOffsets[1]);
			return ColorValue.fromArgb(255, color.getR() & 0xFF, color.getG() & 0xFF, color.getB() & 0xFF);
		}
		// Reversed, so the coefficient is 1 at the mid edge and 0 at the base edge.
		double coef = projectOnShape(new PointF2(tx, ty), zone, true);
		if (coef == -1.0D) {
			return null;
		}
		return pickSegmentColor(this.colorSegments, coef);
	}
}
