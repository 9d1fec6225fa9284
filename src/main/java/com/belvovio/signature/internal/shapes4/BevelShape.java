/*
 * Builds the outline for a rectangle with a square notch cut from each corner. createPath takes
 * the notch size from the shape's first adjustment, or uses a default. It then walks twelve points
 * clockwise from the left edge and joins them into one closed figure, offset by the renderer's
 * origin.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;

class BevelShape extends ShapeRenderer2 {
    BevelShape(RenderingContext context, float x, float y, DrawableShape shape) {
        super(context, x, y, shape);
    }

    /**
     * The outline is placed at originX/originY from the base renderer, and only the width and
     * height come from bounds. The no-notch case differs: there the rectangle uses bounds as
     * given.
     */
    @Override
    GraphicsPath2 createPath(RectangleF2 bounds) {
        GraphicsPath2 graphicPath = new GraphicsPath2();
        PointF2[] points = new PointF2[12];
        float adj = 0.0F;
        // The adjustment is given in 1/21600 of the shorter side; without one, 0.24 of it is used.
        if (this.shape.adjustments.items.size() > 0) {
            // For bounds of 100 by 200 and an adjustment of 5400, adj = 100 * 5400 / 21600 = 25.
            // With no adjustment the else branch gives 100 * 0.24 = 24.
            adj = Math.min(bounds.getWidth(), bounds.getHeight()) * com.belvovio.signature.internal.system.ValueConverter.toFloat(Integer.valueOf(((ShapeAdjustment) this.shape.adjustments.items.get(0)).getValue())) / 21600.0F;
        } else {
            adj = Math.min(bounds.getWidth(), bounds.getHeight()) * 0.24F;
        }
        // A zero or negative notch falls back to a plain rectangle of the bounds.
        if (adj <= 0.0F) {
            graphicPath.addRectangle(bounds);
            graphicPath.closeFigure();
            return graphicPath;
        }

        // Each corner contributes three points. For the top-left notch the path goes from (0, adj)
        // in to (adj, adj) and then up to (adj, 0), so that corner square is left out of the
        // shape.
        points[0] = new PointF2(this.originX, adj + this.originY);
        points[1] = new PointF2(adj + this.originX, adj + this.originY);
        points[2] = new PointF2(adj + this.originX, this.originY);
        points[3] = new PointF2(bounds.getWidth() - adj + this.originX, this.originY);
        points[4] = new PointF2(bounds.getWidth() - adj + this.originX, adj + this.originY);
        points[5] = new PointF2(bounds.getWidth() + this.originX, adj + this.originY);
        points[6] = new PointF2(bounds.getWidth() + this.originX, bounds.getHeight() - adj + this.originY);
        points[7] = new PointF2(bounds.getWidth() - adj + this.originX, bounds.getHeight() - adj + this.originY);
        points[8] = new PointF2(bounds.getWidth() - adj + this.originX, bounds.getHeight() + this.originY);
        points[9] = new PointF2(adj + this.originX, bounds.getHeight() + this.originY);
        points[10] = new PointF2(adj + this.originX, bounds.getHeight() - adj + this.originY);
        points[11] = new PointF2(this.originX, bounds.getHeight() - adj + this.originY);

        graphicPath.addLine(points[0], points[1]);
        graphicPath.addLine(points[1], points[2]);
        graphicPath.addLine(points[2], points[3]);
        graphicPath.addLine(points[3], points[4]);
        graphicPath.addLine(points[4], points[5]);
        graphicPath.addLine(points[5], points[6]);
        graphicPath.addLine(points[6], points[7]);
        graphicPath.addLine(points[7], points[8]);
        graphicPath.addLine(points[8], points[9]);
        graphicPath.addLine(points[9], points[10]);
        graphicPath.addLine(points[10], points[11]);
        // This last segment runs from the left edge back to point 0, which joins the outline
        // before closeFigure.
        graphicPath.addLine(points[11], points[0]);
        graphicPath.closeFigure();

        return graphicPath;
    }

}
