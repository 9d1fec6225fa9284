/*
 * Builds a rounded rectangle path from four straight edges joined by quarter arcs. Each arc is cut
 * from one square corner rectangle, which is moved to each corner in turn. The radius comes from
 * the first adjust value relative to the shorter side, or from 13 percent of the height when there
 * is none; a radius of zero or less gives a plain rectangle.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.drawing.model.graphics.GraphicsPath2;

class RoundedRectShape extends ShapeBase {
    RoundedRectShape(RenderContext3 context, float x, float y, DrawableShape shape) {
        super(context, x, y, shape);
    }

    @Override
    GraphicsPath2 createPath(RectangleF2 bounds) {
        GraphicsPath2 path = new GraphicsPath2();
        PointF2[] points = new PointF2[8];
        float radius = 0.0F;
        // The first adjust value gives the corner radius in 1/21600 of the shorter side.
        if (this.shape.adjustments.values.size() > 0) {
            // Example: bounds of 200 by 100 and a factor of 3600 give a radius of 100 * 3600 /
            // 21600, about 16.7.
            float shorterSide = Math.min(bounds.getWidth(), bounds.getHeight());
            AdjustValue2 adjust = (AdjustValue2)this.shape.adjustments.values.get(0);
            Integer value = adjust.getValue();
            float factor = AngleConverter.toSingle(value);
            radius = shorterSide * factor / 21600.0F;
        } else {
            // A height of 100 gives a radius of 13, whatever the width.
            radius = bounds.getHeight() * 0.13F;
        }

        if (radius <= 0.0F) {
            path.addRectangle((RectangleF2)bounds);
            path.closeFigure();
            return path;
        } else {
            float diameter = radius * 2.0F;
            SizeF3 cornerSize = new SizeF3(diameter, diameter);
            // Moves the caller's bounds object so its top-left sits one radius up and left of the
            // origin; the first corner rectangle starts there.
            bounds.setX(-radius + this.originX);
            bounds.setY(-radius + this.originY);
            RectangleF2 corner = new RectangleF2(bounds.getLocation(), cornerSize);
            points[0] = new PointF2(radius + this.originX, this.originY);
            points[1] = new PointF2(bounds.getWidth() - radius + this.originX, this.originY);
            points[2] = new PointF2(bounds.getWidth() + this.originX, radius + this.originY);
            points[3] = new PointF2(bounds.getWidth() + this.originX, bounds.getHeight() - radius + this.originY);
            points[4] = new PointF2(bounds.getWidth() - radius + this.originX, bounds.getHeight() + this.originY);
            points[5] = new PointF2(radius + this.originX, bounds.getHeight() + this.originY);
            points[6] = new PointF2(this.originX, bounds.getHeight() - radius + this.originY);
            points[7] = new PointF2(this.originX, radius + this.originY);
            // Edges and arcs alternate: left edge, top-left arc, top edge, top-right arc, right
            // edge, bottom-right arc, bottom edge, bottom-left arc, then the left edge again.
            // Between arcs the corner rectangle changes one coordinate at a time.
            path.addLine(points[6], points[7]);
            path.addArc(corner, 90.0F, -90.0F);
            path.addLine(points[0], points[1]);
            corner.setX(bounds.getRight());
            path.addArc(corner, 180.0F, -90.0F);
            path.addLine(points[2], points[3]);
            corner.setY(bounds.getBottom());
            path.addArc(corner, 270.0F, -90.0F);
            path.addLine(points[4], points[5]);
            corner.setX(bounds.getLeft());
            path.addArc(corner, 360.0F, -90.0F);
            path.addLine(points[6], points[7]);
            return path;
        }
    }
}
