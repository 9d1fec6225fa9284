/*
 * Colors a triangle by mixing three contributions across the radius: the brush's start color fades
 * out while the shape's two edge colors fade in, each following the blend factors of the stop
 * range that holds the point. The share between the two edge colors depends on where the point
 * lies between its intersections with lineC and lineB. Any null intersection gives null, and a
 * ratio outside every stop range gives an all-zero ARGB color.
 */
package com.belvovio.signature.internal.gradient2;

import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.bundled.graphics.core.internal.drawing4.PointF2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.PathGradientBrush2;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.GeometryUtil;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.LineEquation;
import com.belvovio.signature.internal.bundled.graphics.core.internal.shapes.TriangleShape;

public class TriangleBlendMapper extends AbstractOffsetMapper<TriangleShape> {
    public TriangleBlendMapper(PathGradientBrush2 context) {
        super(context);
    }

    /**
     * The color is computed from the point's ratio along the radius and its position
     * between the two outer edges, blending the color of each triangle vertex.
     */
    @Override
    public DrawingColor colorAt(float px, float py, TriangleShape shape) {
        PointF2 pt = new PointF2(px, py);

        // Get ratio of distance point is along center-to-edge axis (lineA)
        LineEquation edge = LineEquation.through(shape.lineA, pt);
        PointF2 hit = edge.intersect(shape.offsetA);
        if (hit == null) {
            return null;
        }
        // This ratio is neither reversed nor clamped: a hit at the center gives 0, and a hit
        // beyond the radius gives more than 1, which falls outside every stop range.
        double ratio = GeometryUtil.distance(hit, shape.center) / shape.radius;

        // Intersect the same line with the other two edges
        PointF2 oppositeA = edge.intersect(shape.lineC);
        PointF2 oppositeB = edge.intersect(shape.lineB);

        if (oppositeA == null || oppositeB == null) {
            return null;
        }

        // weightA is 1 at oppositeA and 0 at oppositeB; a point midway gives 0.5 to each edge
        // color.
        double weightA = 1.0 - GeometryUtil.distance(oppositeA, pt) / GeometryUtil.distance(oppositeA, oppositeB);
        double weightB = 1.0 - weightA;

        for (int i = this.positions.length - 1; i > 0; --i) {
            float offsetLo = this.offsets[i - 1];
            float offsetHi = this.offsets[i];
            float posLo = this.positions[i - 1];
            float posHi = this.positions[i];
            // Offsets are swapped together with positions so each blend factor stays tied to its
            // own stop.
            if (posLo > posHi) {
                float swapOffset = offsetLo;
                offsetLo = offsetHi;
                offsetHi = swapOffset;
                float swapPos = posLo;
                posLo = posHi;
                posHi = swapPos;
            }
            if (posLo <= ratio && ratio <= posHi) {
                // colorB takes weightA and colorC takes weightB, so at the lineC intersection only
                // colorB's share remains.
                DrawingColor contribA = this.blendInverseWithin(ratio, this.context.getStartColor(), posLo, posHi, offsetLo, offsetHi);
                DrawingColor contribB = this.blendWithin(ratio, shape.colorB, posLo, posHi, offsetLo, offsetHi);
                contribB = this.scaleColor(contribB, weightA);
                DrawingColor contribC = this.blendWithin(ratio, shape.colorC, posLo, posHi, offsetLo, offsetHi);
                contribC = this.scaleColor(contribC, weightB);

                int r = (contribA.getRed() & 255) + (contribB.getRed() & 255) + (contribC.getRed() & 255);
                int g = (contribA.getGreen() & 255) + (contribB.getGreen() & 255) + (contribC.getGreen() & 255);
                int b = (contribA.getBlue() & 255) + (contribB.getBlue() & 255) + (contribC.getBlue() & 255);
                // The sum is clamped to 255 per channel, and alpha is fixed at 255.
                return this.makeColor(255, r, g, b);
            }
        }
        return DrawingColor.fromArgbInt(0);
    }
}
