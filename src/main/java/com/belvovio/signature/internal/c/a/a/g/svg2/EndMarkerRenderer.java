/*
 * Places the marker-end instance at the last path point, turning it along the final segment when
 * orientation is automatic.
 */
package com.belvovio.signature.internal.c.a.a.g.svg2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.core.shared.rendering.graphics.imaging.PointF2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

class EndMarkerRenderer extends MarkerRenderer {
    @Override
    protected void layoutMarkerVertices(PointF2[] points, float refX, float refY, ItemList2<Matrix2> matrices, float markerWidth, float markerHeight, float rotationAngle, boolean isAutoOrient, float strokeScale) {
        // Uses only the first matrix; the caller runs layout only with at least two points.
        Matrix2 matrix2 = matrices.get_Item(0);
        PointF2 last = points[points.length - 1].copy();
        PointF2 previous = points[points.length - 2].copy();
        if (isAutoOrient) {
            float dx = last.getX() - previous.getX();
            // Radians to degrees: a final step from (0, 0) to (1, 1) gives 45.
            rotationAngle = (float) ((MathHelper.atan2(last.getY() - previous.getY(), dx) * 180.0d) / 3.141592653589793d);
        }

        // Order: move to the vertex, rotate, scale by the stroke factor, then offset by the
        // negated reference point.
        matrix2.translate(last.getX(), last.getY());
        matrix2.rotate(rotationAngle);
        matrix2.scale(strokeScale, strokeScale);
        matrix2.translate(refX, refY);
    }

    @Override
    protected String getMarkerName() {
        return "marker-end";
    }
}
