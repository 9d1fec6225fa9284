/*
 * Builds a 16-pointed star outline inside a bounding rectangle. The tips lie on the ellipse that
 * fills the bounds. The notches lie on a smaller concentric ellipse, sized from the shape's first
 * adjustment value or a fixed default. The path is a chain of straight lines, two per spike.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.core.spreadsheet.platform.system.AngleConverter;
import com.belvovio.signature.internal.office.core.spreadsheet.platform.system.drawing.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.office.core.spreadsheet.platform.system.drawing.geometry.GraphicsPath2;

class ArcPathShape extends ShapeBase {
    ArcPathShape(RenderContext3 renderingContext, float offsetX, float offsetY, DrawableShape shape) {
        super(renderingContext, offsetX, offsetY, shape);
    }

    @Override
    GraphicsPath2 createPath(RectangleF2 bounds) {
        float left = bounds.getX(), top = bounds.getY();
        float width = bounds.getWidth(), height = bounds.getHeight();
        float adjustmentValue = 0;
        // With an adjustment, the converted value v gives an inner half-height of height/2*(1 -
        // v/10800), so v = 5400 halves it. Without one the factor is 0.7708333, so a box 100 high
        // gives about 38.54.
        if (shape.adjustments.values.size() > 0)
            adjustmentValue = height / 2 * (1 - (AngleConverter.toFloat(Integer.valueOf(
                    ((AdjustValue) shape.adjustments.values.get(0)).getValue())) / 10800));
        else
            adjustmentValue = height / 2 * 0.7708333F;
        // This works out to twice adjustmentValue, e.g. 77.08 for the default at height 100. The
        // inner width keeps the box's aspect ratio, so width 200 gives about 154.17.
        float wingHeight = bounds.getHeight() - 2 * (bounds.getHeight() / 2 - adjustmentValue);
        float wingWidth = wingHeight * width / height;
        GraphicsPath2 path = new GraphicsPath2();
        PointF2[] points = new PointF2[3];
        // 16 spikes: outer points on the ellipse, inner points on the scaled inner ellipse
        for (int i = 0; i < 16; i++) {
            // Angles step by 22.5 degrees, so 16 steps make a full turn. The sine is negated
            // because y grows downward, and each coordinate is truncated to a whole number.
            points[0] = new PointF2(
                    (int) (left + width / 2 + Math.cos(MathUtils.toRadians(i * 22.5)) * width / 2),
                    (int) (top + height / 2
                            + -Math.sin(MathUtils.toRadians(i * 22.5)) * height / 2));
            points[2] = new PointF2(
                    (int) (left + width / 2 + Math.cos(MathUtils.toRadians((i + 1) * 22.5)) * width / 2),
                    (int) (top + height / 2
                            + -Math.sin(MathUtils.toRadians(((i + 1) * 22.5))) * height / 2));
            // The notch sits halfway between two tips, 11.25 degrees past the tip's angle.
            points[1] = new PointF2(
                    (int) (left + width / 2
                            + Math.cos(MathUtils.toRadians(11.25 + i * 22.5)) * wingWidth / 2),
                    (int) (top + height / 2
                            + -Math.sin(MathUtils.toRadians(11.25 + i * 22.5)) * wingHeight / 2));
            path.addLine(points[0], points[1]);
            path.addLine(points[1], points[2]);
        }
        return path;
    }
}
