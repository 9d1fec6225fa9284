/*
 * Builds an eleven-point outline as one closed figure, scaled to the width and height of the given
 * bounds but placed at the shape's originX/originY. shape.variant picks the orientation: 2 flips
 * variant 1 top to bottom, 4 flips it left to right, and 3 flips both. createStarPoints returns
 * seven of variant 1's points, positioned at the bounds' own corner.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.graphics.GraphicsPath2;

class FreeformShape extends ShapeTextRenderer3 {
    FreeformShape(RenderContext3 context, float x, float y, ShapeProperties4 properties) throws Exception {
        super(context, x, y, properties);
    }

    @Override
    GraphicsPath2 createGeometry(RectangleF2 bounds) {
        GraphicsPath2 path = new GraphicsPath2();
        // Position comes from the origin fields; bounds only supply the size.
        float x = this.originX;
        float y = this.originY;
        float width = bounds.getWidth();
        float height = bounds.getHeight();
        // Entries stay null when variant is not 1 to 4, since no case fills them.
        PointF2[] points = new PointF2[11];
        // Each variant is a mirrored copy of the same outline.
        switch(this.shape.variant) {
            // Example: with origin (10, 20), width 100 and height 50, points[4] lands at (10 + 77,
            // 20 + 28) = (87, 48).
            case 1:
                points[0] = new PointF2(x, y + 0.18F * height);
                points[1] = new PointF2(x + 0.4F * width, y);
                points[2] = new PointF2(x + 0.6F * width, y + 0.28F * height);
                points[3] = new PointF2(x + 0.51F * width, y + 0.32F * height);
                points[4] = new PointF2(x + 0.77F * width, y + 0.56F * height);
                points[5] = new PointF2(x + 0.7F * width, y + 0.6F * height);
                points[6] = new PointF2(x + width, y + height);
                points[7] = new PointF2(x + 0.47F * width, y + 0.7F * height);
                points[8] = new PointF2(x + 0.59F * width, y + 0.65F * height);
                points[9] = new PointF2(x + 0.24F * width, y + 0.46F * height);
                points[10] = new PointF2(x + 0.35F * width, y + 0.4F * height);
                break;
            // Each y fraction is 1 minus the matching one in case 1; for example, case 1's 0.18
            // becomes 0.82 at points[6].
            case 2:
                points[0] = new PointF2(x + width, y);
                points[1] = new PointF2(x + 0.7F * width, y + 0.4F * height);
                points[2] = new PointF2(x + 0.77F * width, y + 0.44F * height);
                points[3] = new PointF2(x + 0.51F * width, y + 0.68F * height);
                points[4] = new PointF2(x + 0.6F * width, y + 0.72F * height);
                points[5] = new PointF2(x + 0.4F * width, y + height);
                points[6] = new PointF2(x, y + 0.82F * height);
                points[7] = new PointF2(x + 0.35F * width, y + 0.6F * height);
                points[8] = new PointF2(x + 0.24F * width, y + 0.54F * height);
                points[9] = new PointF2(x + 0.59F * width, y + 0.35F * height);
                points[10] = new PointF2(x + 0.47F * width, y + 0.3F * height);
                break;
            // Both axes are flipped relative to case 1, so its far corner (x + width, y + height)
            // becomes (x, y).
            case 3:
                points[0] = new PointF2(x, y);
                points[1] = new PointF2(x + 0.3F * width, y + 0.4F * height);
                points[2] = new PointF2(x + 0.23F * width, y + 0.44F * height);
                points[3] = new PointF2(x + 0.49F * width, y + 0.68F * height);
                points[4] = new PointF2(x + 0.4F * width, y + 0.72F * height);
                points[5] = new PointF2(x + 0.6F * width, y + height);
                points[6] = new PointF2(x + width, y + 0.82F * height);
                points[7] = new PointF2(x + 0.65F * width, y + 0.6F * height);
                points[8] = new PointF2(x + 0.76F * width, y + 0.54F * height);
                points[9] = new PointF2(x + 0.41F * width, y + 0.35F * height);
                points[10] = new PointF2(x + 0.53F * width, y + 0.3F * height);
                break;
            // Only x is flipped relative to case 1, so the example's (87, 48) becomes (10 + 23,
            // 48) = (33, 48).
            case 4:
                points[0] = new PointF2(x + width, y + 0.18F * height);
                points[1] = new PointF2(x + 0.6F * width, y);
                points[2] = new PointF2(x + 0.4F * width, y + 0.28F * height);
                points[3] = new PointF2(x + 0.49F * width, y + 0.32F * height);
                points[4] = new PointF2(x + 0.23F * width, y + 0.56F * height);
                points[5] = new PointF2(x + 0.3F * width, y + 0.6F * height);
                points[6] = new PointF2(x, y + height);
                points[7] = new PointF2(x + 0.53F * width, y + 0.7F * height);
                points[8] = new PointF2(x + 0.41F * width, y + 0.65F * height);
                points[9] = new PointF2(x + 0.76F * width, y + 0.46F * height);
                points[10] = new PointF2(x + 0.65F * width, y + 0.4F * height);
        }

        // Joins the points in array order, and closeFigure links points[10] back to points[0].
        path.addLines(points);
        path.closeFigure();
        return path;
    }

    /**
     * Corners come from bounds.getX/getY, not the shape origin. The seven points are variant 1's
     * points 1, 0, 9, 7, 6, 4 and 2, in that order.
     */
    static PointF2[] createStarPoints(RectangleF2 bounds) {
        float left = bounds.getX();
        float top = bounds.getY();
        float right = bounds.getX() + bounds.getWidth();
        float bottom = bounds.getY() + bounds.getHeight();
        float centerX = bounds.getX() + bounds.getWidth() / 2.0F;
        float centerY = bounds.getY() + bounds.getHeight() / 2.0F;
        float width = bounds.getWidth();
        float height = bounds.getHeight();
        PointF2[] points = new PointF2[]{new PointF2(left + 0.4F * width, top), new PointF2(left, top + 0.18F * height), new PointF2(left + 0.24F * width, top + 0.46F * height), new PointF2(left + 0.47F * width, top + 0.7F * height), new PointF2(right, bottom), new PointF2(left + 0.77F * width, top + 0.56F * height), new PointF2(left + 0.6F * width, top + 0.28F * height)};
        return points;
    }
}
