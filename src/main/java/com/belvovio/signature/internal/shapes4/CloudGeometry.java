/*
 * Builds the outline of a cross with a pointed head on each arm around a central box, sized to a
 * bounding rectangle. createGeometry derives five sizes from the shape's adjustment values, or
 * from fixed defaults when there are none. It computes 32 vertices from those sizes and passes the
 * array to a new GraphicsPath2 in one addPoints call. The constructor only forwards the render
 * context, scales and shape properties to ShapeTextRenderer3, whose shape field is where the
 * adjustments are read.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.system.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.platform.system.drawing.drawing2d.GraphicsPath2;

class CloudGeometry extends ShapeTextRenderer3 {
    CloudGeometry(final RenderContext3 canvas, final float scaleX, final float scaleY, final ShapeProperties4 shape) throws Exception {
        super(canvas, scaleX, scaleY, shape);
    }

    /**
     * Adjustment values are fractions scaled by 1/100000. p1 is the arm thickness, p2 the
     * half-width of each head at its base and hd2 the head depth from the edge, all relative to
     * the shorter side. p3 and p4 are the box height and width relative to the bounds.
     */
    @Override
    GraphicsPath2 createGeometry(final RectangleF2 bounds) {
        final GraphicsPath2 path = new GraphicsPath2();
        final PointF2[] points = new PointF2[32];
        final float minSize = Math.min(bounds.getWidth(), bounds.getHeight());
        float p1;
        float p2;
        float hd2;
        float p3;
        float p4;
        if (this.shape.getDataSource() != null) {
            if (this.shape.getDataSource().values.size() > 0) {
                // A non-empty list is read at indices 0 to 3, so it needs at least four entries;
                // p3 and p4 both use index 3.
                p1 = minSize * (AngleConverter.toFloat(this.shape.getDataSource().values.get(0)) / 100000.0f);
                p2 = minSize * AngleConverter.toFloat(this.shape.getDataSource().values.get(1)) / 100000.0f;
                hd2 = minSize * AngleConverter.toFloat(this.shape.getDataSource().values.get(2)) / 100000.0f;
                p3 = bounds.getHeight() * AngleConverter.toFloat(this.shape.getDataSource().values.get(3)) / 100000.0f;
                p4 = bounds.getWidth() * AngleConverter.toFloat(this.shape.getDataSource().values.get(3)) / 100000.0f;
            }
            else {
                // Defaults: p1, p2 and hd2 are 18.515% of the shorter side, and p3 and p4 are
                // 48.123% of height and width. For bounds (0, 0, 100, 200), minSize is 100, so p1
                // = p2 = hd2 = 18.515, p3 = 96.246 and p4 = 48.123.
                p1 = minSize * 0.18515f;
                p2 = minSize * 18515.0f / 100000.0f;
                hd2 = minSize * 18515.0f / 100000.0f;
                p3 = bounds.getHeight() * 48123.0f / 100000.0f;
                p4 = bounds.getWidth() * 48123.0f / 100000.0f;
            }
        }
        else {
            // A shape with no data source gets the same defaults as one whose value list is empty.
            p1 = minSize * 0.18515f;
            p2 = minSize * 18515.0f / 100000.0f;
            hd2 = minSize * 18515.0f / 100000.0f;
            p3 = bounds.getHeight() * 48123.0f / 100000.0f;
            p4 = bounds.getWidth() * 48123.0f / 100000.0f;
        }
        // Vertices run clockwise on screen with y downward: left tip, top tip, right tip, bottom
        // tip. Each tip is flanked by its head base at depth hd2, the arm edges at p1/2 from the
        // centre line, and the box corners. With the defaults above, points[0] is (0, 100),
        // points[1] is (18.515, 81.485) and points[3] is (25.9385, 90.7425).
        points[0] = new PointF2(bounds.getX(), bounds.getY() + bounds.getHeight() / 2.0f);
        points[1] = new PointF2(bounds.getX() + hd2, bounds.getY() + bounds.getHeight() / 2.0f - p2);
        points[2] = new PointF2(bounds.getX() + hd2, bounds.getY() + bounds.getHeight() / 2.0f - p1 / 2.0f);
        points[3] = new PointF2(bounds.getX() + (bounds.getWidth() - p4) / 2.0f, bounds.getY() + bounds.getHeight() / 2.0f - p1 / 2.0f);
        points[4] = new PointF2(bounds.getX() + (bounds.getWidth() - p4) / 2.0f, bounds.getY() + (bounds.getHeight() - p3) / 2.0f);
        points[5] = new PointF2(bounds.getX() + bounds.getWidth() / 2.0f - p1 / 2.0f, bounds.getY() + (bounds.getHeight() - p3) / 2.0f);
        points[6] = new PointF2(bounds.getX() + bounds.getWidth() / 2.0f - p1 / 2.0f, bounds.getY() + hd2);
        points[7] = new PointF2(bounds.getX() + (bounds.getWidth() - 2.0f * p2) / 2.0f, bounds.getY() + hd2);
        // points[8], points[16] and points[24] are the top, right and bottom tips; the vertical
        // arm reuses p1, p2 and hd2 measured along y.
        points[8] = new PointF2(bounds.getX() + bounds.getWidth() / 2.0f, bounds.getY());
        points[9] = new PointF2(bounds.getX() + bounds.getWidth() / 2.0f + p2, bounds.getY() + hd2);
        points[10] = new PointF2(bounds.getX() + bounds.getWidth() / 2.0f + p1 / 2.0f, bounds.getY() + hd2);
        points[11] = new PointF2(bounds.getX() + bounds.getWidth() / 2.0f + p1 / 2.0f, bounds.getY() + (bounds.getHeight() - p3) / 2.0f);
        // x + (width - (width - p4) / 2) is the box's right edge, x + (width + p4) / 2, mirroring
        // the left edge used by points[3] and points[4].
        points[12] = new PointF2(bounds.getX() + (bounds.getWidth() - (bounds.getWidth() - p4) / 2.0f), bounds.getY() + (bounds.getHeight() - p3) / 2.0f);
        points[13] = new PointF2(bounds.getX() + (bounds.getWidth() - (bounds.getWidth() - p4) / 2.0f), bounds.getY() + bounds.getHeight() / 2.0f - p1 / 2.0f);
        points[14] = new PointF2(bounds.getX() + bounds.getWidth() - hd2, bounds.getY() + bounds.getHeight() / 2.0f - p1 / 2.0f);
        points[15] = new PointF2(bounds.getX() + bounds.getWidth() - hd2, bounds.getY() + bounds.getHeight() / 2.0f - p2);
        points[16] = new PointF2(bounds.getX() + bounds.getWidth(), bounds.getY() + bounds.getHeight() / 2.0f);
        points[17] = new PointF2(bounds.getX() + bounds.getWidth() - hd2, bounds.getY() + bounds.getHeight() / 2.0f + p2);
        points[18] = new PointF2(bounds.getX() + bounds.getWidth() - hd2, bounds.getY() + bounds.getHeight() / 2.0f + p1 / 2.0f);
        points[19] = new PointF2(bounds.getX() + (bounds.getWidth() - (bounds.getWidth() - p4) / 2.0f), bounds.getY() + bounds.getHeight() / 2.0f + p1 / 2.0f);
        // (height - p3) / 2 + p3 is the box's bottom edge, y + (height + p3) / 2.
        points[20] = new PointF2(bounds.getX() + (bounds.getWidth() - (bounds.getWidth() - p4) / 2.0f), bounds.getY() + (bounds.getHeight() - p3) / 2.0f + p3);
        points[21] = new PointF2(bounds.getX() + bounds.getWidth() / 2.0f + p1 / 2.0f, bounds.getY() + (bounds.getHeight() - p3) / 2.0f + p3);
        points[22] = new PointF2(bounds.getX() + bounds.getWidth() / 2.0f + p1 / 2.0f, bounds.getY() + bounds.getHeight() - hd2);
        points[23] = new PointF2(bounds.getX() + bounds.getWidth() / 2.0f + p2, bounds.getY() + bounds.getHeight() - hd2);
        points[24] = new PointF2(bounds.getX() + bounds.getWidth() / 2.0f, bounds.getY() + bounds.getHeight());
        points[25] = new PointF2(bounds.getX() + (bounds.getWidth() - 2.0f * p2) / 2.0f, bounds.getY() + bounds.getHeight() - hd2);
        points[26] = new PointF2(bounds.getX() + bounds.getWidth() / 2.0f - p1 / 2.0f, bounds.getY() + bounds.getHeight() - hd2);
        points[27] = new PointF2(bounds.getX() + bounds.getWidth() / 2.0f - p1 / 2.0f, bounds.getY() + (bounds.getHeight() - p3) / 2.0f + p3);
        points[28] = new PointF2(bounds.getX() + (bounds.getWidth() - p4) / 2.0f, bounds.getY() + (bounds.getHeight() - p3) / 2.0f + p3);
        points[29] = new PointF2(bounds.getX() + (bounds.getWidth() - p4) / 2.0f, bounds.getY() + bounds.getHeight() / 2.0f + p1 / 2.0f);
        points[30] = new PointF2(bounds.getX() + hd2, bounds.getY() + bounds.getHeight() / 2.0f + p1 / 2.0f);
        points[31] = new PointF2(bounds.getX() + hd2, bounds.getY() + bounds.getHeight() / 2.0f + p2);
        // All 32 slots are set above and passed in order, so reordering them changes the outline.
        path.addPoints(points);
        return path;
    }
}
