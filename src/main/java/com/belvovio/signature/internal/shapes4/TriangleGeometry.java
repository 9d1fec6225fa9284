/*
 * Builds the outline and text area of a triangle inside a rectangle. The apex offset is taken from
 * the first adjust value when one exists, or else from half the width. createGeometry sets the
 * three corners according to shape.orientation and closes them into a path. resolveBounds derives
 * a text rectangle from the same corners. computeGuidePoints is static and works from a Geometry's
 * adjust values, which it treats as a fraction of the width.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.graphics.GraphicsPath2;

/**
 * Geometry renderer for triangle shapes.
 * The apex offset comes from the first adjust value, and the
 * orientation selects one of four layouts.
 */
class TriangleGeometry extends ShapeTextRenderer3 {

    TriangleGeometry(RenderingContext rc, float baseSize, float extraSize, ShapeProperties4 shape) throws Exception {
        super(rc, baseSize, extraSize, shape);
    }

    @Override
    GraphicsPath2 createGeometry(RectangleF2 rect) {
        GraphicsPath2 path = new GraphicsPath2();
        PointF2[] points = new PointF2[3];
        float offset;

        if (shape.getAdjustments() != null) {
            if (shape.getAdjustments().values.size() > 0) {
                // Adjust-value based offset
                offset = AngleConverter.convert(shape.getAdjustments().values.get(0)) * rect.getWidth() / 100000.0f;
            } else {
                offset = rect.getWidth() / 2.0f;
            }
        } else {
            offset = rect.getWidth() / 2.0f;
        }

        switch (shape.orientation) {
            // Orientation 1 puts the apex on the top edge, offset from the left, with the base
            // along the bottom.
            case 1:
                points[0] = new PointF2(offset + rect.getX(), rect.getY());
                points[1] = new PointF2(rect.getWidth() + rect.getX(), rect.getHeight() + rect.getY());
                points[2] = new PointF2(rect.getX(), rect.getHeight() + rect.getY());
                break;
            // Orientation 2 puts the base along the top and the apex on the bottom edge, offset
            // from the left.
            case 2:
                points[0] = new PointF2(rect.getX(), rect.getY());
                points[1] = new PointF2(rect.getWidth() + rect.getX(), rect.getY());
                points[2] = new PointF2(offset + rect.getX(), rect.getHeight() + rect.getY());
                break;
            // Orientation 3 puts the apex on the bottom edge, offset measured from the right.
            case 3:
                points[0] = new PointF2(rect.getWidth() + rect.getX() - offset, rect.getHeight() + rect.getY());
                points[1] = new PointF2(rect.getWidth() + rect.getX(), rect.getY());
                points[2] = new PointF2(rect.getX(), rect.getY());
                break;
            // Orientation 4 puts the apex on the top edge, offset measured from the right.
            case 4:
                points[0] = new PointF2(rect.getWidth() + rect.getX() - offset, rect.getY());
                points[1] = new PointF2(rect.getWidth() + rect.getX(), rect.getHeight() + rect.getY());
                points[2] = new PointF2(rect.getX(), rect.getHeight() + rect.getY());
                break;
        }

        // Three lines plus closeFigure give one closed triangle.
        path.addLine(points[0], points[1]);
        path.addLine(points[1], points[2]);
        path.addLine(points[2], points[0]);
        path.closeFigure();
        return path;
    }

    @Override
    RectangleF2 resolveBounds(RectangleF2 rect) {
        return computeTextBounds(rect);
    }

    /**
     * Computes the bounding box for text placement within the triangle.
     */
    private RectangleF2 computeTextBounds(RectangleF2 rect) {
        GraphicsPath2 path = new GraphicsPath2();
        PointF2[] points = new PointF2[3];
        float offset;

        if (shape.getAdjustments() != null) {
            if (shape.getAdjustments().values.size() > 0) {
                offset = AngleConverter.convert(shape.getAdjustments().values.get(0)) * rect.getWidth() / 100000.0f;
            } else {
                offset = rect.getWidth() / 2.0f;
            }
        } else {
            offset = rect.getWidth() / 2.0f;
        }

        // Here orientations 1 and 4 share the apex-up layout and 2 and 3 share the apex-down
        // layout, both with the offset measured from the left.
        switch (shape.orientation) {
            case 1:
            case 4:
                points[0] = new PointF2(offset + rect.getX(), rect.getY());
                points[1] = new PointF2(rect.getWidth() + rect.getX(), rect.getHeight() + rect.getY());
                points[2] = new PointF2(rect.getX(), rect.getHeight() + rect.getY());
                break;
            case 2:
            case 3:
                points[0] = new PointF2(rect.getX(), rect.getY());
                points[1] = new PointF2(rect.getWidth() + rect.getX(), rect.getY());
                points[2] = new PointF2(offset + rect.getX(), rect.getHeight() + rect.getY());
                break;
        }

        // The rectangle's origin is the midpoint of points[2] and points[0]. Its width reaches to
        // the midpoint of points[0] and points[1], and its height is half the rect. For
        // (0,0,200,100) with offset 100 and orientation 1, this gives (50, 50, 100, 50).
        float centerX = (points[2].getX() + points[0].getX()) / 2.0f;
        float centerY = (points[2].getY() + points[0].getY()) / 2.0f;
        float w = ((points[1].getX() + points[0].getX()) / 2.0f - centerX);
        float h = rect.getHeight() / 2.0f;

        return new RectangleF2(centerX, centerY, w, h);
    }

    /**
     * Computes six key points of a triangle inside the bounds.
     */
    static PointF2[] computeGuidePoints(RectangleF2 rect, Geometry geo) {
        float fromX = rect.getX();
        float fromY = rect.getY();
        float toX = rect.getX() + rect.getWidth();
        float toY = rect.getY() + rect.getHeight();
        float midX = fromX + rect.getWidth() / 2.0f;
        float midY = fromY + rect.getHeight() / 2.0f;

        // Without adjust values the apex sits mid-width. With them the value is multiplied by the
        // width directly, not divided by 100000.
        float offsetY = rect.getWidth() / 2.0f;
        if (geo != null && geo.getShapeAdjustValues().getCount() > 0) {
            offsetY = (float)(rect.getWidth() * geo.getShapeAdjustValues().get(0).getValue());
        }

        // Example: rect (0,0,100,80) with an adjust value of 0.5 gives apex (50,0), left-edge
        // midpoint (25,40), bottom-left (0,80), foot of apex (50,80), bottom-right (100,80) and
        // right-edge midpoint (75,40).
        PointF2[] points = new PointF2[6];
        points[0] = new PointF2(fromX + offsetY, fromY);
        points[1] = new PointF2(fromX + offsetY / 2.0f, midY);
        points[2] = new PointF2(fromX, toY);
        points[3] = new PointF2(points[0].getX(), points[2].getY());
        points[4] = new PointF2(toX, points[2].getY());
        points[5] = new PointF2(fromX + (rect.getWidth() + offsetY) / 2.0f, points[1].getY());

        return points;
    }
}
