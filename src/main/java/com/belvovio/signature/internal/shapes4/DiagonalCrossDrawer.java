/*
 * Paints a shape as an ellipse at the origin, sized by the shape's bounds, then overlays a
 * rectangle and two lines through the centre. The brush comes from the line format and is used
 * with the ellipse path when the line format is not none. The pen comes from the fill format and
 * is used for drawRect and two endpoint pairs on the ellipse at 45/225 and 135/315 degrees, only
 * when the fill format is not none. Text is drawn last, and the graphics state saved at the start
 * is restored at the end.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.common.drawing.RenderContext3;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.runtime.system.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.shapes4.runtime.system.drawing.drawing2d.GraphicsState;

/**
 * Draws an ellipse crossed by its two diagonals.
 */
class DiagonalCrossDrawer extends ShapeBase {

    DiagonalCrossDrawer(RenderingContext graphics, float originX, float originY, DrawableShape shape) {
        super(graphics, originX, originY, shape);
    }

    @Override
    void paint() throws Exception {
        // Saves the state before setVisible changes it, so addEntry at the end can restore it and
        // the setting does not carry over to later drawing.
        GraphicsState state = graphics.getEntry();
        graphics.setVisible(4, true);

        float left = originX;
        float top = originY;
        float width = shape.getBounds().getWidth();
        float height = shape.getBounds().getHeight();
        RectangleF2 bounds = new RectangleF2(left, top, width, height);
        RenderContext3 pen = GeometryUtil.computeOutlineBounds(shape.getFillFormat());

        GraphicsPath2 path = new GraphicsPath2();
        path.addEllipse(bounds);
        // The brush is built from the ellipse path, so it matches the ellipse geometry.
        Brush2 brush = GeometryUtil.createFillBrush(shape.getLineFormat(), path);

        if (shape.getLineFormat().isNone() == false) {
            graphics.drawTextRun(brush, bounds);
        }

        if (shape.getFillFormat().isNone() == false) {
            graphics.drawRect(pen, left, top, width, height);
            // Each endpoint is centre plus radius times cos for x and centre minus radius times
            // sin for y, since y grows downward; for bounds (0,0,100,60) the 45° point is about
            // (85.36, 8.79) and the 225° point about (14.64, 51.21), running upper right to lower
            // left.
            graphics.fillRect(pen, left + width / 2.0f + (float) ((width / 2.0f)
                    * Math.cos(MathUtils.toRadians(45.0))), top + height / 2.0f
                    - (float) ((height / 2.0f) * Math.sin(MathUtils.toRadians(45.0))), left + width
                    / 2.0f + (float) ((width / 2.0f) * Math.cos(MathUtils.toRadians(225.0))), top
                    + height / 2.0f - (float) ((height / 2.0f) * Math.sin(MathUtils.toRadians(225.0))));

            // The 135° and 315° endpoints run the other way: for bounds (0,0,100,60) from about
            // (14.64, 8.79) to (85.36, 51.21).
            graphics.fillRect(pen, left + width / 2.0f + (float) ((width / 2.0f)
                    * Math.cos(MathUtils.toRadians(135.0))), top + height / 2.0f
                    - (float) ((height / 2.0f) * Math.sin(MathUtils.toRadians(135.0))), left + width
                    / 2.0f + (float) ((width / 2.0f) * Math.cos(MathUtils.toRadians(315.0))), top
                    + height / 2.0f - (float) ((height / 2.0f) * Math.sin(MathUtils.toRadians(315.0))));
        }
        // Text is drawn after the geometry so it lies on top.
        drawText();
        graphics.addEntry(state);
    }

    @Override
    void drawTextInRect(RectangleF2 bounds) throws Exception {
        // Text bounds pass through ShapePainters.toTextBounds before the base layout uses them.
        super.drawTextInRect(ShapePainters.toTextBounds(bounds));
    }
}
