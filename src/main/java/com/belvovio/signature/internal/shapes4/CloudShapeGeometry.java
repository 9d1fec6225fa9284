/*
 * Builds a four-arrow outline and the rectangle that its text is laid out in. The outline is a
 * cross whose arms end in arrowheads at the middle of each side of the rectangle. createGeometry
 * computes the 24 outline points and also replaces the text bounds with the horizontal arm between
 * the left and right arrowheads. drawText then lays text out in those bounds, so it depends on
 * createGeometry having run first; until then it uses the rectangle made in the constructor.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.ported.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.ported.drawing.drawing2d.GraphicsPath2;

class CloudShapeGeometry extends ShapeTextRenderer3
{
    private RectangleF2 bounds;
    
    CloudShapeGeometry(final RenderingContext context, final float graphicsFactor, final float textFactor, final ShapeProperties4 shape) throws Exception {
        super(context, graphicsFactor, textFactor, shape);
        this.bounds = new RectangleF2();
        this.bounds = new RectangleF2(graphicsFactor, textFactor, shape.getBounds().getWidth(), shape.getBounds().getHeight());
    }
    
    @Override
    GraphicsPath2 createGeometry(final RectangleF2 rect) {
        final float x = rect.getX();
        final float y = rect.getY();
        final float w = rect.getWidth();
        final float h = rect.getHeight();
        float adj1 = 0.0f;
        float adj2 = 0.0f;
        float adj3 = 0.0f;
        final float s = Math.min(w, h);
        // With subtype values, the first three are converted by AngleConverter.toFloat, divided by
        // 100000 and scaled by the shorter side. Otherwise each adjustment is 22.5% of the shorter
        // side, e.g. 22.5 for a 200 by 100 rectangle.
        if (this.shape.getSubType() != null && this.shape.getSubType().values.size() > 0) {
            adj1 = s * (AngleConverter.toFloat(this.shape.getSubType().values.get(0)) / 1.0E5f);
            adj2 = s * AngleConverter.toFloat(this.shape.getSubType().values.get(1)) / 1.0E5f;
            adj3 = s * AngleConverter.toFloat(this.shape.getSubType().values.get(2)) / 1.0E5f;
        }
        else {
            adj1 = s * 0.225f;
            adj2 = s * 0.225f;
            adj3 = s * 0.225f;
        }
        // adj1 becomes the arm thickness (2 * sx), adj2 the arrowhead half-width (sx + sy) and
        // adj3 the arrowhead depth (ry). For the 200 by 100 example this gives rx = 77.5, ry =
        // 22.5, sx = sy = 11.25 and trx = 88.75.
        final float rx = w / 2.0f - adj2;
        final float ry = adj3;
        final float sx = adj1 / 2.0f;
        final float sy = adj2 - adj1 / 2.0f;
        final float trx = w / 2.0f - sx;
        // Points run clockwise from the left corner of the top arrowhead, with arm corners between
        // the tips. The tips are the top one at index 1, the right at 7, the bottom at 13 and the
        // left at 19.
        final PointF2[] points = new PointF2[] { new PointF2(x + rx, y + ry), new PointF2(x + w / 2.0f, y), new PointF2(x + w - rx, y + ry), new PointF2(x + w - trx, y + ry), new PointF2(x + w - trx, y + h / 2.0f - sx), new PointF2(x + w - ry, y + h / 2.0f - sx), new PointF2(x + w - ry, y + h / 2.0f - sx - sy), new PointF2(x + w, y + h / 2.0f), new PointF2(x + w - ry, y + h / 2.0f + sx + sy), new PointF2(x + w - ry, y + h / 2.0f + sx), new PointF2(x + w - trx, y + h / 2.0f + sx), new PointF2(x + w - trx, y + h - ry), new PointF2(x + w - rx, y + h - ry), new PointF2(x + w / 2.0f, y + h), new PointF2(x + rx, y + h - ry), new PointF2(x + rx + sy, y + h - ry), new PointF2(x + rx + sy, y + h / 2.0f + sx), new PointF2(x + ry, y + h / 2.0f + sx), new PointF2(x + ry, y + h / 2.0f + sx + sy), new PointF2(x, y + h / 2.0f), new PointF2(x + ry, y + h / 2.0f - sx - sy), new PointF2(x + ry, y + h / 2.0f - sx), new PointF2(x + rx + sy, y + h / 2.0f - sx), new PointF2(x + rx + sy, y + ry) };
        // Text box: the left arrow edge (points 19-20) intersected with the horizontal line through point 21.
        final float k = (points[19].getY() - points[20].getY()) / (points[19].getX() - points[20].getX());
        // k is the slope and b the y-intercept of that edge. In the example the edge from (0, 50)
        // to (22.5, 27.5) gives k = -1 and b = 50, so next_y = 38.75 yields next_x = 11.25.
        final float b = (points[19].getX() * points[20].getY() - points[20].getX() * points[19].getY()) / (points[19].getX() - points[20].getX());
        final float next_y = points[21].getY();
        final float next_x = (next_y - b) / k;
        final float bx5 = points[21].getX() - next_x;
        // The width runs from the intersection to its mirror past the right arrowhead edge, 177.5
        // in the example, and the height equals the arm thickness adj1.
        this.bounds = new RectangleF2(next_x, next_y, points[5].getX() - points[21].getX() + bx5 * 2.0f, adj1);
        final GraphicsPath2 path = new GraphicsPath2();
        path.setPoints(points);
        return path;
    }
    
    @Override
    void drawText() throws Exception {
        super.layoutText(this.bounds);
    }
}
