/*
 * Builds the outline of a bracket-like shape: a half-ellipse on one side and straight edges on the
 * rest, mirrored by the shape's draw mode. Text is drawn through trapezeRect, so the text area
 * starts at the shape's left edge rather than after the left padding.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.office.spreadsheet.cells.platform.system.drawing.paths.GraphicsPath2;

class BracketShapeRenderer extends ShapeBase
{
    BracketShapeRenderer(RenderingContext ctx, float x, float y, DrawableShape element)
    {
        super(ctx, x, y, element);
    }

    @Override
    GraphicsPath2 createPath(final RectangleF2 bound)
    {
        float startX = bound.getX();
        float startY = bound.getY();
        float originalWidth = bound.getWidth();
        float originalHeight = bound.getHeight();
        GraphicsPath2 path = new GraphicsPath2();

        switch (this.shape.drawMode)
        {
            // Modes 1 and 2 draw the top edge from the left corner to the top midpoint. A
            // 180-degree arc from 270 degrees, on the ellipse that fills the whole bound, then
            // reaches the bottom midpoint. The bottom edge runs back to the left corner and the
            // left edge goes up.
            case 1:
            case 2:
                path.addLine(startX, startY, startX + 0.5f * originalWidth, startY);
                path.addArc(startX, startY, originalWidth, originalHeight, 270f, 180f);
                path.addLine(startX + (originalWidth / 2), startY + originalHeight, startX, startY + originalHeight);
                path.addLine(startX, startY + originalHeight, startX, startY);
                break;
            // Modes 3 and 4 mirror this: the arc starts at 90 degrees and the straight edges meet
            // on the right side.
            case 3:
            case 4:
                path.addArc(startX, startY, originalWidth, originalHeight, 90f, 180f);
                path.addLine(startX + (originalWidth / 2), startY, startX + originalWidth, startY);
                path.addLine(startX + originalWidth, startY, startX + originalWidth, startY + originalHeight);
                path.addLine(startX + originalWidth, startY + originalHeight, startX + (originalWidth / 2), startY + originalHeight);
                break;
        }

        // Any other draw mode reaches here with no segments added.
        path.closeFigure();
        return path;

    }

    @Override
    void drawTextInRect(RectangleF2 r) throws Exception
    {
        super.drawTextInRect(trapezeRect(r));
    }

    /**
     * Get text rectangle
     */
    private RectangleF2 trapezeRect(final RectangleF2 rect)
    {
        // Padding is read back from the rectangle that ShapePainters returns. For rect
        // (0,0,100,50) and a text rect at (5,4), the padding is 5 and 4 and the result is
        // (0,4,95,42): top and bottom padding kept, left padding dropped.
        RectangleF2 r = ShapePainters.getTextRect(rect);
        float paddingX = r.getX() - rect.getX();
        float paddingY = r.getY() - rect.getY();

        float x = rect.getX();
        float y = rect.getY() + paddingY;
        r = new RectangleF2(x, y, rect.getWidth() - paddingX, rect.getHeight()
            - 2 * paddingY);
        return r;
    }
}
