/*
 * Draws a shape made of two ellipse bands, one at the top and one at the bottom, joined by
 * straight sides, inside the shape's bounds placed at the renderer origin, and puts its text in
 * the middle half of the height. paint takes a graphics state from getEntry at the start and hands
 * it back through addEntry at the end, after the fill, outline and text have been drawn.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.runtime.system.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.shapes4.runtime.system.drawing.drawing2d.GraphicsState;

class HourglassShape extends ShapeRenderer2 {
    HourglassShape(RenderingContext context, float offsetX, float offsetY, DrawableShape shape) {
        super(context, offsetX, offsetY, shape);
    }

    @Override
    void paint() throws Exception {
        float left = this.originX;
        float top = this.originY;
        float width = shape.getBounds().getWidth();
        float height = shape.getBounds().getHeight();
        RectangleF2 bounds = new RectangleF2(left, top, width, height);
        GraphicsState gstate = graphics.getEntry();
        graphics.setVisible(4, true);
        GraphicsPath2 path = new GraphicsPath2();
        path.addRectangle(bounds);
        Brush2 fill = GeometryUtil.createFillBrush(shape.getLineFormat(), path);
        Pen2 line = GeometryUtil.createLinePen(shape.getFillFormat());
        // This block runs unless the line format reports hidden, and it fills with the brush built
        // from that format: an ellipse band one third of the height tall at the top, then a closed
        // path tracing the top arc, left side, bottom arc and right side. Example: height 90 gives
        // bands spanning 0 to 30 and 60 to 90, with sides from 15 to 75.
        if (!shape.getLineFormat().isHidden()) {
            graphics.drawTextRect(fill, left, top, width, height / 3.0F);
            GraphicsPath2 textPath = new GraphicsPath2();
            textPath.addArc(left, top, width, height / 3.0F, 0.0F, 180.0F);
            textPath.addLine(left, top + height / 6.0F, left, top + 5.0F * height / 6.0F);
            textPath.addArc(left, top + 2.0F * height / 3.0F, width, height / 3.0F, 180.0F, -180.0F);
            textPath.addLine(left + width, top + 5.0F * height / 6.0F, left + width, top + height / 6.0F);
            textPath.closeFigure();
            graphics.drawTextPath(fill, textPath);
        }

        // The outline runs unless the fill format reports no fill, drawing the top band, both arcs
        // and the two side segments with the pen built from that format.
        if (!shape.getFillFormat().isNoFill()) {
            graphics.drawRect(line, left, top, width, height / 3.0F);
            graphics.drawArc(line, left, top, width, height / 3.0F, 0.0F, 180.0F);
            graphics.fillRect(line, left, top + height / 6.0F, left, top + 5.0F * height / 6.0F);
            graphics.drawArc(line, left, top + 2.0F * height / 3.0F, width, height / 3.0F, 180.0F, -180.0F);
            graphics.fillRect(line, left + width, top + 5.0F * height / 6.0F, left + width, top + height / 6.0F);
        }

        // Text is drawn after both passes so it lies over the fill and outline.
        super.drawText();
        graphics.addEntry(gstate);
    }

    @Override
    void drawTextInRect(RectangleF2 rectangleF) throws Exception {
        RectangleF2 rect = this.shrinkBounds(rectangleF);
        super.drawTextInRect(rect);
    }

    /**
     * Keeps x and width, moves the top down by a third of the height and keeps half the height.
     * Example: bounds at y 0 with height 60 give a text area from 20 to 50.
     */
    private RectangleF2 shrinkBounds(RectangleF2 bounds) {
        float dx = bounds.getX();
        float dy = bounds.getY() + 2.0F * bounds.getHeight() / 6.0F;
        return new RectangleF2(dx, dy, bounds.getWidth(), bounds.getHeight() * 3.0F / 6.0F);
    }
}
