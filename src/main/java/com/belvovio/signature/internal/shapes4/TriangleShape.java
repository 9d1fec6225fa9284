/*
 * Draws a three-point polygon inside the shape bounds and narrows the text area before handing
 * layout to the base renderer. diamondPoints is a static helper that places four points inside a
 * given rectangle.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.ported.system.drawing.drawing2d.GraphicsPath2;

class TriangleShape extends ShapeTextRenderer3
{

    TriangleShape(RenderingContext context, float width, float height, ShapeProperties4 ld) throws Exception
    {
        super(context, width, height, ld);
    }


    @Override
    GraphicsPath2 createGeometry(RectangleF2 bounds)
    {
        float x;
        float y;
        float width;
        float height;

        x = bounds.getX();
        y = bounds.getY();
        width = bounds.getWidth();
        height = bounds.getHeight();

        PointF2[] points = new PointF2[3];
        // Points are the two top corners and the centre of the bottom edge; bounds (0, 0, 100, 60)
        // give (0,0), (100,0) and (50,60).
        points[0] = new PointF2(x, y);
        points[1] = new PointF2(x + width, y);
        points[2] = new PointF2(x + width / 2, y + height);

        GraphicsPath2 path = new GraphicsPath2();
        path.addPolygon(points);

        return path;
    }


    @Override
    void layoutText(RectangleF2 bounds) throws Exception
    {
        // Text is laid out in a smaller box so it stays within the wider part of the triangle near
        // its top edge.
        bounds = shrinkBounds(bounds);
        super.layoutText(bounds);
    }


    private RectangleF2 shrinkBounds(RectangleF2 rectangle)
    {
        float x;
        float y;
        float width;
        float height;

        // Keeps the middle half of the width and the top half of the height: (0, 0, 100, 60)
        // becomes (25, 0, 50, 30).
        x = rectangle.getX() + rectangle.getWidth() / 4;
        y = rectangle.getY();
        width = rectangle.getWidth() / 2;
        height = rectangle.getHeight() / 2;

        return new RectangleF2(x, y, width, height);
    }

    static PointF2[] diamondPoints(RectangleF2 rectangle)
    {
        float minX;
        float minY;
        float maxX;
        float maxY;
        float centerX;
        float centerY;

        minX = rectangle.getX();
        minY = rectangle.getY();
        maxX = rectangle.getX() + rectangle.getWidth();
        maxY = rectangle.getY() + rectangle.getHeight();
        centerX = minX + rectangle.getWidth() / 2;
        centerY = minY + rectangle.getHeight() / 2;

        PointF2[] points = new PointF2[4];
        // Top centre, left quarter at mid height, bottom centre, right quarter: (0, 0, 100, 60)
        // gives (50,0), (25,30), (50,60) and (75,30), so the diamond spans half the width.
        points[0] = new PointF2(centerX, minY);
        points[1] = new PointF2(minX + rectangle.getWidth() / 4.0F, centerY);
        points[2] = new PointF2(centerX, maxY);
        points[3] = new PointF2(maxX - rectangle.getWidth() / 4.0F, centerY);

        return points;
    }
}
