/*
 * Builds an arrow outline: a rectangular body, a narrower shaft and a pointed head, sized from the
 * shape's adjust values or from defaults. createGeometry positions its eleven points from the
 * renderer's current x and y and the shape bounds, not from its layout argument. Orientation
 * decides whether the head points up or down. The static buildPoints returns four reference points
 * for a given rectangle and geometry.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.spreadsheet.shapes.ported.system.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.office.spreadsheet.shapes.ported.system.drawing.drawing2d.GraphicsPath2;

class PentagonPathBuilder extends ShapeTextRenderer3 {
    PentagonPathBuilder(RenderContext3 context, float x, float y, ShapeProperties4 properties) throws Exception {
        super(context, x, y, properties);
    }

    @Override
    GraphicsPath2 createGeometry(RectangleF2 layout) {
        float l = this.currentX;
        float t = this.currentY;
        float w = this.shape.getBounds().getWidth();
        float h = this.shape.getBounds().getHeight();

        float a1 = 0f;
        float a2 = 0f;
        float a3 = 0f;
        float a4 = 0f;
        float a5 = 0f;
        float a6 = 0f;
        float a7 = 0f;
        float a8 = 0f;

        float size = Math.min(w, h);

        // A non-empty adjust list must hold at least four entries, because indices 0 to 3 are
        // read. Each converted value acts as a fraction of 100000, scaled by the shorter side or,
        // for a4, by the height.
        if (this.shape.getAdjustValues() != null) {
            if (this.shape.getAdjustValues().values.size() > 0) {
                a1 = size * (AngleConverter.toAdjustValue(this.shape.getAdjustValues().values.get(0)) /
                        100000);
                a2 = size * AngleConverter.toAdjustValue(this.shape.getAdjustValues().values.get(1)) / 100000;
                a3 = size * AngleConverter.toAdjustValue(this.shape.getAdjustValues().values.get(2)) / 100000;
                a4 = h * AngleConverter.toAdjustValue(this.shape.getAdjustValues().values.get(3)) / 100000;
            } else {
                a1 = size * (0.25f);
                a2 = size * (0.25f);
                a3 = size * (0.25f);
                a4 = h * (0.66019f);
            }
        } else {
            a1 = size * (0.25f);
            a2 = (size * 0.25f);
            a3 = (size * 0.25f);
            a4 = (h * 0.66019f);
        }
        // In the coordinates, a1 is the shaft width (x1 = w2 - a1/2), a2 the head's half width, a3
        // the head length and vs the body height. For a 100 x 80 shape with defaults, a1 = a2 = a3
        // = 20 and vs is about 52.8, giving x1 40, x2 30 and hr 60.
        float w2 = w / 2, vs = (float) a4, hr = h - a3, x2 = w2 - a2, x1 = w2 - a1 / 2;
        PointF2[] points = new PointF2[11];
        GraphicsPath2 tgp = new GraphicsPath2();

        switch (this.shape.orientation) {
            case 1:
            case 4:
                // arrow head at the top
                points[0] = new PointF2(l, t + h - vs);
                points[1] = new PointF2(l + x1, t + h - vs);
                points[2] = new PointF2(l + x1, t + a3);
                points[3] = new PointF2(l + x2, t + a3);
                points[4] = new PointF2(l + w2, t + 0);
                points[5] = new PointF2(l + w - x2, t + a3);
                points[6] = new PointF2(l + w - x1, t + a3);
                points[7] = new PointF2(l + w - x1, t + h - vs);
                points[8] = new PointF2(l + w, t + h - vs);
                points[9] = new PointF2(l + w, t + h);
                points[10] = new PointF2(l, t + h);
                break;
            case 2:
            case 3:
                // arrow head at the bottom
                points[0] = new PointF2(l, t);
                points[1] = new PointF2(l, t + vs);
                points[2] = new PointF2(l + x1, t + vs);
                points[3] = new PointF2(l + x1, t + hr);
                points[4] = new PointF2(l + x2, t + hr);
                points[5] = new PointF2(l + w2, t + h);
                points[6] = new PointF2(l + w - x2, t + hr);
                points[7] = new PointF2(l + w - x1, t + hr);
                points[8] = new PointF2(l + w - x1, t + vs);
                points[9] = new PointF2(l + w, t + vs);
                points[10] = new PointF2(l + w, t);
                break;
            default:
                break;
        }
        tgp.setPoints(points);

        return tgp;
    }

    /**
     * Returns the top centre, the left edge at b - vs, the bottom centre and the right edge level
     * with the left point. vs defaults to 0.64616 of the height. Any adjust values replace it with
     * the height times the fourth value, so such a geometry needs at least four values. For
     * example, height 100 at top 0 puts the side points at about y 35.4.
     */
    static PointF2[] buildPoints(RectangleF2 pos, Geometry pathShape) {
        float l, t, r, b, cx, cy, w, h, vs;

        l = pos.getX();
        t = pos.getY();
        r = pos.getX() + pos.getWidth();
        b = pos.getY() + pos.getHeight();
        cx = l + pos.getWidth() / 2;
        cy = t + pos.getHeight() / 2;
        w = pos.getWidth();
        h = pos.getHeight();

        vs = (h * 0.64616f);
        if (pathShape != null && pathShape.getShapeAdjustValues().getCount() > 0) {
            vs = (h * (float) pathShape.getShapeAdjustValues().get(3).getValue());
        }
        PointF2[] pathPoints = new PointF2[4];
        pathPoints[0] = new PointF2(cx, t);
        pathPoints[1] = new PointF2(l, b - vs);
        pathPoints[2] = new PointF2(cx, b);
        pathPoints[3] = new PointF2(r, pathPoints[1].getY());
        return pathPoints;
    }
}
