/*
 * Draws a trapezoid with one edge shortened by an inset at each end, and places text inside it.
 * computeCornerRadius derives that inset from the first adjust value, or from a quarter of the
 * shorter side, and caps it at half the width. createGeometry shortens the top edge for
 * orientations 1 and 4 and the bottom edge for 2 and 3. resolveBounds shrinks the text rectangle
 * using the same inset, taken from the shape's own bounds. getEdgeMidpoints returns four edge
 * points computed independently of the path.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.spreadsheet.engine.core.compat.system.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.spreadsheet.engine.core.compat.system.drawing.drawing2d.GraphicsPath2;

/**
 * Builds a trapezoid path whose top or bottom edge is inset by the shape's
 * adjust value, depending on the shape's orientation.
 */
class RoundedRectPathBuilder extends ShapeTextRenderer3 {

    RoundedRectPathBuilder(RenderContext3 context, float availableWidth, float availableHeight, ShapeProperties4 shape)
            throws Exception {
            super(context, availableWidth, availableHeight, shape);
    }

    /**
     * Example on 200x100 bounds: an adjust value that AngleConverter.toNumber turns into 50000
     * gives 100 * 0.5 = 50. With no geometry, or no adjust values, the inset is 100 * 0.25 = 25.
     */
    private float computeCornerRadius(RectangleF2 bounds) {
        float radius;
        if (this.shape.getShapeGeometry() != null) {
            if (this.shape.getShapeGeometry().adjustValues.size() > 0) {
                float divisor = 100000.0f;
                radius = Math.min(bounds.getWidth(), bounds.getHeight())
                        * (AngleConverter.toNumber(this.shape.getShapeGeometry().adjustValues.get(0))
                                / divisor);
            } else {
                radius = Math.min(bounds.getWidth(), bounds.getHeight()) * 0.25f;
            }
        } else {
            radius = Math.min(bounds.getWidth(), bounds.getHeight()) * 0.25f;
        }
        float halfWidth = bounds.getWidth() / 2.0f;
        // Capping at half the width keeps the shortened edge, of length width - 2 * radius, from
        // going negative. For example, 300 on 200x100 bounds becomes 100, which shrinks that edge
        // to a single point.
        if (radius > halfWidth) {
            radius = halfWidth;
        }
        return radius;
    }

    @Override
    GraphicsPath2 createGeometry(RectangleF2 bounds) {
        GraphicsPath2 path = new GraphicsPath2();
        float radius = computeCornerRadius(bounds);
        // A zero or negative inset means no slant, so a plain rectangle is drawn instead.
        if (radius <= 0.0f) {
            path.addRectangle(bounds);
            path.closeFigure();
            return path;
        }

        PointF2[] corners = new PointF2[4];
        // For orientation values other than 1 to 4, no lines are added before the figure is
        // closed.
        if (this.shape.orientation == 1 || this.shape.orientation == 4) {
            corners[0] = new PointF2(radius + bounds.getX(), bounds.getY());
            corners[1] = new PointF2(bounds.getWidth() - radius + bounds.getX(), bounds.getY());
            corners[2] = new PointF2(bounds.getWidth() + bounds.getX(), bounds.getHeight() + bounds.getY());
            corners[3] = new PointF2(bounds.getX(), bounds.getHeight() + bounds.getY());
            path.addLine(corners[0], corners[1]);
            path.addLine(corners[1], corners[2]);
            path.addLine(corners[2], corners[3]);
            path.addLine(corners[3], corners[0]);
        }
        if (this.shape.orientation == 2 || this.shape.orientation == 3) {
            corners[0] = new PointF2(bounds.getX(), bounds.getY());
            corners[1] = new PointF2(bounds.getWidth() + bounds.getX(), bounds.getY());
            corners[2] = new PointF2(bounds.getWidth() - radius + bounds.getX(), bounds.getHeight() + bounds.getY());
            corners[3] = new PointF2(radius + bounds.getX(), bounds.getHeight() + bounds.getY());
            path.addLine(corners[0], corners[1]);
            path.addLine(corners[1], corners[2]);
            path.addLine(corners[2], corners[3]);
            path.addLine(corners[3], corners[0]);
        }
        path.closeFigure();
        return path;
    }

    @Override
    RectangleF2 resolveBounds(RectangleF2 bounds) {
        RectangleF2 innerRect = super.resolveBounds(bounds);
        RectangleF2 outerRect = this.shape.getBounds();
        float cornerRadius = computeCornerRadius(outerRect);

        if (cornerRadius < 1.0E-5) {
            return innerRect;
        }

        // Compute the extra inset required by the slanted edges,
        // scaled by the aspect ratio of the bounding rectangle.
        float referenceSize = outerRect.getWidth() * 0.8f;
        // This equals r*s/(r+s), which for positive values is smaller than both the radius and the
        // reference size. For a 200x100 shape with radius 25, s = 160 and insetX is about 21.62,
        // so insetY is about 10.81 and the width shrinks by about 43.24.
        float insetX = cornerRadius * referenceSize / (cornerRadius + referenceSize);
        float insetY = outerRect.getHeight() / outerRect.getWidth() * insetX;

        innerRect.setX(innerRect.getX() + insetX);
        innerRect.setY(innerRect.getY() + insetY);
        innerRect.setWidth(innerRect.getWidth() - insetX * 2.0f);
        innerRect.setHeight(innerRect.getHeight() - insetY * 2.0f);
        return innerRect;
    }

    /**
     * Returns the top, left, bottom and right points in that order, with the left and right points
     * moved inward by half the adjust. Here the adjust value is used directly as a fraction of the
     * shorter side, without dividing by 100000. For 200x100 at the origin and no geometry, the
     * points are (100,0), (12.5,50), (100,100) and (187.5,50).
     */
    static PointF2[] getEdgeMidpoints(RectangleF2 bounds, Geometry geometry) {
        float width = bounds.getWidth();
        float height = bounds.getHeight();
        float minX = bounds.getX();
        float minY = bounds.getY();
        float maxX = bounds.getX() + width;
        float maxY = bounds.getY() + height;
        float centerX = minX + width / 2.0f;
        float centerY = minY + height / 2.0f;
        float adjust = Math.min(width, height) * 0.25f;
        if (geometry != null && geometry.getShapeAdjustValues().getCount() > 0) {
            adjust = (float) (Math.min(width, height) * geometry.getShapeAdjustValues().get(0).getValue());
        }

        PointF2[] midpoints = new PointF2[4];
        midpoints[0] = new PointF2(centerX, minY);
        midpoints[1] = new PointF2(minX + adjust / 2.0f, centerY);
        midpoints[2] = new PointF2(centerX, maxY);
        midpoints[3] = new PointF2(maxX - adjust / 2.0f, centerY);
        return midpoints;
    }
}
