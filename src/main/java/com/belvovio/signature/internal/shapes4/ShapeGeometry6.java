/*
 * Builds one closed shape outline from arcs and straight lines inside a rectangle. Its proportions
 * are fixed fractions of the rectangle's width and height. The constructor reacts to drawModes 2,
 * 3 and 4 by replacing the graphics items with a single transform that mirrors the shape
 * vertically, on both axes, or horizontally. Each transform's offsets come from the render bounds.
 * Other modes leave the graphics items as the renderer set them.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.ported.system.drawing.drawing2d.ArcTransform;
import com.belvovio.signature.internal.shapes4.ported.system.drawing.drawing2d.GraphicsPath2;

class ShapeGeometry6 extends ShapeRenderer2
{
    ShapeGeometry6(RenderingContext context, float scaleX, float scaleY, DrawableShape shape)
    {
        super(context, scaleX, scaleY, shape);
        switch (this.shape.drawMode)
        {
            case 0x02:
                ArcTransform matrix = new ArcTransform(1, 0, 0, -1, 0, this.shape.getRenderBounds().getHeight());
                // Clearing first leaves this transform as the only graphics item.
                graphics.clearItems();
                graphics.addItem(matrix);
                break;
            case 0x03:
                matrix = new ArcTransform(-1, 0, 0, -1, this.shape.getRenderBounds().getWidth(), this.shape.getRenderBounds().getHeight());
                graphics.clearItems();
                graphics.addItem(matrix);
                break;
            case 0x04:
                matrix = new ArcTransform(-1, 0, 0, 1, this.shape.getRenderBounds().getWidth(), 0);
                graphics.clearItems();
                graphics.addItem(matrix);
                break;
        }
    }

    @Override
    GraphicsPath2 createPath(RectangleF2 rect)
    {
        float x = rect.getX();
        float y = rect.getY();

        float w = rect.getWidth();
        float h = rect.getHeight();

        float x1 = 0;
        float x2 = 0;
        float x3 = 0;
        float x4 = 0;
        float y1 = 0;
        float y2 = 0;
        float y3 = 0;

        // For a 100 by 50 rectangle: deltaX and deltaX2 are 28, deltaX1 is 13, deltaX3 is 14, x6
        // is 40, y5 is 18 and y6 is 33.
        float deltaX = w * (0.28f);
        float deltaX1 = h * (0.26f);
        float deltaX2 = w * (.28f);
        float deltaX3 = h * (.28f);
        float x6 = w * (0.4f);
        float y5 = h * (0.36f);
        float y6 = h * (0.66f);

        // If deltaX2 is zero, derive deltaX from the fill width

        if (deltaX2 == 0f)
        {
            deltaX = shape.getFillFormat().getWidth() / 4f;
            deltaX3 = 0f;
        }

        // Top horizontal

        GraphicsPath2 gp = new GraphicsPath2();

        // Continuing the 100 by 50 example at x 0: x1 is 28 - 14 = 14, x3 is 100 - 40 - 14 = 46,
        // x2 is 40 - 28 = 12 and y2 is 18 - 13 = 5.
        x1 = deltaX2 - deltaX / 2f;
        x3 = (x + w) - x6 - x1;
        x2 = x6 - deltaX;
        y2 = y5 - deltaX1;

        // Each arc's bounding box is 2*x6 by 2*y5, so the corner radii are x6 across and y5 down;
        // starting at 180 and sweeping 90 gives the top-left corner.
        gp.addArc(x, y, 2 * x6, 2 * y5, 180, 90);
        gp.addLine(x + x6, y, x3, y);

        gp.addArc(x3 - x6, y, 2 * x6, 2 * y5, 270, 90);

        // Right top rhs

        gp.addLine(x + w - x1, y + y5, x + w - x1, y + y6 - deltaX3);

        // These lines form a downward-pointing head: out to the right edge, down to the tip at (x
        // + w - deltaX2, y + y6), then back up to 2*deltaX2 from the right edge.
        gp.addLine(x + w - x1, y + y6 - deltaX3, x + w, y + y6 - deltaX3);
        gp.addLine(x + w, y + y6 - deltaX3, x + w - deltaX2, y + y6);
        gp.addLine(x + w - deltaX2, y + y6, (x + w) - (2 * deltaX2), y + y6 - deltaX3);

        gp.addLine(x + w - 2 * deltaX2, y + y6 - deltaX3, x + w - (2 * deltaX2) + x1, y + y6 - deltaX3);

        // Right bottom

        gp.addArc(x3 - x2, y + deltaX1, 2 * x2, 2 * y2, 0, -90);

        // Left

        gp.addArc(x + deltaX, y + deltaX1, 2 * x2, 2 * y2, 270, -90);

        // End

        gp.addLine(x + deltaX, y + x6, x + deltaX, y + h);
        gp.addLine(x + deltaX, y + h, x, y + h);
        gp.addLine(x, y + h, x, y + x6);

        // Close

        gp.close();

        return gp;
    }

}
