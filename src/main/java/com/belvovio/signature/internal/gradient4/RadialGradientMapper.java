/*
 * Colours a triangle zone from the brush's interpolation colours and positions: the constructor
 * builds one ramp per neighbouring colour pair, and each point's reversed axis projection is
 * looked up among the stop positions.
 */
package com.belvovio.signature.internal.gradient4;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PathGradientBrush2;
import com.belvovio.signature.internal.core.engine.shared.internal.hittest.TriangleZone;

import java.util.List;

public class RadialGradientMapper extends InterpolatingColorMapper<TriangleZone> {

	protected List<ColorValue[]> segmentColors;

	public RadialGradientMapper(PathGradientBrush2 brush) {
		super(brush);
		this.segmentColors = buildSegments(brush.getInterpolationColors().getColors());
	}

	@Override
	public ColorValue mapColor(float tx, float ty, TriangleZone zone) {
		float[] stopPositions = this.context.getInterpolationColors().getPositions();
		// Positions are read from the brush on each call while the ramps stay fixed, so their
		// counts must still match.
		return mapColorWithSegments(new PointF2(tx, ty), zone, this.segmentColors, stopPositions, true);
	}

	/**
	 * Shared with the flat subclass, which differs only in the reverse flag.
	 */
	protected ColorValue mapColorWithSegments(PointF2 p, TriangleZone zone, List<ColorValue[]> colors,
											  float[] positions, boolean reverse) {
		double coef = projectOnAxis(p, zone, reverse);
		if (coef == -1.0D) {
			return null;
		}
		return sampleSegments(coef, colors, positions);
	}
}
