/*
 * Outlines a diamond through the midpoints of the rectangle's edges, adds a horizontal line
 * joining its left and right vertices, and lays text out in the centre half of the bounds.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engine.spreadsheet.core.framework.system.drawing.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.engine.spreadsheet.core.framework.system.drawing.graphics.GraphicsPath2;

class DiamondShapeGeometry extends ShapeTextRenderer3 {
    DiamondShapeGeometry(RenderContext3 context, float left, float top, ShapeProperties4 properties) throws Exception {
        super(context, left, top, properties);
    }

    @Override
    GraphicsPath2 createGeometry(RectangleF2 rect) {
        float x = rect.getX();
        float y = rect.getY();
        float width = rect.getWidth();
        float height = rect.getHeight();
        // The vertices run top, right, bottom, left, so the polygon is traced clockwise from the
        // top.
        PointF2[] pts = new PointF2[4];
        pts[0] = new PointF2(x + width / 2.0F, y);
        pts[1] = new PointF2(x + width, y + height / 2.0F);
        pts[2] = new PointF2(x + width / 2.0F, y + height);
        pts[3] = new PointF2(x, y + height / 2.0F);
        GraphicsPath2 path = new GraphicsPath2();
        path.addPolygon(pts);
        path.addLine(x, y + height / 2.0F, x + width, y + height / 2.0F);
        return path;
    }

    @Override
    void layoutText(RectangleF2 bounds) throws Exception {
        super.layoutText(insetBounds(bounds));
    }

    /**
     * Takes a quarter of each dimension off every side. For example, (0, 0, 200, 100) becomes (50,
     * 25, 100, 50).
     */
    private RectangleF2 insetBounds(RectangleF2 rect) {
        float x = rect.getX() + rect.getWidth() / 4.0F;
        float y = rect.getY() + rect.getHeight() / 4.0F;
        return new RectangleF2(x, y, rect.getWidth() / 2.0F, rect.getHeight() / 2.0F);
    }
}
