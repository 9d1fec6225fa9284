/*
 * Draws a diamond shape by building a closed four-sided path through the midpoints of the bounds'
 * edges, shifted by the inherited origin, and places text in the central half of the shape's
 * render bounds.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.sheets.engine.core.platform.system.drawing.geometry.GraphicsPath2;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;

class DiamondGeometry extends ShapeBase
{
	DiamondGeometry(RenderingContext renderContext, float height, float width, DrawableShape shape) {
        super(renderContext, height, width, shape);
    }

    @Override
    GraphicsPath2 createPath(RectangleF2 bounds) {
        GraphicsPath2 path = new GraphicsPath2();
        // The vertices run top, right, bottom, left; for bounds 100 by 60 with origin (0,0) they
        // are (50,0), (100,30), (50,60), (0,30). Only the bounds' size is read, not its position.
        final PointF2[] points = new PointF2[]{new PointF2(originX + (bounds.getWidth() / 2), originY + (0.0f)), new PointF2(originX + (bounds.getWidth()), originY + (bounds.getHeight() / 2)), new PointF2(originX + (bounds.getWidth() / 2), originY + (bounds.getHeight())), new PointF2(originX + (0.0f), originY + (bounds.getHeight() / 2))};
        path.addLine(points[0], points[1]);
        path.addLine(points[1], points[2]);
        path.addLine(points[2], points[3]);
        path.addLine(points[3], points[0]);
        path.closeFigure();
        return path;
    }

    @Override
    void drawText() throws Exception {
        //Text size is 50% of the diamond size
        final RectangleF2 textRectangle = new RectangleF2(
                shape.getRenderBounds().getX() + (shape.getRenderBounds().getWidth() * 0.25f),
                shape.getRenderBounds().getY() + (shape.getRenderBounds().getHeight() * 0.25f),
                shape.getRenderBounds().getWidth() * 0.5f,
                shape.getRenderBounds().getHeight() * 0.5f);
        // The rectangle is inset by a quarter of the width and height on each side, so a 100 by 60
        // render box gives a centred 50 by 30 text area.
        super.drawTextInRect(textRectangle);
    }
}
