package com.belvovio.signature.internal.gradient2;

import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.bundled.graphics.core.internal.drawing4.PointF2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.PathGradientBrush2;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.GeometryUtil;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.LineEquation;
import com.belvovio.signature.internal.bundled.graphics.core.internal.shapes.TriangleShape;

/**
 * Each vertex color is weighted by how near the point lies to that vertex, measured along three
 * separate edges. The three weighted colors are then summed.
 */
public class TriangleMapper extends AbstractColorMapper<TriangleShape> {
    public TriangleMapper(PathGradientBrush2 context) {
        super(context);
    }

    /**
     * The color is computed from the point's distance ratios along the triangle edges,
     * scaling the color of each triangle vertex and adding them up.
     */
    @Override
    public DrawingColor colorAt(float px, float py, TriangleShape t) {
        PointF2 pt = new PointF2(px, py);

        // Get ratio of distance point is along center-to-edge axis (lineA)
        LineEquation edge = LineEquation.through(t.lineA, pt);
        PointF2 hit = edge.intersect(t.offsetA);
        // A line with no intersection leaves the pixel uncolored. The same rule applies at all
        // three edges.
        if (hit == null) {
            return null;
        }
        // A hit at the center keeps the full start color and a hit one radius away keeps none.
        // Distance 3 with radius 4 gives 0.25.
        double ratioA = 1.0 - GeometryUtil.distance(hit, t.center) / t.radius;

        // Scale the center color by this ratio
        DrawingColor contribA = this.scaleColor(this.context.getStartColor(), ratioA);

        // Repeat for second edge (lineB) using center and color B
        edge = LineEquation.through(t.lineB, pt);
        hit = edge.intersect(t.offsetB);
        if (hit == null) {
            return null;
        }
        double ratioB = 1.0 - GeometryUtil.distance(hit, t.centerB) / t.radiusB;

        // Scale the triangle color B by this ratio
        DrawingColor contribB = this.scaleColor(t.colorB, ratioB);

        // Repeat for third edge (lineC) using center and color C
        edge = LineEquation.through(t.lineC, pt);
        hit = edge.intersect(t.offsetC);
        if (hit == null) {
            return null;
        }
        double ratioC = 1.0 - GeometryUtil.distance(hit, t.centerC) / t.radiusC;
        DrawingColor contribC = this.scaleColor(t.colorC, ratioC);

        // Add the scaled colors of each triangle vertex
        return DrawingColor.fromArgb(
                255,
                this.clampChannel((contribA.getRed() & 255) + (contribB.getRed() & 255) + (contribC.getRed() & 255)),
                this.clampChannel((contribA.getGreen() & 255) + (contribB.getGreen() & 255) + (contribC.getGreen() & 255)),
                this.clampChannel((contribA.getBlue() & 255) + (contribB.getBlue() & 255) + (contribC.getBlue() & 255))
        );
    }
}
