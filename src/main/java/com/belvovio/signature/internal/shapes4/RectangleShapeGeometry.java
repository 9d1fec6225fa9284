/*
 * Supplies geometry and text placement for a shape drawn inside a bounding rectangle.
 * createGeometry turns the rectangle's four corners into a polygon path. layoutText places text in
 * a centered box half as wide and half as tall. topEdgePoints returns three points on the vertical
 * center line.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;

class RectangleShapeGeometry extends ShapeTextRenderer3 {
    RectangleShapeGeometry(RenderContext3 iAliasVisitor, float f, float f2, ShapeProperties4 iShapeProperties) throws Exception {
        super(iAliasVisitor, f, f2, iShapeProperties);
    }

    @Override
    com.belvovio.signature.internal.shapes4.common.system.drawing.geometry.GraphicsPath2 createGeometry(RectangleF2 rect) {
        float originLeft = rect.getX();
        float originTop = rect.getY();
        float width = rect.getWidth();
        float height = rect.getHeight();
        PointF2[] points = new PointF2[4];
        points[0] = new PointF2(originLeft, originTop);
        points[1] = new PointF2(originLeft + width, originTop);
        // Corners 2 and 3 are crossed, so the polygon forms an hourglass.
        points[3] = new PointF2(originLeft + width, originTop + height);
        points[2] = new PointF2(originLeft, originTop + height);
        com.belvovio.signature.internal.shapes4.common.system.drawing.geometry.GraphicsPath2 path = new com.belvovio.signature.internal.shapes4.common.system.drawing.geometry.GraphicsPath2();
        path.addPolygon(points);
        return path;
    }

    @Override
    void layoutText(RectangleF2 rect) throws Exception {
        super.layoutText(insetRect(rect));
    }

    private RectangleF2 insetRect(RectangleF2 rect) {
        // Insets by a quarter of each dimension on every side. Example: (0, 0, 100, 40) becomes
        // (25, 10, 50, 20).
        float originLeft = rect.getX() + (rect.getWidth() / 4.0f);
        float originTop = rect.getY() + (rect.getHeight() / 4.0f);
        return new RectangleF2(originLeft, originTop, rect.getWidth() / 2.0f, rect.getHeight() / 2.0f);
    }

    static PointF2[] topEdgePoints(RectangleF2 rect) {
        float originLeft = rect.getX();
        float originTop = rect.getY();
        float right = rect.getX() + rect.getWidth();
        float bottom = rect.getY() + rect.getHeight();
        float centerLeft = originLeft + (rect.getWidth() / 2.0f);
        float centerTop = originTop + (rect.getHeight() / 2.0f);
        float width = rect.getWidth();
        float height = rect.getHeight();
        PointF2[] result = new PointF2[3];
        // All three points share the horizontal center and run from the top edge through the
        // center to the bottom edge. Example: (0, 0, 10, 20) gives (5,0), (5,10) and (5,20).
        result[0] = new PointF2(centerLeft, originTop);
        result[1] = new PointF2(centerLeft, centerTop);
        result[2] = new PointF2(centerLeft, bottom);
        return result;
    }
}
