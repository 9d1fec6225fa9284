/*
 * Draws an arrow callout as one eleven-point polygon: a full-height box of width dy on one side,
 * with an arrow shaft and head reaching to the opposite edge. createGeometry computes the box
 * width, shaft thickness, head size and shaft length from the adjustments or from defaults, builds
 * the polygon for the shape type, and stores the box rectangle in the bounds field. drawText lays
 * text out in that field, so it depends on createGeometry having run first. computeVertices gives
 * four outline points from bounds alone.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.render.engine.shapes4.system.core.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.render.engine.shapes4.system.core.drawing.drawing2d.GraphicsPath2;

/**
 * Arrow callout shapes: a box with an arrow pointing left (types 1, 2) or right (types 3, 4)
 */
class CalloutShape extends ShapeTextRenderer3 {

    /**
     * This is the text rectangle: the constructor sets it to the whole shape, and createGeometry
     * narrows it to the box; drawText uses whatever value it holds at that moment.
     */
    private RectangleF2 bounds = new RectangleF2();

    CalloutShape(RenderingContext context, float x, float y, ShapeProperties4 shape) throws Exception {
        super(context, x, y, shape);
        bounds = new RectangleF2(x, y, shape.getSize().getWidth(), shape.getSize().getHeight());
    }

    /**
     * Builds the outline polygon; the text bounds become the box part of the shape
     */
    @Override
    GraphicsPath2 createGeometry(RectangleF2 bounds)
    {
        float x = currentX, y = currentY, h = shape.getSize().getWidth(), v = shape.getSize().getHeight();
        float L = x, t = y;
        float arrowSize;
        float arrowHead;
        float dx;
        float dy;

        {
            // All sizes except dy scale with the shorter side; dy scales with the width alone.
            float min_hv = (h > v) ? v : h;
            if (shape.getAdjustments() != null)
            {
                if (shape.getAdjustments().values.size() > 0)
                {
                    // Once any value is present, indices 0 to 3 are all read and each is divided
                    // by 100000, so the list must then hold at least four values.
                    arrowSize = min_hv * (AngleConverter.toFloat(shape.getAdjustments().values.get(0)) / 100000f);
                    arrowHead = min_hv * AngleConverter.toFloat(shape.getAdjustments().values.get(1)) / 100000f;
                    dx = min_hv * AngleConverter.toFloat(shape.getAdjustments().values.get(2)) / 100000f;
                    dy = h * AngleConverter.toFloat(shape.getAdjustments().values.get(3)) / 100000f;
                }
                else
                {
                    // With these defaults, a 200 by 100 shape gets arrowSize, arrowHead and dx of
                    // 25 each, and dy of 129.232.
                    arrowSize = min_hv * (0.25f);
                    arrowHead = min_hv * (0.25f);
                    dx = min_hv * (0.25f);
                    dy = h * 0.64616f;
                }
            }
            else
            {
                arrowSize = min_hv * (0.25f);
                arrowHead = min_hv * (0.25f);
                dx = min_hv * (0.25f);
                dy = h * 0.64616f;
            }
        }

        // With those defaults, deltaX is 175, deltaY is 25 and deltaYa is 37.5, so the shaft spans
        // y 37.5 to 62.5 and the head y 25 to 75 around the centre line at 50.
        float deltaX = h - dx;
        float deltaY = (v / 2) - arrowHead;
        float deltaYa = (v / 2) - arrowSize / 2;

        GraphicsPath2 path = new GraphicsPath2();
        PointF2[] points = new PointF2[11];
        switch (shape.shapeType)
        {
            case 1:
            case 2:
                // Types 1 and 2 put the box on the right, from x L+h-dy to L+h, and start at its
                // top-left corner; the shaft runs left to x L+dx and the tip sits at (L, t+v/2).
                points[0] = new PointF2(L + h - dy, t);
                points[1] = new PointF2(L + h, t);
                points[2] = new PointF2(L + h, t + v);
                points[3] = new PointF2(L + h - dy, t + v);
                points[4] = new PointF2(L + h - dy, t + v - deltaYa);
                points[5] = new PointF2(L + dx, t + v - deltaYa);
                points[6] = new PointF2(L + dx, t + v - deltaY);
                points[7] = new PointF2(L, t + v / 2);
                points[8] = new PointF2(L + dx, t + deltaY);
                points[9] = new PointF2(L + dx, t + deltaYa);
                points[10] = new PointF2(L + h - dy, t + deltaYa);
                break;
            case 3:
            case 4:
                // Types 3 and 4 mirror this: the box spans L to L+dy, the head starts at deltaX
                // and the tip sits at (L+h, t+v/2).
                points[0] = new PointF2(L, t);
                points[1] = new PointF2(L + dy, t);
                points[2] = new PointF2(L + dy, t + deltaYa);
                points[3] = new PointF2(L + deltaX, t + deltaYa);
                points[4] = new PointF2(L + deltaX, t + deltaY);
                points[5] = new PointF2(L + h, t + v / 2);
                points[6] = new PointF2(L + deltaX, t + v - deltaY);
                points[7] = new PointF2(L + deltaX, t + v - deltaYa);
                points[8] = new PointF2(L + dy, t + v - deltaYa);
                points[9] = new PointF2(L + dy, t + v);
                points[10] = new PointF2(L, t + v);
                break;
            default:
                break;
        }

        // Width comes from points[0] to points[1] and height is the full v. For every type this
        // is the whole box, dy wide and v high.
        this.bounds = new RectangleF2(points[0].getX(), points[0].getY(), points[1].getX() - points[0].getX(), v);

        path.addPolygon(points);

        return path;
    }

    @Override
    void drawText() throws Exception {
        super.layoutText(bounds);
    }

    /**
     * Returns the top and bottom points at the centre of a box that takes the rightmost dy of the
     * width, then the left and right midpoints. It reads the fourth adjust value, index 3, as a
     * raw fraction of the width. With width 200 and no adjustments, dy is 129.232, so v[0].x is R
     * - 64.616.
     */
    static PointF2[] computeVertices(RectangleF2 bounds, Geometry geometry)
    {
        float L = bounds.getX(), t = bounds.getY(), R = bounds.getX() + bounds.getWidth(), b = bounds.getY() + bounds.getHeight();
        float dy = bounds.getWidth() * 0.64616f;
        if (geometry != null && geometry.getShapeAdjustValues().getCount() > 0) {
            dy = bounds.getWidth() * (float) geometry.getShapeAdjustValues().get(3).getValue();
        }

        PointF2 v[] = new PointF2[4];
        v[0] = new PointF2(R - dy / 2, t);
        v[1] = new PointF2(L, t + bounds.getHeight() / 2);
        v[2] = new PointF2(v[0].getX(), b);
        v[3] = new PointF2(R, t + bounds.getHeight() / 2);
        return v;
    }
}
