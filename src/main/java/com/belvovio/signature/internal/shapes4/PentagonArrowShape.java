/*
 * Draws a rectangle with one corner cut off diagonally and lays its text out below a top band.
 * createGeometry fills five points, and the shared static AdjustmentContext.variant picks the cut
 * corner: 1 top-left, 2 bottom-left, 3 bottom-right, 4 top-right. Each cut spans 20% of the width
 * and 20% of the height. layoutText hands the base class bounds with the top 20% of the height
 * removed, whichever corner is cut.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.drawing2d.GraphicsPath2;

class PentagonArrowShape extends ShapeTextRenderer3
{
    PentagonArrowShape(final RenderingContext context, final float zoom, final float x, final ShapeProperties4 properties) throws Exception {
        super(context, zoom, x, properties);
    }
    
    @Override
    GraphicsPath2 createGeometry(final RectangleF2 bounds) {
        final float left = bounds.getX();
        final float top = bounds.getY();
        final float width = bounds.getWidth();
        final float height = bounds.getHeight();
        final PointF2[] points = new PointF2[5];
        // Read from shared static state at call time, so the value it holds when the geometry is
        // built decides the outline.
        switch (AdjustmentContext.variant) {
            case 1: {
                // E.g. bounds (0, 0, 100, 50) in variant 1 give (20,0), (100,0), (100,50), (0,50),
                // (0,10). The outline starts at the right end of the cut and ends at its lower
                // end.
                points[0] = new PointF2(left + 0.2f * width, top);
                points[1] = new PointF2(left + width, top);
                points[2] = new PointF2(left + width, top + height);
                points[3] = new PointF2(left, top + height);
                points[4] = new PointF2(left, top + 0.2f * height);
                break;
            }
            case 2: {
                points[0] = new PointF2(left, top);
                points[1] = new PointF2(left + width, top);
                points[2] = new PointF2(left + width, top + height);
                points[3] = new PointF2(left + 0.2f * width, top + height);
                points[4] = new PointF2(left, top + 0.8f * height);
                break;
            }
            case 3: {
                points[0] = new PointF2(left, top);
                points[1] = new PointF2(left + width, top);
                points[2] = new PointF2(left + width, top + 0.8f * height);
                // The two cut points sit at 80% of the height on the right edge and 80% of the
                // width on the bottom edge, e.g. (100,40) and (80,50) for a 100 by 50 box at the
                // origin.
                points[3] = new PointF2(left + 0.8f * width, top + height);
                points[4] = new PointF2(left, top + height);
                break;
            }
            case 4: {
                points[0] = new PointF2(left, top);
                points[1] = new PointF2(left + 0.8f * width, top);
                points[2] = new PointF2(left + width, top + 0.2f * height);
                points[3] = new PointF2(left + width, top + height);
                points[4] = new PointF2(left, top + height);
                break;
            }
        }
        final GraphicsPath2 path = new GraphicsPath2();
        path.setPoints(points);
        return path;
    }
    
    @Override
    void layoutText(final RectangleF2 bounds) throws Exception {
        super.layoutText(this.shrinkBounds(bounds));
    }
    
    /**
     * Keeps the left edge and the width, moves the top down by 20% of the height and keeps 80% of
     * it. E.g. y 10 with height 50 becomes y 20 with height 40.
     */
    private RectangleF2 shrinkBounds(final RectangleF2 bounds) {
        final float left = bounds.getX();
        final float top = bounds.getY() + bounds.getHeight() * 0.2f;
        return new RectangleF2(left, top, bounds.getWidth(), bounds.getHeight() * 0.8f);
    }
}
