/*
 * Draws a five-sided plate, a rectangle ending in a point, and lays text out in the rectangular
 * part only. createGeometry places the point from the shape's orientation. layoutText hands the
 * base renderer a box cut to 80% of the height, moved below the point when it is on top. Both read
 * the same orientation cases, so a change to one must be mirrored in the other.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.office.spreadsheet.shapes.ported.system.drawing.drawing2d.GraphicsPath2;

class HomePlatePathBuilder extends ShapeTextRenderer3 {
    HomePlatePathBuilder(RenderContext3 context, float x, float y, ShapeProperties4 properties) throws Exception {
        super(context, x, y, properties);
    }

    @Override
    GraphicsPath2 createGeometry(RectangleF2 layout) {

        float l = layout.getX(), t = layout.getY(), w = layout.getWidth(), h = layout.getHeight();
        PointF2[] points = new PointF2[5];

        // For a 100 x 50 layout at (0,0) with orientation 1, the corners are (0,0), (100,0) and
        // (100,40), then the point at (50,50), then (0,40).
        switch (this.shape.orientation) {
            case 1:
            case 4:
                // point at the bottom
                points[0] = new PointF2(l, t);
                points[1] = new PointF2(l + w, t);
                points[2] = new PointF2(l + w, t + 0.8f * h);
                points[3] = new PointF2(l + 0.5f * w, t + h);
                points[4] = new PointF2(l, t + 0.8f * h);
                break;

            case 2:
            case 3:
                // point at the top
                points[0] = new PointF2(l, t + layout.getHeight() * 0.2f);
                points[1] = new PointF2(l + w * 0.5f, t);
                points[2] = new PointF2(l + w, t + 0.2f * h);
                points[3] = new PointF2(l + w, t + h);
                points[4] = new PointF2(l, t + h);
                break;

            default:
                break;
        }
        GraphicsPath2 pad = new GraphicsPath2();
        pad.setPoints(points);
        return pad;
    }

    @Override
    void layoutText(RectangleF2 layout) throws Exception {
        super.layoutText(this.shrinkBounds(layout));
    }

    /**
     * Keeps x and width and cuts the height to 80%; only orientations 2 and 3 move the top down by
     * 20%. For example, a 100 x 50 box at (0,0) becomes y 10, height 40 for those orientations and
     * y 0, height 40 otherwise.
     */
    private RectangleF2 shrinkBounds(RectangleF2 bounds) {
        float top = bounds.getY();
        switch (this.shape.orientation) {
            case 2:
            case 3:
                top = bounds.getY() + bounds.getHeight() * 0.2f;
                break;
            default:
                break;
        }
        return new RectangleF2(bounds.getX(), top, bounds.getWidth(), bounds.getHeight() * 0.8f);
    }
}
