/*
 * Draws a trapezoid shape: createGeometry builds a four-point polygon from the rectangle, with one
 * full-width edge and one edge running from 20% to 80% of the width, and
 * AdjustmentContext.orientation picks which edge is which. Text is laid out in the middle 60% of
 * the rectangle, which is the span of the narrow edge.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.drawing.core.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.drawing.core.model.geometry.GraphicsPath2;

class TrapezoidShape extends ShapeTextRenderer3 {
    TrapezoidShape(final RenderContext renderContext, final float width, final float height,
                   final ShapeProperties4 shapeProperties) throws Exception {
        super(renderContext, width, height, shapeProperties);
    }

    @Override
    GraphicsPath2 createGeometry(final RectangleF2 rect) {
        final float x0 = rect.getX();
        final float y0 = rect.getY();
        final float sizeX = rect.getWidth();
        final float sizeY = rect.getHeight();
        final PointF2[] points = new PointF2[4];
        // Orientations 1 and 4 put the full-width edge on top and the narrow edge at the bottom; 2
        // and 3 reverse this.
        switch (AdjustmentContext.orientation) {
            case 1:
            case 4: {
                points[0] = new PointF2(x0, y0);
                points[1] =
                        new PointF2(x0 + sizeX, y0);
                points[2] =
                        new PointF2(x0 + sizeX * 0.8f, y0 + sizeY);
                points[3] =
                        new PointF2(x0 + sizeX * 0.2f, y0 + sizeY);
                break;
            }
            case 2:
            case 3: {
                points[0] = new PointF2(x0 + rect.getWidth() * 0.2f, y0);
                points[1] = new PointF2(x0 + sizeX * 0.8f, y0);
                points[2] =
                        new PointF2(x0 + sizeX, y0 + sizeY);
                points[3] = new PointF2(x0, y0 + sizeY);
                break;
            }
        }
        final GraphicsPath2 gps = new GraphicsPath2();
        gps.addPolygon(points);
        return gps;
    }

    @Override
    void layoutText(final RectangleF2 r) throws Exception {
        super.layoutText(innerRect(r));
    }

    /**
     * Width 100 at X 0 gives X 20 and width 60, the same span as the narrow edge.
     */
    private RectangleF2 innerRect(final RectangleF2 r) {
        return new RectangleF2(r.getX() + r.getWidth() / 5.0F, r.getY(),
                0.6f * r.getWidth(), r.getHeight());
    }
}
