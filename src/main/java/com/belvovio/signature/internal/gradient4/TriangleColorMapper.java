/*
 * Colours a triangle zone by mixing three colours: the centre colour, weighted by the complement
 * of the blend factor found from the point's axis position, and the zone's lineA and lineB
 * colours, weighted by that factor and by the point's nearness to each side edge. Channel sums are
 * clamped and returned opaque.
 */
package com.belvovio.signature.internal.gradient4;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PathGradientBrush2;
import com.belvovio.signature.internal.c.a.s.internal.planar.GeometryUtil;
import com.belvovio.signature.internal.c.a.s.internal.planar.Line2;
import com.belvovio.signature.internal.core.engine.shared.internal.hittest.TriangleZone;

public class TriangleColorMapper extends SegmentedColorMapper<TriangleZone> {

	public TriangleColorMapper(PathGradientBrush2 brush) {
		super(brush);
	}

	@Override
	public ColorValue mapColor(float tx, float ty, TriangleZone zone) {
		PointF2 p = new PointF2(tx, ty);
		Line2 line = Line2.parallelThrough(zone.edgeV1V2, p);
		PointF2 axisPoint = line.intersect(zone.edge01);
		if (axisPoint == null) {
			return null;
		}
		double ratio = GeometryUtil.distance(axisPoint, zone.v0) / zone.dist0;

		PointF2 minSide = line.intersect(zone.edgeV0V1);
		PointF2 maxSide = line.intersect(zone.edgeV0V2);
		if ((minSide == null) || (maxSide == null)) {
			return null;
		}
		// minRatio is 1 on the v0-v1 edge and 0 on the v0-v2 edge; a point a quarter of the way
		// across gives 0.75 and 0.25.
		double minRatio = 1.0D - GeometryUtil.distance(minSide, p) / GeometryUtil.distance(minSide, maxSide);
		double maxRatio = 1.0D - minRatio;

		for (int i = this.stopPositions.length - 1; i > 0; i--) {
			float minOffset = this.stopOffsets[(i - 1)];
			float maxOffset = this.stopOffsets[i];
			float minSegPos = this.stopPositions[(i - 1)];
			float maxSegPos = this.stopPositions[i];
			// Factors swap with their positions so each stays paired with its own stop.
			if (minSegPos > maxSegPos) {
				float temp = minOffset;
				minOffset = maxOffset;
				maxOffset = temp;
				temp = minSegPos;
				minSegPos = maxSegPos;
				maxSegPos = temp;
			}
			if ((minSegPos <= ratio) && (ratio <= maxSegPos)) {
				// Positions 0 and 1, factors 0 and 1 and ratio 0.5 give factor 0.5: a centre red
				// of 100 adds 50, and a lineA red of 200 at minRatio 0.5 adds 50.
				ColorValue c1 = blendComplementColor(ratio, this.context.getCenterColor(), minSegPos, maxSegPos, minOffset,
						maxOffset);
				ColorValue c2 = blendColor(ratio, zone.lineA, minSegPos, maxSegPos, minOffset, maxOffset);
				ColorValue c3 = blendColor(ratio, zone.lineB, minSegPos, maxSegPos, minOffset, maxOffset);
				c2 = scaleColor(c2, minRatio);
				c3 = scaleColor(c3, maxRatio);
				int red = (c1.getR() & 0xFF) + (c2.getR() & 0xFF) + (c3.getR() & 0xFF);
				int green = (c1.getG() & 0xFF) + (c2.getG() & 0xFF) + (c3.getG() & 0xFF);
				int blue = (c1.getB() & 0xFF) + (c2.getB() & 0xFF) + (c3.getB() & 0xFF);
				return createColor(255, red, green, blue);
			}
		}

		return ColorValue.fromArgb(0);
	}
}
