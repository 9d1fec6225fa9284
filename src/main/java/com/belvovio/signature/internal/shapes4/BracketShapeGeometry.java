/*
 * Builds the outline of a shape that has one straight side and one half-elliptical side. The
 * shared AdjustmentContext.side value picks the orientation: values 1 and 2 round the right side,
 * and values 3 and 4 round the left side. Text layout is delegated to the base renderer with a box
 * that is trimmed to fit inside the shape.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.cells.impl.core.runtime.system.drawing.drawing2d.GraphicsPath2;

class BracketShapeGeometry extends ShapeTextRenderer3 {

    BracketShapeGeometry(RenderingContext context, float x, float y, final ShapeProperties4 shapeProperties) throws Exception {
        super(context, x, y, shapeProperties);
    }

    @Override
    GraphicsPath2 createGeometry(RectangleF2 rectangle) {
        final float x = rectangle.getX();
        final float y = rectangle.getY();
        final float width = rectangle.getWidth();
        final float height = rectangle.getHeight();
        final GraphicsPath2 graphicsPath = new GraphicsPath2();
        // Any other side value adds no segments, so only closeFigure runs on an empty path.
        switch (AdjustmentContext.side) {
            case 1:
            case 2: {
                graphicsPath.addLine(x, y, x + 0.5f * width, y);
                // The arc from 270 degrees sweeping 180 is the right half of the ellipse filling
                // the rectangle, running from top-middle to bottom-middle.
                graphicsPath.addArc(x, y, width, height, 270.0f, 180.0f);
                graphicsPath.addLine(x + width / 2.0f, y + height, x, y + height);
                graphicsPath.addLine(x, y + height, x, y);
                break;
            }
            case 3:
            case 4: {
                // The arc from 90 degrees sweeping 180 is the left half, running from
                // bottom-middle to top-middle, and the lines then close the straight right side.
                graphicsPath.addArc(x, y, width, height, 90.0f, 180.0f);
                graphicsPath.addLine(x + width / 2.0f, y, x + width, y);
                graphicsPath.addLine(x + width, y, x + width, y + height);
                graphicsPath.addLine(x + width, y + height, x + width / 2.0f, y + height);
                break;
            }
        }
        graphicsPath.closeFigure();
        return graphicsPath;
    }

    @Override
    void layoutText(final RectangleF2 rectangle) throws Exception {
        super.layoutText(this.getTextBounds(rectangle));
    }

    private RectangleF2 getTextBounds(final RectangleF2 rectangle) {
        final RectangleF2 inner = RectangleUtil.getInnerBounds(rectangle);
        final float dx = inner.getX() - rectangle.getX();
        final float dy = inner.getY() - rectangle.getY();
        // The text box keeps the left x, is inset top and bottom by dy and loses dx only from its
        // width. For a rectangle (0,0,100,50) whose inner bounds start at (10,5), the result is
        // (0,5,90,40).
        return new RectangleF2(rectangle.getX(), rectangle.getY() + dy, rectangle.getWidth() - dx, rectangle.getHeight() - 2.0f * dy);
    }
}
