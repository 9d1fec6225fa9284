/*
 * Builds outlines for four shape kinds, each a rectangle with one curved edge. Kinds 1 and 4 curve
 * the bottom and kinds 2 and 3 curve the top, with the edge's high and low ends swapped between
 * each pair. Text layout is given a box cut to 80% of the height, moved down for the top-curved
 * kinds. computePoints gives the midpoints of the sides of a text box, with the bottom one raised.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.drawing2d.GraphicsPath2;

class ShapePathGeometry2 extends ShapeTextRenderer3
{
    ShapePathGeometry2(RenderingContext context,
								   float strokeThickness,
								   float scalingRatioX, ShapeProperties4 shape) throws Exception {
        super(context, strokeThickness, scalingRatioX, shape);
    }

    @Override
    GraphicsPath2 createGeometry(RectangleF2 s) {
        GraphicsPath2 p = new GraphicsPath2();
        PointF2[] points = new PointF2[4];

        // Each case walks the corners from the top-left, clockwise. The Bezier's two control
        // points sit at mid-width, one level with an edge end and one 13% of the height beyond the
        // box, which bows that edge. Any other kind adds no segments.
        switch (this.shape.kind)
        {
            case 1:
                points[0] = new PointF2(s.getX(), s.getY());
                points[1] = new PointF2(s.getX() + s.getWidth(), s.getY());
                // For s = (0,0,100,100), kind 1 runs (0,0) to (100,0) to (100,80), curves through
                // controls (50,80) and (50,113) to (0,93), then goes back up to (0,0).
                points[2] = new PointF2(s.getX() + s.getWidth(), s.getY() + 0.80f * s.getHeight());
                points[3] = new PointF2(s.getX(), s.getY() + 0.93f * s.getHeight());
                PointF2 p1 = new PointF2(s.getX() + s.getWidth() / 2,
                        s.getY() + s.getHeight() * 1.13f);
                PointF2 p2 = new PointF2(s.getX() + s.getWidth() / 2,
                        s.getY() + 0.80f * s.getHeight());

                p.addLine(points[0], points[1]);
                p.addLine(points[1], points[2]);
                p.addBezier(points[2], p2, p1, points[3]);
                p.addLine(points[3], points[0]);
                break;
            case 2:
                // The top edge curves from 7% down on the left to 20% down on the right, through
                // controls at -13% and 20% of the height; the other three sides are straight.
                points[0] = new PointF2(s.getX(), s.getY() + 0.07f * s.getHeight());
                points[1] = new PointF2(s.getX() + s.getWidth(), s.getY() + 0.2f * s.getHeight());
                points[2] = new PointF2(s.getX() + s.getWidth(), s.getY() + s.getHeight());
                points[3] = new PointF2(s.getX(), s.getY() + s.getHeight());
                p2 = new PointF2(s.getX() + s.getWidth() / 2,
                        s.getY() - s.getHeight() * 0.13f);
                p1 = new PointF2(s.getX() + s.getWidth() / 2,
                        s.getY() + 0.2f * s.getHeight());

                p.addBezier(points[0], p2, p1, points[1]);
                p.addLine(points[1], points[2]);
                p.addLine(points[2], points[3]);
                p.addLine(points[3], points[0]);
                break;
            case 3:
                // Mirror of kind 2: the left end sits at 20% and the right end at 7%, and the two
                // controls are passed in the opposite order.
                points[0] = new PointF2(s.getX(), s.getY() + 0.2f * s.getHeight());
                points[1] = new PointF2(s.getX() + s.getWidth(), s.getY() + 0.07f * s.getHeight());
                points[2] = new PointF2(s.getX() + s.getWidth(), s.getY() + s.getHeight());
                points[3] = new PointF2(s.getX(), s.getY() + s.getHeight());
                p2 = new PointF2(s.getX() + s.getWidth() / 2,
                        s.getY() - s.getHeight() * 0.13f);
                p1 = new PointF2(s.getX() + s.getWidth() / 2,
                        s.getY() + 0.2f * s.getHeight());

                p.addBezier(points[0], p1, p2, points[1]);
                p.addLine(points[1], points[2]);
                p.addLine(points[2], points[3]);
                p.addLine(points[3], points[0]);
                break;
            case 4:
               // Mirror of kind 1: the bottom runs from 93% of the height on the right to 80% on
               // the left, with the controls swapped.
               points[0] = new PointF2(s.getX(), s.getY());
                points[1] = new PointF2(s.getX() + s.getWidth(), s.getY());
                points[2] = new PointF2(s.getX() + s.getWidth(), s.getY() + 0.93f * s.getHeight());
                points[3] = new PointF2(s.getX(), s.getY() + 0.80f * s.getHeight());
                p1 = new PointF2(s.getX() + s.getWidth() / 2,
                        s.getY() + s.getHeight() * 1.13f);
                p2 = new PointF2(s.getX() + s.getWidth() / 2,
                        s.getY() + 0.80f * s.getHeight());

                p.addLine(points[0], points[1]);
                p.addLine(points[1], points[2]);
                p.addBezier(points[2], p1, p2, points[3]);
                p.addLine(points[3], points[0]);
                break;
        }

        p.closeFigure();

        return p;
    }

    @Override
    void layoutText(RectangleF2 bbox) throws Exception {
        // The base layout receives the reduced box from adjustBounds instead of the full bbox.
        super.layoutText(this.adjustBounds(bbox));
    }

    // <summary>
    // Reduces the text box to 80% of its height; for kinds 2 and 3 it starts 20% lower.
    // </summary>
    private RectangleF2 adjustBounds(RectangleF2 bbox)
    {
        float fraction = 0.20f;
        float x = bbox.getX();
        float y = bbox.getY();

        switch (this.shape.kind)
        {
            case 2:
                y = bbox.getY() + bbox.getHeight() * fraction;
                break;
            case 3:
                y = bbox.getY() + bbox.getHeight() * fraction;
                break;
        }

        // For bbox (0,10,100,50), kinds 2 and 3 give (0,20,100,40); any other kind gives
        // (0,10,100,40), which keeps the top and drops the bottom 10.
        return new RectangleF2(x, y, bbox.getWidth(), bbox.getHeight() * (float)(1 - fraction));
    }

    // <summary>
    // Given the text bounding box, computes the middle points of its sides;
    // the bottom point is raised by 7% of the height.
    // </summary>
    // <param name="s">text rectangle</param>
    // <returns>the top, left, bottom and right points</returns>
    static PointF2[] computePoints(RectangleF2 s, Geometry geometry) {
        PointF2[] points = new PointF2[4];
        float left = s.getX();
        float top = s.getY();
        float right = s.getX() + s.getWidth();
        float bottom = s.getY() + s.getHeight();
        float halfx = left + s.getWidth() / 2;
        float halfy = top + s.getHeight() / 2;
        float height = s.getHeight();

        points[0] = new PointF2(halfx, top);
        points[1] = new PointF2(left, halfy);
        // For s = (0,0,100,100) the bottom point is (50,93) rather than (50,100).
        points[2] = new PointF2(halfx, bottom - height * (float)0.07);
        points[3] = new PointF2(right, halfy);

        return points;

    }
}
