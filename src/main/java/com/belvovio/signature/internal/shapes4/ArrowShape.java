/*
 * Builds the outline of a bent arrow as one nine-point polygon inside a rectangle. createPath
 * turns up to three adjust values into distances along the width and height. From those it derives
 * the arm thickness and the arrowhead position. It then lays out the same nine vertices for one of
 * four mirrored orientations, chosen by the shape's direction, and adds them to a new
 * GraphicsPath2.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.components.spreadsheet.core.shared.system.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.components.spreadsheet.core.shared.system.drawing.drawing2d.GraphicsPath2;

class ArrowShape extends ShapeBase {

    ArrowShape(RenderContext3 context, float x, float y, DrawableShape shape) {
        super(context, x, y, shape);
    }

    @Override
    GraphicsPath2 createPath(RectangleF2 rect) {
        float x = rect.getX();
        float y = rect.getY();
        float w = rect.getWidth();
        float h = rect.getHeight();
        float h2 = 0, h3 = 0, h4 = 0;
        // With three values, all three come from the shape. With two, h2 takes its fixed fraction
        // and the values feed h3 and h4. With one value, it feeds h2 only. Otherwise all three use
        // fixed fractions. Each value goes through AngleConverter.toSingle and is divided by
        // 21600, so it acts as a fraction of w or h.
        if (this.shape.adjustments.values.size() == 3) {
            h2 = w * (AngleConverter.toSingle(Integer.valueOf(((AdjustValue) this.shape.adjustments.values.get(0)).getValue())) / 21600f);
            h3 = w * AngleConverter.toSingle(Integer.valueOf(((AdjustValue) this.shape.adjustments.values.get(1)).getValue())) / 21600f;
            h4 = h * AngleConverter.toSingle(Integer.valueOf(((AdjustValue) this.shape.adjustments.values.get(2)).getValue())) / 21600f;
        } else if (this.shape.adjustments.values.size() == 2) {
            h2 = w * 0.41351852f;
            h3 = w * AngleConverter.toSingle(Integer.valueOf(((AdjustValue) this.shape.adjustments.values.get(0)).getValue())) / 21600f;
            h4 = h * AngleConverter.toSingle(Integer.valueOf(((AdjustValue) this.shape.adjustments.values.get(1)).getValue())) / 21600f;
        } else if (this.shape.adjustments.values.size() == 1) {
            h2 = w * (AngleConverter.toSingle(Integer.valueOf(((AdjustValue) this.shape.adjustments.values.get(0)).getValue())) / 21600f);
            h3 = w * 0.8565278f;
            h4 = h * 0.33185184f;
        } else {
            h2 = w * 0.41351852f;
            h3 = w * 0.8565278f;
            h4 = h * 0.33185184f;
        }

        float bottom = h;
        float bend = h4;
        // head is the thickness of both the stem and the arm. With the fallback fractions and w =
        // 100, h2 = 41.35 and h3 = 85.65, so head = 100 - 41.35 - 2 * 14.35 = 29.95.
        float head = w - h2 - (w - h3) * 2;
        // headLeft is the gap to the right edge plus half of head (14.35 + 14.98 = 29.32 in that
        // example). So w - headLeft * 2 lands back on h2, and w - headLeft is the midpoint of the
        // arrowhead base, where the tip sits.
        float headLeft = w - h3 + head / 2f;

        GraphicsPath2 path = new GraphicsPath2();
        // headRight reduces to w - h3. In cases 1 and 2 the stem runs from x + w - head -
        // headRight to x + w - headRight, which is exactly head wide.
        float headRight = headLeft - head / 2f;
        PointF2[] points = new PointF2[9];
        // 1 and 2: head on the right pointing up / down; 3 and 4: head on the left pointing down / up
        switch (this.shape.direction) {
            // Points 0 to 2 are the arrowhead base corner, the tip and the far base corner, at
            // depth bend. Points 3 and 4 are the stem's outer side, 5 and 6 the arm's far end, and
            // 7 and 8 the inner corner back up to the head.
            case 1:
                points[0] = new PointF2(x + (w - headLeft * 2), y + bend);
                points[1] = new PointF2(x + (w - headLeft), y);
                points[2] = new PointF2(x + w, y + bend);
                points[3] = new PointF2(x + (w - headRight), y + bend);
                points[4] = new PointF2(x + (w - headRight), y + bottom);
                points[5] = new PointF2(x, y + bottom);
                points[6] = new PointF2(x, y + (bottom - head));
                points[7] = new PointF2(x + (w - head - headRight), y + (bottom - head));
                points[8] = new PointF2(x + (w - head - headRight), y + bend);
                break;
            // Same vertices as case 1, reflected top to bottom: each y is measured up from y +
            // bottom instead of down from y, so the tip sits on the bottom edge and the arm runs
            // along the top.
            case 2:
                points[0] = new PointF2(x + (w - headLeft * 2), y + bottom - bend);
                points[1] = new PointF2(x + (w - headLeft), y + bottom);
                points[2] = new PointF2(x + w, y + bottom - bend);
                points[3] = new PointF2(x + (w - headRight), y + bottom - bend);
                points[4] = new PointF2(x + (w - headRight), y);
                points[5] = new PointF2(x, y);
                points[6] = new PointF2(x, y + head);
                points[7] = new PointF2(x + (w - head - headRight), y + head);
                points[8] = new PointF2(x + (w - head - headRight), y + bottom - bend);
                break;
            // Cases 3 and 4 reflect cases 2 and 1 left to right by replacing each w - v offset
            // with v, so the arm's far end moves to x + w.
            case 3:
                points[0] = new PointF2(x + headLeft * 2, y + bottom - bend);
                points[1] = new PointF2(x + headLeft, y + bottom);
                points[2] = new PointF2(x, y + bottom - bend);
                points[3] = new PointF2(x + headRight, y + bottom - bend);
                points[4] = new PointF2(x + headRight, y);
                points[5] = new PointF2(x + w, y);
                points[6] = new PointF2(x + w, y + head);
                points[7] = new PointF2(x + head + headRight, y + head);
                points[8] = new PointF2(x + head + headRight, y + bottom - bend);
                break;
            case 4:
                points[0] = new PointF2(x + headLeft * 2, y + bend);
                points[1] = new PointF2(x + headLeft, y);
                points[2] = new PointF2(x, y + bend);
                points[3] = new PointF2(x + headRight, y + bend);
                points[4] = new PointF2(x + headRight, y + bottom);
                points[5] = new PointF2(x + w, y + bottom);
                points[6] = new PointF2(x + w, y + bottom - head);
                points[7] = new PointF2(x + head + headRight, y + bottom - head);
                points[8] = new PointF2(x + head + headRight, y + bend);
                break;
        }
        path.addPolygon(points);
        return path;
    }
}
