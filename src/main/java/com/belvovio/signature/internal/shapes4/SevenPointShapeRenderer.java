/*
 * Draws a seven-sided shape that carries text. createGeometry joins seven points, set at fixed
 * fractions of the bounds, into a closed path and picks between two orientations by the static
 * PathRecorder.mode. resolveBounds insets the bounds before the base class resolves them, and
 * buildPoints returns the point-up outline as a plain array.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.support.system.drawing.geometry.GraphicsPath2;

class SevenPointShapeRenderer extends ShapeTextRenderer3
{
    SevenPointShapeRenderer(RenderingContext context, float x, float y, ShapeProperties4 properties) throws Exception {
        super(context, x, y, properties);
    }

    @Override
    GraphicsPath2 createGeometry(RectangleF2 bounds) {
        final GraphicsPath2 path = new GraphicsPath2();
        // The outline is anchored at currentX and currentY rather than at the bounds' own
        // position; only the width and height come from bounds.
        final float x = this.currentX;
        final float y = this.currentY;
        final float width = bounds.getWidth();
        final float height = bounds.getHeight();
        final PointF2[] p = new PointF2[7];
        switch (PathRecorder.mode) {
            // Modes 1 and 4 put a vertex at the top centre and an edge along the bottom. Modes 2
            // and 3 turn the shape over, with an edge along the top and a vertex at the bottom
            // centre.
            case 1:
            case 4: {
                p[0] = new PointF2(x + 0.5f * width, y);
                p[1] = new PointF2(x + 0.9f * width, y + 0.2f * height);
                p[2] = new PointF2(x + width, y + 0.64f * height);
                p[3] = new PointF2(x + 0.72f * width, y + height);
                p[4] = new PointF2(x + 0.28f * width, y + height);
                p[5] = new PointF2(x, y + 0.64f * height);
                p[6] = new PointF2(x + 0.1f * width, y + 0.2f * height);
                break;
            }
            case 2:
            case 3: {
                p[0] = new PointF2(x + 0.28f * width, y);
                p[1] = new PointF2(x + 0.72f * width, y);
                p[2] = new PointF2(x + width, y + 0.36f * height);
                p[3] = new PointF2(x + 0.9f * width, y + 0.8f * height);
                p[4] = new PointF2(x + 0.5f * width, y + height);
                p[5] = new PointF2(x + 0.1f * width, y + 0.8f * height);
                p[6] = new PointF2(x, y + 0.36f * height);
                break;
            }
        }
        path.addSegment(p[0], p[1]);
        path.addSegment(p[1], p[2]);
        path.addSegment(p[2], p[3]);
        path.addSegment(p[3], p[4]);
        path.addSegment(p[4], p[5]);
        path.addSegment(p[5], p[6]);
        path.addSegment(p[6], p[0]);
        path.close();
        return path;
    }

    @Override
    RectangleF2 resolveBounds(RectangleF2 bounds) {
        // Insets by 10 percent of the width on each side and 20 percent of the height at top and
        // bottom, modifying the rectangle passed in. Example: 100 by 50 at 0,0 becomes 80 by 30 at
        // 10,10.
        var dx = bounds.getWidth() * 0.1F;
        var dy = bounds.getHeight() * 0.2F;

        bounds.setX(bounds.getX() + dx);
        bounds.setY(bounds.getY() + dy);
        bounds.setWidth(bounds.getWidth() - 2 * dx);
        bounds.setHeight(bounds.getHeight() - 2 * dy);
        
        var res = super.resolveBounds(bounds);
        return res;
    }
    
    static PointF2[] buildPoints(RectangleF2 r) {
        float left = r.getX();
        float top = r.getY();
        float right = r.getX() + r.getWidth();
        float bottom = r.getY() + r.getHeight();
        float centerX = r.getX() + r.getWidth() / 2.0F;
        float centerY = r.getY() + r.getHeight() / 2.0F;
        float width = r.getWidth();
        float height = r.getHeight();

        PointF2[] pts = new PointF2[7];
        // Same outline as modes 1 and 4 of createGeometry, but it starts at the upper right vertex
        // and ends at the top centre. pts[4] and pts[5] reuse the heights of pts[1] and pts[0].
        pts[0] = new PointF2(left + width * 0.9F, top + height * 0.2F);
        pts[1] = new PointF2(left + width, top + height * 0.64F);
        pts[2] = new PointF2(left + width * 0.72F, bottom);
        pts[3] = new PointF2(left + width * 0.28F, bottom);
        pts[4] = new PointF2(left, pts[1].getY());
        pts[5] = new PointF2(left + width * 0.1F, pts[0].getY());
        pts[6] = new PointF2(centerX, top);
        return pts;
    }
}
