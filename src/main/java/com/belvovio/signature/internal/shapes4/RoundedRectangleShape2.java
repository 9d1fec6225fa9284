/*
 * Draws a rectangle with rounded corners whose radius is 20% of the shorter side: 100 by 40 gives
 * radius 8 and corner boxes of 16. createPath adds four quarter arcs and closes the figure, which
 * joins them with straight edges. drawTextInRect first shrinks the bounds by the corner inset, so
 * text drawn by ShapeBase stays inside.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.engines.office.cells.shared.system.drawing.paths.GraphicsPath2;

class RoundedRectangleShape2 extends ShapeBase {
    RoundedRectangleShape2(RenderContext3 context, float x, float y, DrawableShape shape) {
        super(context, x, y, shape);
    }

    @Override
	GraphicsPath2 createPath(RectangleF2 bounds) {
        GraphicsPath2 path = new GraphicsPath2();
        float radius = Math.min(bounds.getWidth(), bounds.getHeight()) * 0.2F;
        // Zero or negative size gives a plain rectangle instead of zero-sized arcs.
        if (radius <= 0.0F) {
            path.addRectangle(bounds);
            path.closeFigure();
            return path;
        }
        float diameter = radius * 2.0F;
		SizeF3 cornerSize = new SizeF3(diameter, diameter);
        RectangleF2 corner = new RectangleF2(bounds.getLocation(), cornerSize);
        path.addArc(corner, 180F, 90F);
        // One corner box is moved right, then down, then left. The arcs run 180, 270, 0 and 90
        // degrees, tracing top-left, top-right, bottom-right and bottom-left.
        corner.setX(bounds.getRight() - diameter);
        path.addArc(corner, 270F, 90F);
        corner.setY(bounds.getBottom() - diameter);
        path.addArc(corner, 0.0F, 90F);
        corner.setX(bounds.getLeft());
        path.addArc(corner, 90F, 90F);
        path.closeFigure();
        return path;
    }

    @Override
	void drawTextInRect(RectangleF2 bounds) throws Exception {
        RectangleF2 innerBounds = shrinkBounds(bounds);
        super.drawTextInRect(innerBounds);
    }

    /**
     * The inset is how far ShapePainters.adjustRectangle moves the corner box's origin, applied on
     * both sides: an inset of 3 on 100 by 40 gives 94 by 34 at the moved origin. Non-positive
     * radius returns the bounds unchanged.
     */
    private RectangleF2 shrinkBounds(RectangleF2 bounds) {
        GraphicsPath2 path = new GraphicsPath2();
        float radius = Math.min(bounds.getWidth(), bounds.getHeight()) * 0.2F;
        if (radius <= 0.0F) {
            return bounds;
        }
        float diameter = radius * 2.0F;
        RectangleF2 corner = new RectangleF2(bounds.getX(), bounds.getY(), diameter, diameter);
        corner = ShapePainters.adjustRectangle(corner);
        float insetX = corner.getX() - bounds.getX();
        float insetY = corner.getY() - bounds.getY();
        float x = corner.getX();
        float y = corner.getY();
        float width = bounds.getWidth() - 2.0F * insetX;
        float height = bounds.getHeight() - 2.0F * insetY;
        RectangleF2 result = new RectangleF2(x, y, width, height);
        return result;
    }
}
