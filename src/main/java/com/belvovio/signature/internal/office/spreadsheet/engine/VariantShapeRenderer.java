/*
 * Builds a closed eleven-point outline whose orientation comes from the shared static
 * PathRecorder.orientation. The outline is positioned at the base class's originX and originY and
 * scaled by the bounds' width and height, while text handling is inherited unchanged.
 */
package com.belvovio.signature.internal.office.spreadsheet.engine;

import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.office.spreadsheet.engine.runtime.system.drawing.drawing2d.GraphicsPath2;

/**
 * Eleven-point shape drawn in one of four mirrored orientations.
 */
class VariantShapeRenderer extends ShapeBase {
    VariantShapeRenderer(RecordContext3 context, float x, float y, DrawableShape dto) {
        super(context, x, y, dto);
    }

    @Override
    GraphicsPath2 createPath(RectangleF2 bounds) {
        GraphicsPath2 path = new GraphicsPath2();
        // The bounds' own X and Y are not read, so moving the bounds without moving the origin
        // leaves the outline in place.
        float startX = originX;
        float startY = originY;
        float vertexW = bounds.getWidth();
        float vertexH = bounds.getHeight();
        PointF2[] points = new PointF2[11];

        // Orientation 1 starts near the upper-left and reaches its far tip at the bottom-right
        // corner. 2 is 1 flipped top to bottom, 3 is 2 flipped left to right, and 4 is 1 flipped
        // left to right, each listing its points in its own order.
        switch (PathRecorder.orientation) {
            case 1:
                // For a 200 by 100 bounds, points[0] is (originX, originY + 18) and points[6], the
                // tip, is (originX + 200, originY + 100).
                points[0] = new PointF2(startX, startY + vertexH * 0.18f);
                points[1] = new PointF2(startX + vertexW * 0.4f, startY);
                points[2] = new PointF2(startX + vertexW * 0.6f, startY + vertexH * 0.28f);
                points[3] = new PointF2(startX + vertexW * 0.51f, startY + vertexH * 0.32f);
                points[4] = new PointF2(startX + vertexW * 0.77f, startY + vertexH * 0.56f);
                points[5] = new PointF2(startX + vertexW * 0.7f, startY + vertexH * 0.6f);
                points[6] = new PointF2(startX + vertexW, startY + vertexH);
                points[7] = new PointF2(startX + vertexW * 0.47f, startY + vertexH * 0.7f);
                points[8] = new PointF2(startX + vertexW * 0.59f, startY + vertexH * 0.65f);
                points[9] = new PointF2(startX + vertexW * 0.24f, startY + vertexH * 0.46f);
                points[10] = new PointF2(startX + vertexW * 0.35f, startY + vertexH * 0.4f);
                break;

            case 2:
                // Each Y here is 1 minus the matching orientation 1 fraction, so 0.18 becomes 0.82
                // at points[6].
                points[0] = new PointF2(startX + vertexW, startY);
                points[1] = new PointF2(startX + vertexW * 0.7f, startY + vertexH * 0.4f);
                points[2] = new PointF2(startX + vertexW * 0.77f, startY + vertexH * 0.44f);
                points[3] = new PointF2(startX + vertexW * 0.51f, startY + vertexH * 0.68f);
                points[4] = new PointF2(startX + vertexW * 0.6f, startY + vertexH * 0.72f);
                points[5] = new PointF2(startX + vertexW * 0.4f, startY + vertexH);
                points[6] = new PointF2(startX, startY + vertexH * 0.82f);
                points[7] = new PointF2(startX + vertexW * 0.35f, startY + vertexH * 0.6f);
                points[8] = new PointF2(startX + vertexW * 0.24f, startY + vertexH * 0.54f);
                points[9] = new PointF2(startX + vertexW * 0.59f, startY + vertexH * 0.35f);
                points[10] = new PointF2(startX + vertexW * 0.47f, startY + vertexH * 0.3f);
                break;

            case 3:
                // Each X here is 1 minus the matching orientation 2 fraction, so 0.7 becomes 0.3
                // at points[1].
                points[0] = new PointF2(startX, startY);
                points[1] = new PointF2(startX + vertexW * 0.3f, startY + vertexH * 0.4f);
                points[2] = new PointF2(startX + vertexW * 0.23f, startY + vertexH * 0.44f);
                points[3] = new PointF2(startX + vertexW * 0.49f, startY + vertexH * 0.68f);
                points[4] = new PointF2(startX + vertexW * 0.4f, startY + vertexH * 0.72f);
                points[5] = new PointF2(startX + vertexW * 0.6f, startY + vertexH);
                points[6] = new PointF2(startX + vertexW, startY + vertexH * 0.82f);
                points[7] = new PointF2(startX + vertexW * 0.65f, startY + vertexH * 0.6f);
                points[8] = new PointF2(startX + vertexW * 0.76f, startY + vertexH * 0.54f);
                points[9] = new PointF2(startX + vertexW * 0.41f, startY + vertexH * 0.35f);
                points[10] = new PointF2(startX + vertexW * 0.53f, startY + vertexH * 0.3f);
                break;

            case 4:
                // Each X here is 1 minus the matching orientation 1 fraction, so 0.4 becomes 0.6
                // at points[1].
                points[0] = new PointF2(startX + vertexW, startY + vertexH * 0.18f);
                points[1] = new PointF2(startX + vertexW * 0.6f, startY);
                points[2] = new PointF2(startX + vertexW * 0.4f, startY + vertexH * 0.28f);
                points[3] = new PointF2(startX + vertexW * 0.49f, startY + vertexH * 0.32f);
                points[4] = new PointF2(startX + vertexW * 0.23f, startY + vertexH * 0.56f);
                points[5] = new PointF2(startX + vertexW * 0.3f, startY + vertexH * 0.6f);
                points[6] = new PointF2(startX, startY + vertexH);
                points[7] = new PointF2(startX + vertexW * 0.53f, startY + vertexH * 0.7f);
                points[8] = new PointF2(startX + vertexW * 0.41f, startY + vertexH * 0.65f);
                points[9] = new PointF2(startX + vertexW * 0.76f, startY + vertexH * 0.46f);
                points[10] = new PointF2(startX + vertexW * 0.65f, startY + vertexH * 0.4f);
                break;

            default:
                break;
        }

        // closeFigure joins the last point back to the first, so the outline has eleven edges.
        path.addLines(points);
        path.closeFigure();
        return path;
    }
}
