/*
 * Builds a bracket-like outline path inside a bounding rectangle and narrows the text area between
 * the bracket ends. The path's geometry depends on shape.drawMode, and text drawing passes an
 * inset box on to the base class.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.thirdparty.cells.core.system.runtime.drawing.drawing2d.GraphicsPath2;

class BracketShape2 extends ShapeBase
{
    BracketShape2(RenderingContext context, float x, float y, DrawableShape shapeData)
    {
        super(context, x, y, shapeData);
    }

    @Override
    GraphicsPath2 createPath(RectangleF2 bounds)
    {
        float x = bounds.getX();
        float y = bounds.getY();
        float w = bounds.getWidth();
        float h = bounds.getHeight();

        GraphicsPath2 path = new GraphicsPath2();

        // Modes 1 and 2 share one geometry and modes 3 and 4 share another; any other value
        // returns an empty path.
        switch (shape.drawMode)
        {
            case 1:
            case 2:
                // Draw left side.
                path.addArc(x, y, 0.3f* w, h, 90, 180);
                // The line starts at x + 0.15w, the top point of the first arc's ellipse, which is
                // 0.3w wide.
                path.addLine(x + 0.15f * w, y, x + 0.85f * w, y);
                path.addArc(x + 0.85f * w, y, 0.3f * w, h, 270, -180);
                path.addLine(x + 0.85f * w, y + h, x + 0.15f * w, y + h);
                break;

            case 3:
            case 4:
                // Draw right side.
                path.addLine(x, y, x + 0.15f * w, y);
                path.addArc(x + bounds.getWidth() * 0.7f, y, 0.3f * w, h, 270, 180);
                path.addLine(x + 0.85f * w, y + h, x, y + h);
                path.addArc(x - 0.15f * w, y, 0.3f * w, h, 90, -180);
                break;
        }

        return path;
    }

    /// <summary>
    /// Draws the text into the rectangle.
    /// </summary>
    @Override
    void drawTextInRect(RectangleF2 bounds) throws Exception
    {
        super.drawTextInRect(shrinkBox(bounds));
    }

    /// <summary>
    /// Calculates a smaller box based on the full width drawn with bracket.
    /// </summary>
    private RectangleF2 shrinkBox(RectangleF2 bounds)
    {
        // For a box at x = 0 with width 60, the text box starts at 10 and is 40 wide, leaving 10
        // on each side.
        float x = bounds.getX() + bounds.getWidth() / 6;
        float y = bounds.getY();

        return new RectangleF2(x, y, bounds.getWidth() * 2 / 3, bounds.getHeight());
    }
}
