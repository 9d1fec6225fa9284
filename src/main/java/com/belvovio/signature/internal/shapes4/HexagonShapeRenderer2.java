/*
 * Builds hexagon outlines for rendering. createGeometry traces six sectors between vertices on an
 * ellipse around the bounds, bending each side through a middle point set by the first adjust
 * value. hexagonVertices gives the six corners of a hexagon fitted to a rectangle.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.cells.engine.core.framework.system.NumberConverter;
import com.belvovio.signature.internal.cells.engine.core.framework.system.drawing.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.cells.engine.core.framework.system.drawing.drawing2d.GraphicsPath2;

class HexagonShapeRenderer2 extends ShapeTextRenderer3 {
    
    HexagonShapeRenderer2(RenderingContext context, float x, float y,
            ShapeProperties4 shape) throws Exception {
        super(context, x, y, shape);
    }
        
    @Override
    GraphicsPath2 createGeometry(RectangleF2 bounds) {
        float cx = bounds.getX();
        float cy = bounds.getY();
        float dx = bounds.getWidth();
        float dy = bounds.getHeight();
        float adj = 0;
        // Both branches resolve to dy: min(dx, dy) is dy when dx > dy, and max(dx, dy) is dy
        // otherwise. A missing or empty adjust list uses 28868, so dy 100 gives adj 28.868.
        if (shape.getAdjustValues() != null) {
            if (shape.getAdjustValues().values.size() > 0) {
                if (dx > dy) {
                    adj = Math.min(dx, dy) * NumberConverter.toFloat(shape.getAdjustValues().values.get(0))
                            / 100000f;
                } else {
                    adj = Math.max(dx, dy) * NumberConverter.toFloat(shape.getAdjustValues().values.get(0))
                            / 100000f;
                }
            } else {
                if (dx > dy) {
                    adj = Math.min(dx, dy) * 28868f / 100000f;
                } else {
                    adj = Math.max(dx, dy) * 28868f / 100000f;
                }
            }
        } else {
            if (dx > dy) {
                adj = Math.min(dx, dy) * 28868f / 100000f;
            } else {
                adj = Math.max(dx, dy) * 28868f / 100000f;
            }
        }
        // The outer ellipse is widened to dx / cos 30° so that vertices at ±30° land on the side
        // edges. x1 shifts it so its centre x is bounds x + dx / 2, and a2 simplifies to 2 * adj.
        float a1 = (float) (dx / Math.cos(AngleUtil.toRadians(30)));
        float a2 = dy - 2 * (dy / 2 - adj);
        float c1 = a1;
        float c2 = a2 * a1 / dy;
        float x1 = (float) (cx - c1 * (1 - Math.cos(AngleUtil.toRadians(30))) / 2);
        float a = 60f;
        GraphicsPath2 path = new GraphicsPath2();
        PointF2[] tempPoint = new PointF2[3];
        int i = 0;
        // Each pass draws two lines, from the vertex at -30 + 60i degrees to the next vertex. They
        // pass through a middle point at 60i degrees on an inner ellipse with radii c2/2 and a2/2.
        // Coordinates are truncated to int, and the figure is not explicitly closed.
        for (i = 0; i < 6; i++) {
            tempPoint[0] = new PointF2((int) (x1 + c1 / 2 + Math
                    .cos(AngleUtil.toRadians(-30 + i * a)) * c1 / 2),
                    (int) (cy + dy / 2 + -Math.sin(AngleUtil.toRadians(-30 + i * a))
                            * dy / 2));
            tempPoint[2] = new PointF2((int) (x1 + c1 / 2 + Math
                    .cos(AngleUtil.toRadians(-30 + (i + 1) * a)) * c1 / 2),
                    (int) (cy + dy / 2 + -Math.sin(AngleUtil.toRadians(-30 + (i + 1)
                            * a))
                            * dy / 2));
            tempPoint[1] = new PointF2((int) (x1 + c1 / 2 + Math
                    .cos(AngleUtil.toRadians(i * a))
                    * c2 / 2), (int) (cy + dy / 2 + -Math.sin(AngleUtil.toRadians(i*a)) * a2 / 2));

            path.addLineBetween(tempPoint[0], tempPoint[1]);
            path.addLineBetween(tempPoint[1], tempPoint[2]);
        }
        return path;
    }
    
    /**
     * Vertices start at the top centre, run down the left edge, along the bottom and up the right.
     * Side points sit at a quarter and three quarters of the height. Example: bounds (0, 0, 100,
     * 80) give (50,0), (0,20), (0,60), (50,80), (100,60), (100,20).
     */
    static PointF2[] hexagonVertices(RectangleF2 bounds) {
        float x1 = bounds.getX();
        float y1 = bounds.getY();
        float x2 = bounds.getX() + bounds.getWidth();
        float y2 = bounds.getY() + bounds.getHeight();
        float cx = x1 + bounds.getWidth() / 2;
        float cy = y1 + bounds.getHeight() / 2;
        float dx = bounds.getWidth();
        float dy = bounds.getHeight();
        float c = (float) (dx / Math.cos(AngleUtil.toRadians(30)));
        PointF2[] s = new PointF2[6];
        s[0] = new PointF2(cx, y1);
        s[1] = new PointF2(x1, (float) (y1 + dy / 2 - Math
                .sin(AngleUtil.toRadians(150)) * dy / 2));
        s[2] = new PointF2(x1, (float) (y1 + dy / 2 - Math
                .sin(AngleUtil.toRadians(210)) * dy / 2));
        s[3] = new PointF2(cx, y2);
        s[4] = new PointF2(x2, s[2].getY());
        s[5] = new PointF2(x2, s[1].getY());
        return s;

    }

}
