/*
 * Draws a cylinder shape whose top ellipse band is a third of the frame height. Curved sides join
 * that band to a bottom arc that ends at the frame's lower edge. drawShape takes a GraphicsState
 * from graphics first, paints the fill and then the outline, draws text through the base class,
 * and hands the state back through addEntry last. Text is laid out in a narrowed middle band of
 * the frame. createCanPoints gives five reference points for the shape.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.core.system.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.shapes4.core.system.drawing.drawing2d.GraphicsState;
import com.belvovio.signature.internal.c.a.c.a.css.Pen2;

class CylinderShape2 extends ShapeTextRenderer3
{
    CylinderShape2(RenderContext renderer, float x, float y, ShapeProperties4 shape)
        throws Exception
    {
        super(renderer, x, y, shape);
    }

    @Override
    void drawShape()
        throws Exception
    {
        float ceX = currentX;
        float ceY = currentY;
        float width = shape.getFrame().getWidth();
        float height = shape.getFrame().getHeight();
        RectangleF2 bounds = new RectangleF2(ceX, ceY, width, height);

        GraphicsState gstate = graphics.getEntry();

        graphics.setVisible(4, true);

        GraphicsPath2 path = new GraphicsPath2();
        path.addRectangle(bounds);
        Brush2 b = ArrowGeometryHelper.createBrush(shape.getFill(), path);
        Pen2 p = ArrowGeometryHelper.createPen(shape.getLine());

        if (!shape.getFill().isNone())
        {
            //线或顶部背景
            graphics.drawTextRect(b, ceX, ceY, width, height / 3);

            //侧面和下曲线
            GraphicsPath2 path2 = new GraphicsPath2();
            // With the frame at (0, 0) and height 90, the top arc sits in the band 0 to 30 and the
            // left side runs from y 15 to 75. The bottom arc sits in 60 to 90 and sweeps back, and
            // the right side returns from 75 to 15, so each side meets the arcs at their vertical
            // centres.
            path2.addArc(ceX, ceY, width, height / 3, 0, 180);
            path2.addLine(ceX, ceY + (height / 6), ceX, ceY + (5 * height / 6));
            path2.addArc(ceX, ceY + (2 * height / 3), width, height / 3, 180, -180);
            path2.addLine(ceX + width, ceY + (5 * height / 6), ceX + width, ceY + (height / 6));
            path2.closeFigure();

            graphics.drawTextPath(b, path2);
        }

        if (!shape.getLine().isNone())
        {
            graphics.drawRect(p, ceX, ceY, width, height / 3);
            graphics.drawArc(p, ceX, ceY, width, height / 3, 0, 180);

            // Passes the same start and end coordinates as the matching addLine call in the fill
            // path, so the outline sides follow the filled sides.
            graphics.fillRect(p, ceX, ceY + height / 6, ceX, ceY + (5 * height / 6));
            graphics.drawArc(p, ceX, ceY + (2 * height / 3), width, height / 3, 180, -180);
            graphics.fillRect(p, ceX + width, ceY + (5 * height / 6), ceX + width, ceY + height / 6);

        }

        super.drawText();

        graphics.addEntry(gstate);
    }

    @Override
    void layoutText(RectangleF2 s)
        throws Exception
    {
        // Text goes from a third of the height down to five sixths; for a frame at y 0 with height
        // 90, that is y 30 to 75, below the top band.
        super.layoutText(insetBounds(s));
    }

    private RectangleF2 insetBounds(RectangleF2 bounds)
    {
        float x = bounds.getX();
        float y = bounds.getY() + 2 * bounds.getHeight() / 6;
        RectangleF2 result = new RectangleF2(x, y, bounds.getWidth(), bounds.getHeight() * 3 / 6);
        return result;
    }

    /**
     * Index 0 lies on the centre line at top + adj, followed by top centre, left middle, bottom
     * centre and right middle. adj defaults to a third of the height. When there are adjust
     * values, the first one scales the shorter side instead: w 60, h 90 and value 0.25 give adj
     * 15.
     */
    static PointF2[] createCanPoints(RectangleF2 bounds, Geometry geometry)
    {
        float left = bounds.getX();
        float top = bounds.getY();
        float right = bounds.getX() + bounds.getWidth();
        float bottom = bounds.getY() + bounds.getHeight();
        float midx = left + bounds.getWidth() / 2;
        float midy = top + bounds.getHeight() / 2;
        float w = bounds.getWidth();
        float h = bounds.getHeight();
        float adj = h / 3;

        if (geometry != null)
        {
            if (geometry.getShapeAdjustValues().getCount() > 0)
            {
                adj = (float)(Math.min(w, h) * geometry.getShapeAdjustValues().get(0).getValue());
            }
        }

        PointF2[] points = new PointF2[5];
        points[0] = new PointF2(midx, top + adj);
        points[1] = new PointF2(midx, top);
        points[2] = new PointF2(left, midy);
        points[3] = new PointF2(midx, bottom);
        points[4] = new PointF2(right, midy);

        return points;
    }
}
