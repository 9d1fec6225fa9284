/*
 * Builds a flat-topped hexagon outline for a shape box and narrows the text area to the hexagon's
 * straight top and bottom edges. createPath computes the corner inset and stores it in a field,
 * and drawTextInRect reads that field. The path must therefore be built before text is drawn, or
 * the text keeps the full width.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.platform.system.drawing.geometry.GraphicsPath2;

class HexagonShape extends ShapeBase {
    private float inset = 0.0F;

    HexagonShape(RenderingContext context, float x, float y, DrawableShape drawable) {
        super(context, x, y, drawable);
    }

    @Override
    GraphicsPath2 createPath(RectangleF2 rect) {
        GraphicsPath2 path = new GraphicsPath2();
        // Inset is 24% of the shorter side: a 100 by 50 box gives 12, so the top edge runs from x
        // 12 to 88 and the side points sit at y 25.
        this.inset = Math.min(rect.getWidth(), rect.getHeight()) * 0.24F;
        // A box with no positive width or height leaves no room for slanted sides and falls back
        // to a plain rectangle.
        if (this.inset <= 0.0F) {
            path.addRect(rect);
            path.closeFigure();
            return path;
        } else {
            // Corners are placed relative to originX and originY, not rect's x and y, going
            // clockwise on screen from the top-left.
            PointF2[] points = new PointF2[]{new PointF2(this.inset + this.originX, this.originY), new PointF2(rect.getWidth() - this.inset + this.originX, this.originY), new PointF2(rect.getWidth() + this.originX, rect.getHeight() / 2.0F + this.originY), new PointF2(rect.getWidth() - this.inset + this.originX, rect.getHeight() + this.originY), new PointF2(this.inset + this.originX, rect.getHeight() + this.originY), new PointF2(this.originX, rect.getHeight() / 2.0F + this.originY)};
            path.addLine(points[0], points[1]);
            path.addLine(points[1], points[2]);
            path.addLine(points[2], points[3]);
            path.addLine(points[3], points[4]);
            path.addLine(points[4], points[5]);
            path.addLine(points[5], points[0]);
            path.closeFigure();
            return path;
        }
    }

    @Override
    void drawTextInRect(RectangleF2 rect) throws Exception {
        super.drawTextInRect(this.insetBounds(rect));
    }

    private RectangleF2 insetBounds(RectangleF2 rect) {
        float x = rect.getX() + this.inset;
        float y = rect.getY();
        // Both sides lose one inset: with inset 12, a width of 100 becomes 76, starting 12 units
        // in.
        float width = rect.getWidth() - 2.0F * this.inset;
        float height = rect.getHeight();
        return new RectangleF2(x, y, width, height);
    }
}
