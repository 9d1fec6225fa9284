/*
 * Draws a four-sided outline whose two slanted sides are each inset by insetRatio of the bounds
 * width, and narrows the text area by the same amount on both sides. Patterns 1 and 3 inset the
 * top-left and bottom-right corners, while patterns 2 and 4 inset the top-right and bottom-left.
 * Either way, the top and bottom edges have equal length and the result is a parallelogram leaning
 * right or left.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.vendor.office.cells.runtime.core.drawing.paths.GraphicsPath2;

class TrapezoidPathBuilder extends ShapeTextRenderer3 {

    // Part of the width by which each slanted side is inset
    static float insetRatio = 0.2f;

    TrapezoidPathBuilder(RenderingContext context, float extentX, float extentY, ShapeProperties4 shape)
            throws Exception {
        super(context, extentX, extentY, shape);
    }

    @Override
    GraphicsPath2 createGeometry(RectangleF2 bounds) {

        bounds.getX();
        bounds.getY();
        bounds.getWidth();
        bounds.getHeight();

        PointF2[] points = new PointF2[4];
        // With width 100 the inset is 20, so pattern 1 gives (20,0), (100,0), (80,H) and (0,H)
        // relative to left and top.
        float xinset = insetRatio * bounds.getWidth();

        switch (adjustmentContext.pattern) {
        case 1:
        case 3:
            points[0] = new PointF2(left + xinset, top);
            points[1] = new PointF2(left + bounds.getWidth(), top);
            points[2] = new PointF2(bounds.getWidth() - xinset + left,
                    top + bounds.getHeight());
            points[3] = new PointF2(left, top + bounds.getHeight());
            break;
        case 2:
        case 4:
            points[0] = new PointF2(left + 0, top);
            points[1] = new PointF2(bounds.getWidth() - xinset + left,
                    top);
            points[2] = new PointF2(left + bounds.getWidth(),
                    top + bounds.getHeight());
            points[3] = new PointF2(left + xinset,
                    top + bounds.getHeight());
            break;
        default:
            break;
        }
        GraphicsPath2 path = new GraphicsPath2();
        path.addPolygon(points);
        return path;
    }

    @Override
    void layoutText(RectangleF2 bounds) throws Exception {
        // Text is laid out in the bounds with the inset removed from both sides, which keeps it
        // clear of the slanted edges.
        super.layoutText(insetBounds(bounds));
    }

    private RectangleF2 insetBounds(RectangleF2 bounds) {

        float inset = insetRatio * bounds.getWidth();
        float x = bounds.getX() + inset;
        float y = bounds.getY();
        // For bounds with x=0 and width 100, the text area becomes x=20 and width 60; y and height
        // are unchanged.
        float width = bounds.getWidth() - (2 * inset);
        float height = bounds.getHeight();

        return new RectangleF2(x, y, width, height);
    }
}
