/*
 * Outlines a jagged 24-point polygon that touches all four edges of the given rectangle: the top
 * at point 4, the right edge at 10, the bottom at 16 and the left edge at 22.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.system.runtime.drawing.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.system.runtime.drawing.geometry.GraphicsPath2;

class PolygonShape2 extends ShapeRenderer2 {
    PolygonShape2(RenderingContext renderingContext, float x, float y, DrawableShape drawableShape) {
        super(renderingContext, x, y, drawableShape);
    }

    /**
     * Every vertex is the rectangle's x and y plus a fixed fraction of its width and height, so
     * the outline stretches with the rectangle; for a rectangle at (10, 20) sized 200 by 100,
     * point 0 lands at (13, 30.5).
     */
    @Override // com.belvovio.signature.internal.shapes4.ShapeRenderer2
    GraphicsPath2 createPath(RectangleF2 rectangleF2) {
        float x = rectangleF2.getX();
        float y = rectangleF2.getY();
        float width = rectangleF2.getWidth();
        float height = rectangleF2.getHeight();
        PointF2[] pointF2Arr = new PointF2[24];
        pointF2Arr[0] = new PointF2(x + (0.015f * width), y + (0.105f * height));
        pointF2Arr[1] = new PointF2(x + (0.3369f * width), y + (0.2916f * height));
        pointF2Arr[2] = new PointF2(x + (0.3841f * width), y + (0.105f * height));
        pointF2Arr[3] = new PointF2(x + (0.5f * width), y + (0.2682f * height));
        pointF2Arr[4] = new PointF2(x + (0.6717f * width), y + (0.0f * height));
        pointF2Arr[5] = new PointF2(x + (0.6545f * width), y + (0.2478f * height));
        pointF2Arr[6] = new PointF2(x + (0.8519f * width), y + (0.207f * height));
        pointF2Arr[7] = new PointF2(x + (0.7725f * width), y + (0.3382f * height));
        pointF2Arr[8] = new PointF2(x + (0.9742f * width), y + (0.3761f * height));
        pointF2Arr[9] = new PointF2(x + (0.8155f * width), y + (0.484f * height));
        pointF2Arr[10] = new PointF2(x + (1.0f * width), y + (0.6152f * height));
        pointF2Arr[11] = new PointF2(x + (0.779f * width), y + (0.6006f * height));
        pointF2Arr[12] = new PointF2(x + (0.8412f * width), y + (0.8367f * height));
        pointF2Arr[13] = new PointF2(x + (0.6502f * width), y + (0.6706f * height));
        pointF2Arr[14] = new PointF2(x + (0.6137f * width), y + (0.9155f * height));
        pointF2Arr[15] = new PointF2(x + (0.4871f * width), y + (0.691f * height));
        pointF2Arr[16] = new PointF2(x + (0.3927f * width), y + (1.0f * height));
        pointF2Arr[17] = new PointF2(x + (0.3562f * width), y + (0.7201f * height));
        pointF2Arr[18] = new PointF2(x + (0.221f * width), y + (0.8192f * height));
        pointF2Arr[19] = new PointF2(x + (0.2618f * width), y + (0.6443f * height));
        pointF2Arr[20] = new PointF2(x + (0.0064f * width), y + (0.6764f * height));
        pointF2Arr[21] = new PointF2(x + (0.1695f * width), y + (0.5481f * height));
        pointF2Arr[22] = new PointF2(x + (0.0f * width), y + (0.3994f * height));
        pointF2Arr[23] = new PointF2(x + (0.2124f * width), y + (0.3557f * height));
        GraphicsPath2 graphicsPath2 = new GraphicsPath2();
        // Vertices are joined in array order, so moving an entry changes which vertices are
        // connected and the outline that results.
        graphicsPath2.addPolygon(pointF2Arr);
        return graphicsPath2;
    }
}
