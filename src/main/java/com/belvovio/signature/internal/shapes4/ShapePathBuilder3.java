/*
 * Builds graphics paths placed at the renderer's current position. The cut size is the first
 * sub-type adjust value as a fraction of 100000 of the bounds, and the selector in shape.parent
 * picks the corner. A zero or negative cut gives a triangle and a full-height cut gives a plain
 * rectangle. A static helper separately computes four reference points of a rectangle from a
 * geometry's first adjust value.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.shapes4.common.system.AngleConverter;

/**
 * Builds the outline of a rectangle with one cut corner; the corner is chosen by the shape's selector.
 */
class ShapePathBuilder3 extends ShapeTextRenderer3 {
    ShapePathBuilder3(RenderingContext graphics, float x, float y, ShapeProperties4 properties) throws Exception {
        super(graphics, x, y, properties);
    }

    @Override
    GraphicsPath2 createGeometry(RectangleF2 bounds) {
        GraphicsPath2 path = new GraphicsPath2();
        PointF2[] points = new PointF2[4];

        float xSide = 0;
        float ySide = 0;

        if (shape.subType() != null) {
            if (shape.subType().values.size() > 0) {
                // One adjust value scales both sides: for 200 by 100 bounds and value 25000, xSide
                // is 50 and ySide is 25.
                ySide = bounds.getHeight() *
                    (AngleConverter.toFloat(shape.subType().values.get(0))) / 100000f;
                xSide = bounds.getWidth() *
                    (AngleConverter.toFloat(shape.subType().values.get(0))) / 100000f;
            } else {
                // Without any adjust value the cut spans half the width and half the height.
                ySide = bounds.getHeight() * 0.5f;
                xSide = bounds.getWidth() * 0.5f;
            }
        } else {
            ySide = bounds.getHeight() * 0.5f;
            xSide = bounds.getWidth() * 0.5f;
        }

        // A zero or negative cut height yields a triangle through the top-left, top-right and
        // bottom-left corners.
        if (ySide <= 0) {
            points[0] = new PointF2(currentX,currentY);
            points[1] = new PointF2(bounds.getWidth() + currentX, currentY);
            points[2] = new PointF2(currentX,bounds.getHeight() + currentY);
            path.addLine(points[0], points[1]);
            path.addLine(points[1], points[2]);
            path.addLine(points[2], points[0]);
            path.closeFigure();
            return path;
        }

        // A cut equal to the full height, within 0.00001, draws the plain rectangle.
        if (Math.abs(ySide - bounds.getHeight()) < 0.00001) {
            path.addRectangle(new RectangleF2(currentX, currentY, bounds.getWidth(), bounds.getHeight()));
        } else {
            // Points are offset by currentX and currentY, so bounds supply only the size. Case 1
            // with 200 by 100 bounds, cut 50 by 25 and current position 0,0 gives (0,25), (50,0),
            // (200,0), (0,100).
            switch (shape.parent) {
                case 1: // left top
                    points[0] = new PointF2(currentX, ySide + currentY);
                    points[1] = new PointF2(xSide + currentX, currentY);
                    points[2] = new PointF2(bounds.getWidth() + currentX, currentY);
                    points[3] = new PointF2(currentX, bounds.getHeight() + currentY);
                    break;
                case 2: // left bottom
                    points[0] = new PointF2(currentX, currentY);
                    points[1] = new PointF2(bounds.getWidth() + currentX, bounds.getHeight() + currentY);
                    points[2] = new PointF2(xSide + currentX, bounds.getHeight() + currentY);
                    points[3] = new PointF2(currentX, bounds.getHeight() - ySide + currentY);
                    break;
                case 3: // right bottom
                    points[0] = new PointF2(bounds.getWidth() + currentX, currentY);
                    points[1] = new PointF2(bounds.getWidth() + currentX, bounds.getHeight() - ySide + currentY);
                    points[2] = new PointF2(bounds.getWidth() - xSide + currentX, bounds.getHeight() + currentY);
                    points[3] = new PointF2(currentX, bounds.getHeight() + currentY);
                    break;
                case 4: // right top
                    points[0] = new PointF2(currentX, currentY);
                    points[1] = new PointF2(bounds.getWidth() - xSide + currentX, currentY);
                    points[2] = new PointF2(bounds.getWidth() + currentX, ySide + currentY);
                    points[3] = new PointF2(bounds.getWidth() + currentX, bounds.getHeight() + currentY);
                    break;
                default:
                    break;
            }

            path.addLine(points[0], points[1]);
            path.addLine(points[1], points[2]);
            path.addLine(points[2], points[3]);
            path.addLine(points[3], points[0]);
            path.closeFigure();
        }

        return path;
    }

    static PointF2[] computeVertices(RectangleF2 bounds, Geometry geometry)
    {
        float left = bounds.getX();
        float top = bounds.getY();
        float right = bounds.getX() + bounds.getWidth();
        float bottom = bounds.getY() + bounds.getHeight();
        float midX = left + bounds.getWidth() / 2.0f;
        float midY = top + bounds.getHeight() / 2.0f;
        float w = bounds.getWidth();
        float h = bounds.getHeight();
        // Without a geometry or adjust values the rate is 0.5. An adjust value is used directly as
        // a fraction, not divided by 100000.
        float rate = 0.5f;
        if (geometry != null && geometry.getShapeAdjustValues().getCount() > 0)
        {
            rate = (float)geometry.getShapeAdjustValues().get(0).getValue();
        }

        PointF2[] vertices = new PointF2[4];
        // For bounds (0,0,100,100) and rate 0.5 the vertices are (50,50), (0,75), (25,25) and
        // (75,0).
        vertices[0] = new PointF2(midX, midY);                              // Center
        vertices[1] = new PointF2(left, bottom - h * (1 - rate) / 2);       // Left Bottom
        vertices[2] = new PointF2(left + w * rate / 2, top + h * rate / 2); // Left Top
        vertices[3] = new PointF2(right - w * (1 - rate) / 2, top);         // Right Top
        return vertices;
    }
}
