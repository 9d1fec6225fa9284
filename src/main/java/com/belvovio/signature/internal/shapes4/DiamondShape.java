/*
 * Builds a closed four-sided path whose corners sit at the midpoints of the edges of the box, and
 * draws the shape's text in a smaller centered rectangle that fits inside that outline.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.core.graphics.shapes.platform.runtime.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;

class DiamondShape extends ShapeBase {

    DiamondShape(RenderingContext context, float x, float y, DrawableShape drawable) {
        super(context, x, y, drawable);
    }

    @Override
    GraphicsPath2 createPath(RectangleF2 bounds) {

        final GraphicsPath2 result = new GraphicsPath2();
        final PointF2[] points = new PointF2[4];

        // Corners run top, right, bottom, left, measured from originX/originY using only the box
        // size; width 40 and height 20 at origin (0,0) give (20,0), (40,10), (20,20), (0,10).
        points[0] = new PointF2(bounds.getWidth() / 2f + originX, originY);
        points[1] = new PointF2(bounds.getWidth() + originX, bounds.getHeight() / 2f + originY);
        points[2] = new PointF2(bounds.getWidth() / 2f + originX, bounds.getHeight() + originY);
        points[3] = new PointF2(originX, bounds.getHeight() / 2f + originY);

        result.addLine(points[0], points[1]);
        result.addLine(points[1], points[2]);
        result.addLine(points[2], points[3]);
        result.addLine(points[3], points[0]);

        result.closeFigure();

        return result;
    }

    @Override
    void drawTextInRect(RectangleF2 rect) throws Exception {
        super.drawTextInRect(innerBounds(rect));
    }

    // Centered rectangle of half the width and height, which lies inside the diamond.
    private RectangleF2 innerBounds(RectangleF2 rect) {
        // For a 40 by 20 rect at (0,0) this yields a corner at (10,5) and a size of 20 by 10.
        final float x = rect.getX() + rect.getWidth() / 4f;
        final float y = rect.getY() + rect.getHeight() / 4f;
        return new RectangleF2(x, y, rect.getWidth() / 2f, rect.getHeight() / 2f);
    }
}
