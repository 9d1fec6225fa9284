/*
 * Builds a closed triangular path for a shape, anchored at originX and originY and sized by the
 * given rectangle. Types 1 and 4 put the apex at the top and types 2 and 3 put it at the bottom.
 * The apex's horizontal offset comes from the first adjustment value, or is centered when there is
 * none. For text, drawTextInRect derives a box from the same three points and hands it to the base
 * drawing.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.common.util.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.common.util.drawing.drawing2d.GraphicsPath2;

/**
 * Draws triangle shapes.
 */
class TrianglePathShape extends ShapeBase {
    TrianglePathShape(RenderContext3 context, float x, float y, DrawableShape shape) {
        super(context, x, y, shape);
    }

    @Override
    GraphicsPath2 createPath(RectangleF2 rect) {
        GraphicsPath2 pth = new GraphicsPath2();

        PointF2[] pnts = new PointF2[3];
        float xOffset;

        // The adjustment is in 1/21600 of the width. Example: width 200 and a converted value of
        // 5400 give 200 * 5400 / 21600 = 50, and with no adjustment the offset is 100.
        if (shape.adjustments.source.size() > 0)
            xOffset = rect.getWidth() * AngleConverter.convert(((AdjustValue) shape.adjustments.source.get(0)).getValue()) / 21600f;
        else
            xOffset = rect.getWidth() / 2;

        // The rectangle supplies only width and height; its own position is ignored in favor of
        // originX and originY.
        switch (shape.type) {
            // apex at the top
            case 1:
            case 4:
                pnts[0] = new PointF2(originX + xOffset, originY);
                pnts[1] = new PointF2(originX + rect.getWidth(), originY + rect.getHeight());
                pnts[2] = new PointF2(originX, originY + rect.getHeight());
                break;
            // apex at the bottom
            case 2:
            case 3:
                pnts[0] = new PointF2(originX, originY);
                pnts[1] = new PointF2(originX + rect.getWidth(), originY);
                pnts[2] = new PointF2(originX + xOffset, originY + rect.getHeight());
                break;
        }

        pth.addLine(pnts[0], pnts[1]);
        pth.addLine(pnts[1], pnts[2]);
        pth.addLine(pnts[2], pnts[0]);
        pth.closeFigure();

        return pth;
    }

    @Override
    void drawTextInRect(RectangleF2 rect) throws Exception {
        // Text is laid out in a box derived from the triangle's points rather than in the full
        // rectangle.
        RectangleF2 triangle = computeTriangle(rect);
        super.drawTextInRect(triangle);
    }

    /**
     * Repeats the point computation of createPath, so the two must change together. For a shape
     * type other than 1 to 4 the points stay null and the getX calls below throw
     * NullPointerException.
     */
    private RectangleF2 computeTriangle(RectangleF2 rect) {
        PointF2[] pnts = new PointF2[3];
        float xOffset;

        if (shape.adjustments.source.size() > 0)
            xOffset = rect.getWidth() * AngleConverter.convert(((AdjustValue) shape.adjustments.source.get(0)).getValue()) / 21600f;
        else
            xOffset = rect.getWidth() / 2;

        switch (shape.type) {
            // apex at the top
            case 1:
            case 4:
                pnts[0] = new PointF2(originX + xOffset, originY);
                pnts[1] = new PointF2(originX + rect.getWidth(), originY + rect.getHeight());
                pnts[2] = new PointF2(originX, originY + rect.getHeight());
                break;

            // apex at the bottom
            case 2:
            case 3:
                pnts[0] = new PointF2(originX, originY);
                pnts[1] = new PointF2(originX + rect.getWidth(), originY);
                pnts[2] = new PointF2(originX + xOffset, originY + rect.getHeight());
                break;
        }

        // The box starts at the midpoint of the edge from point 0 to point 2. Example: origin (0,
        // 0), width 200, height 100 and apex-top offset 100 give points (100, 0), (200, 100) and
        // (0, 100). The result is a box at (50, 50) with width (200 + 100) / 2 - 50 = 100 and
        // height 50.
        float centerX = (pnts[2].getX() + pnts[0].getX()) / 2;
        float centerY = (pnts[2].getY() + pnts[0].getY()) / 2;
        float width = ((pnts[1].getX() + pnts[0].getX()) / 2) - centerX;
        float height = rect.getHeight() / 2;

        return new RectangleF2(centerX, centerY, width, height);
    }
}
