/*
 * Builds a cylinder outline, lays its text out in the body and gives four connection points, all
 * from fixed fractions of the bounds. createGeometry traces the outline according to the inherited
 * globalState.direction. layoutText shrinks the area before handing it to the inherited layout.
 * getAnchorPoints is static and uses the same proportions, so it never depends on direction.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.lib.engine.cells.platform.common.drawing.geometry.GraphicsPath2;

class CylinderShape extends ShapeTextRenderer3
{
    /**
     * Passes every argument straight to ShapeTextRenderer3 and adds no state of its own.
     */
    CylinderShape(RenderingContext context, float left, float top, ShapeProperties4 properties) throws Exception
    {
        super(context, left, top, properties);
    }

    /**
     * Each cap is drawn as two arcs whose boxes are half the width wide and 0.2 of the height
     * tall. For bounds 100 by 50 at the origin, the cap boxes are 50 by 10 and the sides run from
     * y 5 to y 45, the middle of each cap band.
     */
    @Override
    GraphicsPath2 createGeometry(RectangleF2 bounds)
    {
        float x = bounds.getX();
        float y = bounds.getY();
        float w = bounds.getWidth();
        float h = bounds.getHeight();

        // Build cylinder path using GraphicsPath
        GraphicsPath2 gp = new GraphicsPath2();
        float topCapY = 0.2f;
        // Starting the bottom cap band at 0.8 of the height makes it end flush with the lower
        // edge, since 0.8 plus 0.2 is 1.
        float bodyBottom = 0.8f;

        // Directions 1 and 3 share one arc set, and 2 and 4 use the same boxes with every sweep
        // sign flipped. Any other value reaches default and returns an empty path.
        switch (globalState.direction)
        {
            case 1:
            case 3:
                // Top ellipse arc
                gp.addArc(x, y, w * 0.5f, h * topCapY, 180, -180);
                gp.addArc(x + w * 0.5f, y, w * 0.5f, h * topCapY, 180, 180);
                // Right side
                gp.addLine(x + w, y + h * 0.1f, x + w, y + h * 0.9f);
                // Bottom ellipse arc  
                gp.addArc(x + w * 0.5f, y + h * bodyBottom, w * 0.5f, h * topCapY, 0, -180);
                gp.addArc(x, y + h * bodyBottom, w * 0.5f, h * topCapY, 0, 180);
                // Left side
                gp.addLine(x, y + h * 0.9f, x, y + h * 0.1f);
                break;
            case 2:
            case 4:
                // Top ellipse arc
                gp.addArc(x, y, w * 0.5f, h * topCapY, 180, 180);
                gp.addArc(x + bounds.getWidth() * 0.5f, y, w * 0.5f, h * topCapY, 180, -180);
                // Right side
                gp.addLine(x + w, y + h * 0.1f, x + w, y + h * 0.9f);
                // Bottom ellipse arc   
                gp.addArc(x + bounds.getWidth() * 0.5f, y + h * bodyBottom, w * 0.5f, h * topCapY, 0, 180);
                gp.addArc(x, y + h * bodyBottom, w * 0.5f, h * topCapY, 0, -180);
                // Left side
                gp.addLine(x, y + h * 0.9f, x, y + h * 0.1f);
                break;
            default:
                break;
        }
        return gp;
    }

    /**
     * Only the body between the caps is passed on, so the inherited layout never sees the full
     * bounds.
     */
    @Override
    void layoutText(RectangleF2 bounds) throws Exception
    {
        RectangleF2 textArea = computeInnerBounds(bounds);
        super.layoutText(textArea);
    }

    /**
     * Bounds 100 by 50 at y 0 give a full-width area from y 10 to y 40, exactly between the two
     * cap bands.
     */
    private RectangleF2 computeInnerBounds(RectangleF2 bounds)
    {
        float x = bounds.getX();
        float y = bounds.getY() + bounds.getHeight() * 0.2f;
        float w = bounds.getWidth();
        float h = bounds.getHeight() * 0.6f;
        return new RectangleF2(x, y, w, h);
    }

    /**
     * Points come in the order top, left, bottom, right. The top and bottom points sit at 0.1 and
     * 0.9 of the height, the centres of the cap bands, rather than on the box edges.
     */
    static PointF2[] getAnchorPoints(RectangleF2 bounds)
    {
        float left = bounds.getX();
        float top = bounds.getY();
        float right = bounds.getX() + bounds.getWidth();
        float bottom = bounds.getY() + bounds.getHeight();
        float cx = left + bounds.getWidth() / 2;
        float cy = top + bounds.getHeight() / 2;
        float h = bounds.getHeight();

        PointF2[] pts = new PointF2[4];
        pts[0] = new PointF2(cx, top + 0.1f * h);
        pts[1] = new PointF2(left, cy);
        pts[2] = new PointF2(cx, bottom - 0.1f * h);
        pts[3] = new PointF2(right, cy);
        return pts;
    }
}
