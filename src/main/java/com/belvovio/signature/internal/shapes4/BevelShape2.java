/*
 * Draws a bevelled rectangle: an inner rectangle inset from the outer one, joined to it by four
 * trapezoid sides. Each side is filled with a differently shaded brush made from the shape's fill,
 * and then outlined. drawShape saves the graphics state, works out the inset from the first
 * adjustment, fills and strokes the five polygons, lays text out inside the inner rectangle and
 * restores the state. computeVertices separately derives eight edge points from given bounds and
 * optional geometry adjustments.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.render.engine.shapes4.system.core.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.render.engine.shapes4.system.core.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.render.engine.shapes4.system.core.drawing.drawing2d.GraphicsState;

class BevelShape2 extends ShapeTextRenderer3 {

    BevelShape2(RenderingContext context, float x, float y, ShapeProperties4 shape) throws Exception {
        super(context, x, y, shape);
    }

    @Override
    void drawShape() throws Exception {
        // Captured so the restore call at the end undoes every state change made while drawing.
        GraphicsState initialState = graphics.getEntry();

        graphics.setVisible(4, true);

        float x = currentX, y = currentY, h =  shape.getSize().getWidth(), v = shape.getSize().getHeight();
        float L = x, t = y;

        RectangleF2 rect = new RectangleF2(L, t, h, v);

        GraphicsPath2 path = new GraphicsPath2();
        path.addRectangle(rect);

        Pen2 pen = ArrowGeometryHelper.createPen(shape.getLine());

        float coef = 0.125f; // default inset ratio

        if (shape.getAdjustments() != null)
        {
            if (shape.getAdjustments().values.size() > 0)
            {
                // Adjustment values are scaled by 100000, so a value of 25000 gives a ratio of
                // 0.25; an absent or empty list keeps 0.125.
                coef = (float)(AngleConverter.toFloat(shape.getAdjustments().values.get(0)) / 100000f);
            }
        }

        // The inset is taken from the shorter side so it fits in both directions; for a 200 by 100
        // shape with ratio 0.125, b4 is 12.5.
        float min_hv = (h > v) ? v : h;

        float b4 = coef * min_hv;

        PointF2 lt = new PointF2(L, t), rt = new PointF2(L + h, t), rb = new PointF2(L + h, t + v), lb = new PointF2(L, t + v);
        // Inner corners are each moved b4 toward the centre; with b4 12.5, the inner top-left of a
        // shape at (0,0) is (12.5,12.5).
        PointF2 ltb = new PointF2(L + b4, t + b4), rtb = new PointF2(L + h - b4, t + b4), rbb = new PointF2(L + h - b4, t + v - b4), lbb = new PointF2(L + b4, t + v - b4);

        // Each side lists two outer corners, then the matching inner corners in reverse order, so
        // the four points trace a trapezoid that does not cross itself.
        PointF2[] up_side = new PointF2[4];
        up_side[0] = lt;
        up_side[1] = rt;
        up_side[2] = rtb;
        up_side[3] = ltb;

        PointF2[] right_side = new PointF2[4];
        right_side[0] = rt;
        right_side[1] = rb;
        right_side[2] = rbb;
        right_side[3] = rtb;

        PointF2[] down_side = new PointF2[4];
        down_side[0] = rb;
        down_side[1] = lb;
        down_side[2] = lbb;
        down_side[3] = rbb;

        PointF2[] left_side = new PointF2[4];
        left_side[0] = lb;
        left_side[1] = lt;
        left_side[2] = ltb;
        left_side[3] = lbb;

        PointF2[] middle = new PointF2[4];
        middle[0] = ltb;
        middle[1] = rtb;
        middle[2] = rbb;
        middle[3] = lbb;

        // Every side brush is built from the same fill over the whole rectangle path and passed
        // through a different shade object; the middle keeps the unshaded fill.
        com.belvovio.signature.internal.drawing.model.Brush2 up_brush = ArrowGeometryHelper.shadeBrush(ArrowGeometryHelper.createBrush(shape.getFill(), path), new Bevelled());
        com.belvovio.signature.internal.drawing.model.Brush2 right_brush = ArrowGeometryHelper.shadeBrush(ArrowGeometryHelper.createBrush(shape.getFill(), path), new Darkened());
        com.belvovio.signature.internal.drawing.model.Brush2 down_brush = ArrowGeometryHelper.shadeBrush(ArrowGeometryHelper.createBrush(shape.getFill(), path), new EntityData());
        com.belvovio.signature.internal.drawing.model.Brush2 left_brush = ArrowGeometryHelper.shadeBrush(ArrowGeometryHelper.createBrush(shape.getFill(), path), new LeftSideShade());
        com.belvovio.signature.internal.drawing.model.Brush2 middle_brush = ArrowGeometryHelper.createBrush(shape.getFill(), path);

        // Fills come before outlines so the strokes are drawn on top of every face.
        if (!shape.getFill().isEmpty())
        {
            graphics.fillPolygon(up_brush, up_side);
            graphics.fillPolygon(right_brush, right_side);
            graphics.fillPolygon(down_brush, down_side);
            graphics.fillPolygon(left_brush, left_side);
            graphics.fillPolygon(middle_brush, middle);
        }

        if (!shape.getLine().isEmpty())
        {
            graphics.drawPolygon(pen, up_side);
            graphics.drawPolygon(pen, right_side);
            graphics.drawPolygon(pen, down_side);
            graphics.drawPolygon(pen, left_side);
            graphics.drawPolygon(pen, middle);
        }

        // Text is confined to the inner rectangle, which is h minus 2*b4 wide and v minus 2*b4
        // high.
        super.layoutText(new RectangleF2(ltb.getX(), ltb.getY(), rtb.getX() - ltb.getX(), lbb.getY() - ltb.getY()));

        graphics.restore(initialState);
    }

    /**
     * Returns eight points in pairs: the midpoint of an outer edge followed by a point coef
     * further inward, in the order right, bottom, left, top. Here coef is a fraction of the height
     * alone, and an adjust value multiplies the height directly with no division by 100000. For
     * 200 by 100 bounds the default coef is 12.5, so vertices[1] is (R - 12.5, midY).
     */
    static PointF2[] computeVertices(RectangleF2 bounds, Geometry geometry)
    {
        float h = bounds.getWidth(), v = bounds.getHeight();
        float L = bounds.getX(), t = bounds.getY(), R = bounds.getX() + h, b = bounds.getY() + v;
        float midX = L + h / 2, midY = t + v / 2;
        float coef = v * 0.125f;
        if (geometry != null && geometry.getShapeAdjustValues().getCount() > 0) {
            coef = (float)(v * geometry.getShapeAdjustValues().get(0).getValue());
        }

        PointF2 vertices[] = new PointF2[8];
        vertices[0] = new PointF2(R, midY);
        vertices[1] = new PointF2(R - coef, midY);
        vertices[2] = new PointF2(midX, b);
        vertices[3] = new PointF2(midX, b - coef);
        vertices[4] = new PointF2(L, midY);
        vertices[5] = new PointF2(L + coef, midY);
        vertices[6] = new PointF2(midX, t);
        vertices[7] = new PointF2(midX, t + coef);
        return vertices;
    }
}
