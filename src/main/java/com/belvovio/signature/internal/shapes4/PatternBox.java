/*
 * Draws a rectangle shape with its fill and outline plus two divider lines, one vertical at an
 * eighth of the width and one horizontal at an eighth of the height. Its text is then laid out in
 * the area to the right of the vertical divider.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.platform.core.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.shapes4.platform.core.drawing.drawing2d.GraphicsState;

class PatternBox extends ShapeTextRenderer3 {
    PatternBox(RenderingContext context, float x, float y, ShapeProperties4 properties) throws Exception {
        super(context, x, y, properties);
    }

    @Override
    void drawShape() throws Exception {
        float x = this.currentX;
        float y = this.currentY;
        float width = shape.getSize().getWidth();
        float height = shape.getSize().getHeight();
        RectangleF2 bounds = new RectangleF2(x, y, width, height);
        GraphicsPath2 path = new GraphicsPath2();
        path.addRectangle(bounds);
        Brush2 brush = ArrowGeometryHelper.createBrush(shape.getFill(), path);
        // State is saved before rendering option 4 is set and restored after the text is drawn, so
        // the option and other changes are undone once this shape is done.
        GraphicsState local = graphics.save();
        graphics.setRenderingOption(4, true);
        Pen2 pen = ArrowGeometryHelper.createPen(shape.getLine());
        // Fill and outline are each skipped when their setting is none; the brush and pen are
        // created in every case.
        if (!shape.getFill().isNone()) {
            graphics.fillRectangle(brush, bounds);
        }

        if (!shape.getLine().isNone()) {
            graphics.drawRectangle(pen, x, y, width, height);
            // vertical line at one eighth of the width
            graphics.drawLine(pen, x + width / 8.0f, y, x + width / 8.0f, y + height);
            // horizontal line at one eighth of the height
            graphics.drawLine(pen, x, y + height / 8.0f, x + width, y + height / 8.0f);
        }

        // Text is drawn after the lines so that it is painted over them.
        super.drawText();
        graphics.restore(local);
    }

    @Override
    void layoutText(RectangleF2 bounds) throws Exception {
        super.layoutText(this.inset(bounds));
    }

    // Moves the text area to the right of the vertical line at one eighth of the width.
    private RectangleF2 inset(RectangleF2 bounds) {
        // For bounds at x 0 with width 80, the text area starts at 10 and is 70 wide; y and height
        // are unchanged.
        float x = bounds.getX() + bounds.getWidth() / 8.0f;
        float y = bounds.getY();
        RectangleF2 result = new RectangleF2(x, y, 7.0f * bounds.getWidth() / 8.0f, bounds.getHeight());
        return result;
    }
}
