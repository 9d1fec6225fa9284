/*
 * Draws a rounded band for a shape. A half arc fills the right 30 percent of the rectangle and
 * another fills the left 30 percent, and two horizontal lines join the arcs' midpoints along the
 * top and bottom edges. Text goes into the full rectangle, inset on every side by the margin that
 * the text-bounds helper gives for one 30-percent end strip.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.engine.render.shapes.drawing.core.model.paths.GraphicsPath2;

class WaveShape extends ShapeBase {

    WaveShape(RenderingContext context, float right, float bottom, DrawableShape shape) {
        super(context, right, bottom, shape);
    }
    
    /// <summary>
    /// Implements path creation
    /// </summary>
    /// <returns>Graphics path</returns> 
    @Override
    GraphicsPath2 createPath(RectangleF2 rect) {
        float x = rect.getLeft(); 
        float y = rect.getTop(); 
        float width = rect.getWidth(); 
        float height = rect.getHeight(); 
                
        GraphicsPath2 path = new GraphicsPath2();
        // Each arc's box is 0.3 width wide, so its horizontal center lies at 0.85 or 0.15 of the
        // width, which is where the connecting lines begin and end.
        path.addArc(x + 0.7f * width, y, 0.3f * width, height, 270, 180);
        path.addLine(x + 0.85f * width, y + height, x + 0.15f * width, y + height); 
        path.addArc(x, y, 0.3f * width, height, 90, 180);
        path.addLine(x + 0.15f * width, y, x + 0.85f * width, y); 

        return path;
    }
    
    @Override
    void drawTextInRect(RectangleF2 rect) throws Exception {
        super.drawTextInRect(insetBounds(rect));
    }

    private RectangleF2 insetBounds(RectangleF2 rect) {
        // The margin is measured on a strip 30 percent as wide as the shape, then applied to both
        // sides of each axis of the full rectangle. If rect is (0, 0, 100, 40) and the helper
        // returns a rectangle starting at (3, 2), the result is (3, 2, 94, 36).
        RectangleF2 newRect = ShapePainters.computeTextBounds(
                new RectangleF2(rect.getLeft(), rect.getTop(), rect.getWidth() * 0.3f, rect.getHeight()));

        float dx = newRect.getLeft() - rect.getLeft();
        float dy = newRect.getTop() - rect.getTop();
        return new RectangleF2(newRect.getLeft(), newRect.getTop(), rect.getWidth() - 2 * dx, rect.getHeight() - 2 * dy);
    }

}
