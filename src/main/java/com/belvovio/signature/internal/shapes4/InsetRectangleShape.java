/*
 * Shape renderer whose path is built from the four corners of its bounds and whose text is drawn
 * in a smaller centred box instead of the full bounds.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.core.office.cells.runtime.system.drawing.drawing2d.GraphicsPath2;

class InsetRectangleShape extends ShapeRenderer2
{
    InsetRectangleShape(final RenderingContext context, final float width, final float height, final DrawableShape drawableShape) {
        super(context, width, height, drawableShape);
    }
    
    @Override
    GraphicsPath2 createPath(final RectangleF2 rectangleF) {
        final float x = rectangleF.getX();
        final float y = rectangleF.getY();
        final float width = rectangleF.getWidth();
        final float height = rectangleF.getHeight();
        // Corners go in the order top-left, top-right, bottom-left, bottom-right and are set
        // directly as the path's points.
        final PointF2[] points = { new PointF2(x, y), new PointF2(x + width, y), new PointF2(x, y + height), new PointF2(x + width, y + height) };
        final GraphicsPath2 graphicsPath2 = new GraphicsPath2();
        graphicsPath2.setPoints(points);
        return graphicsPath2;
    }
    
    @Override
    void drawTextInRect(final RectangleF2 rectangleF) throws Exception {
        // Only the text area shrinks; the shape path still uses the full rectangle.
        super.drawTextInRect(this.insetBounds(rectangleF));
    }
    
    // Half-size rectangle centred in the given bounds
    private RectangleF2 insetBounds(final RectangleF2 rectangleF) {
        // Example: bounds (0, 0, 100, 40) give (25, 10, 50, 20).
        final RectangleF2 rectangleF2 = new RectangleF2(rectangleF.getX() + rectangleF.getWidth() / 4.0f, rectangleF.getY() + rectangleF.getHeight() / 4.0f, rectangleF.getWidth() / 2.0f, rectangleF.getHeight() / 2.0f);
        return rectangleF2;
    }
}
