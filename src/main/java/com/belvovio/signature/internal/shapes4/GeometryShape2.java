/*
 * Defines a shape whose outline is 24 fixed anchor points scaled into the layout rectangle, with
 * the rest of the rendering left to the ShapeTextRenderer3 base class. createGeometry builds the
 * path and also replaces the bounds field with a smaller rectangle spanned by four of those
 * anchors. resolveBounds returns that field, so it reflects the last createGeometry call, or the
 * constructor's position and size before any call. computeAnchorPoints separately returns four
 * points that lie on the rectangle's edges.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.drawing2d.GraphicsPath2;

/**
 * Geometric shape renderer with computed path geometry and anchor points.
 */
class GeometryShape2 extends ShapeTextRenderer3 {

    private RectangleF2 bounds = new RectangleF2();

    GeometryShape2(RenderingContext context, float x, float y, ShapeProperties4 properties) throws Exception {
        super(context, x, y, properties);
        bounds = new RectangleF2(x, y,
                properties.getSize().getWidth(),
                properties.getSize().getHeight());
    }

    @Override
    GraphicsPath2 createGeometry(RectangleF2 rect) {
        float l = rect.getLeft();
        float t = rect.getTop();
        float w = rect.getWidth();
        float h = rect.getHeight();

        final int ANCHOR_COUNT = 24;
        PointF2[] anchors = new PointF2[ANCHOR_COUNT];

        // Each anchor is left + fx·w, top + fy·h with both fractions between 0 and 1, so every
        // point stays inside rect. For example, with rect (10, 20, 100, 50), anchor 4 is (10 +
        // 67.17, 20 + 0) = (77.17, 20).
        anchors[0] = new PointF2(l + 0.0150f * w, t + 0.1050f * h);
        anchors[1] = new PointF2(l + 0.3369f * w, t + 0.2916f * h);
        anchors[2] = new PointF2(l + 0.3841f * w, t + 0.1050f * h);
        anchors[3] = new PointF2(l + 0.5000f * w, t + 0.2682f * h);
        anchors[4] = new PointF2(l + 0.6717f * w, t + 0.0000f * h);
        anchors[5] = new PointF2(l + 0.6545f * w, t + 0.2478f * h);
        anchors[6] = new PointF2(l + 0.8519f * w, t + 0.2070f * h);
        anchors[7] = new PointF2(l + 0.7725f * w, t + 0.3382f * h);
        anchors[8] = new PointF2(l + 0.9742f * w, t + 0.3761f * h);
        anchors[9] = new PointF2(l + 0.8155f * w, t + 0.4840f * h);
        anchors[10] = new PointF2(l + 1.0000f * w, t + 0.6152f * h);
        anchors[11] = new PointF2(l + 0.7790f * w, t + 0.6006f * h);
        anchors[12] = new PointF2(l + 0.8412f * w, t + 0.8367f * h);
        anchors[13] = new PointF2(l + 0.6502f * w, t + 0.6706f * h);
        anchors[14] = new PointF2(l + 0.6137f * w, t + 0.9155f * h);
        anchors[15] = new PointF2(l + 0.4871f * w, t + 0.6910f * h);
        anchors[16] = new PointF2(l + 0.3927f * w, t + 1.0000f * h);
        anchors[17] = new PointF2(l + 0.3562f * w, t + 0.7201f * h);
        anchors[18] = new PointF2(l + 0.2210f * w, t + 0.8192f * h);
        anchors[19] = new PointF2(l + 0.2618f * w, t + 0.6443f * h);
        anchors[20] = new PointF2(l + 0.0064f * w, t + 0.6764f * h);
        anchors[21] = new PointF2(l + 0.1695f * w, t + 0.5481f * h);
        anchors[22] = new PointF2(l + 0.0000f * w, t + 0.3994f * h);
        anchors[23] = new PointF2(l + 0.2124f * w, t + 0.3557f * h);

        GraphicsPath2 result = new GraphicsPath2();
        result.setPoints(anchors);

        // Left comes from anchor 23's x, top from anchor 1's y, and the right and bottom edges
        // from anchor 7's x and anchor 19's y. For rect (0, 0, 100, 50) this gives x 21.24, y
        // 14.58, width 77.25 − 21.24 = 56.01 and height 32.215 − 14.58 = 17.635.
        this.bounds = new RectangleF2(
                anchors[23].getX(),
                anchors[1].getY(),
                anchors[7].getX() - anchors[23].getX(),
                anchors[19].getY() - anchors[1].getY());

        return result;
    }

    /**
     * Ignores the rect argument and returns whatever bounds currently holds.
     */
    @Override
    RectangleF2 resolveBounds(RectangleF2 rect) {
        return this.bounds;
    }

    /**
     * Returns the topmost, leftmost, bottommost and rightmost outline points, in that order. They
     * use the same fractions as anchors 4, 22, 16 and 10, but the edge coordinates t, l, b and r
     * are written in directly.
     */
    static PointF2[] computeAnchorPoints(RectangleF2 rect) {
        float l = rect.getLeft();
        float t = rect.getTop();
        float r = rect.getLeft() + rect.getWidth();
        float b = rect.getTop() + rect.getHeight();
        float mx = l + rect.getWidth() / 2.0f;
        float my = t + rect.getHeight() / 2.0f;

        float w = rect.getWidth();
        float h = rect.getHeight();

        PointF2[] result = new PointF2[4];
        result[0] = new PointF2(l + 0.6717f * w, t);
        result[1] = new PointF2(l, t + 0.3994f * h);
        result[2] = new PointF2(l + 0.3927f * w, b);
        result[3] = new PointF2(r, t + 0.6152f * h);

        return result;
    }
}
