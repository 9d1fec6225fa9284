/*
 * Builds the outline of a rectangle with one corner clipped at 20% of its width and height. The
 * corner is picked from the shared static PathRecorder.orientation, and the text area is narrowed
 * before the base class draws the text.
 */
package com.belvovio.signature.internal.office.spreadsheet.engine;

import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.office.spreadsheet.engine.runtime.system.drawing.drawing2d.GraphicsPath2;

/**
 * Rectangle with one corner cut off, in four orientations; text is drawn
 * in the lower 80% of the bounds.
 */
class CutCornerShapeRenderer extends ShapeBase {
    CutCornerShapeRenderer(RecordContext3 context, float x, float y, DrawableShape dto) {
        super(context, x, y, dto);
    }

    @Override
    GraphicsPath2 createPath(RectangleF2 bounds) {
        // Vertices are placed from the bounds' own position as well as its size.
        float startX = bounds.getX();
        float startY = bounds.getY();
        float vertexW = bounds.getWidth();
        float vertexH = bounds.getHeight();
        PointF2[] points = new PointF2[5];

        // Orientation 1 clips the top-left corner, 2 the bottom-left, 3 the bottom-right and 4 the
        // top-right; for a 100 by 50 box at the origin, orientation 1 runs the cut from (0, 10) to
        // (20, 0).
        switch (PathRecorder.orientation) {
            case 1:
                points[0] = new PointF2(startX + vertexW * 0.2f, startY);
                points[1] = new PointF2(startX + vertexW, startY);
                points[2] = new PointF2(startX + vertexW, startY + vertexH);
                points[3] = new PointF2(startX, startY + vertexH);
                points[4] = new PointF2(startX, startY + vertexH * 0.2f);
                break;

            case 2:
                points[0] = new PointF2(startX, startY);
                points[1] = new PointF2(startX + vertexW, startY);
                points[2] = new PointF2(startX + vertexW, startY + vertexH);
                points[3] = new PointF2(startX + vertexW * 0.2f, startY + vertexH);
                points[4] = new PointF2(startX, startY + vertexH * 0.8f);
                break;

            case 3:
                points[0] = new PointF2(startX, startY);
                points[1] = new PointF2(startX + vertexW, startY);
                points[2] = new PointF2(startX + vertexW, startY + vertexH * 0.8f);
                points[3] = new PointF2(startX + vertexW * 0.8f, startY + vertexH);
                points[4] = new PointF2(startX, startY + vertexH);
                break;

            case 4:
                points[0] = new PointF2(startX, startY);
                points[1] = new PointF2(startX + vertexW * 0.8f, startY);
                points[2] = new PointF2(startX + vertexW, startY + vertexH * 0.2f);
                points[3] = new PointF2(startX + vertexW, startY + vertexH);
                points[4] = new PointF2(startX, startY + vertexH);
                break;

            default:
                break;
        }

        GraphicsPath2 path = new GraphicsPath2();
        path.addLines(points);
        return path;
    }

    @Override
    void drawTextInRect(RectangleF2 bounds) throws Exception {
        // The base class receives a new rectangle, and the caller's bounds object is left
        // unchanged.
        super.drawTextInRect(adjustedRect(bounds));
    }

    private RectangleF2 adjustedRect(RectangleF2 bounds) {
        float textX = bounds.getX();
        // For a box 50 high at y = 0 the text starts at y = 10 and is 40 high; X and width stay
        // the same whichever corner was cut.
        float textY = bounds.getY() + bounds.getHeight() * 0.2f;
        return new RectangleF2(textX, textY, bounds.getWidth(), bounds.getHeight() * 0.8f);
    }
}
