/*
 * Colors points of a corner hit area. A point inside the area's triangle gets the gradient's start
 * color directly. Any other point is matched to an edge subdivision of the area's curve, and its
 * color is interpolated channel by channel between the start color and that edge's firstLimit. The
 * interpolation fraction comes from how far the point lies from the edge's first corner, relative
 * to where that line meets the curve's base line.
 */
package com.belvovio.signature.internal.imaging.gradient;

import com.belvovio.signature.internal.imaging.calc.Geometry;
import com.belvovio.signature.internal.imaging.calc.LineSegment;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;
import com.belvovio.signature.internal.imaging.draw.PointF2;
import com.belvovio.signature.internal.drawing.geometry.LinearGradientPaint2;
import com.belvovio.signature.internal.c.a.a.g.hit.CornerHitArea;
import com.belvovio.signature.internal.c.a.a.g.hit.EdgeHitArea;
import com.belvovio.signature.internal.c.a.a.g.hit.SubdividedHitArea;

public class Searcher extends ColorModifier<CornerHitArea>
{
    public Searcher(LinearGradientPaint2 anchor)
    {
        super(anchor);
    }

    @Override
    public ArgbColor colorAt(float x, float y, CornerHitArea corner)
    {
        if (corner.isInsideTriangle(x, y))
        {
            return anchor.getStartColor();
        }
        else
        {
            PointF2 point = new PointF2(x, y);
            SubdividedHitArea shape = corner.curve;
            // findSubdivision is expected to return an edge for any point outside the triangle;
            // the fields of edge are read right after with no null check.
            EdgeHitArea edge = shape.findSubdivision(point);

            double percentage;
            // A point on the corner itself would make a zero-length line, so it is given fraction
            // 1 directly.
            if (edge.firstCorner.equals(point))
            {
                percentage = 1;
            }
            else
            {
                final LineSegment fullLine = new LineSegment(edge.firstCorner, point);
                final PointF2 baseLineIntersection = fullLine.intersectWith(shape.baseLine);

                // When the line from the corner through the point misses the base line, the point
                // is treated like the corner.
                if (baseLineIntersection == null)
                {
                    percentage = 1;
                }
                else
                {
                    percentage = 1 - Geometry.distance(point, edge.firstCorner) /
                            Geometry.distance(baseLineIntersection, edge.firstCorner);
                }
            }

            int red = lerpChannel(anchor.getStartColor().getRed(), edge.firstLimit.getRed(), percentage);
            int green = lerpChannel(anchor.getStartColor().getGreen(), edge.firstLimit.getGreen(), percentage);
            int blue = lerpChannel(anchor.getStartColor().getBlue(), edge.firstLimit.getBlue(), percentage);
            int alpha = lerpChannel(anchor.getStartColor().getAlpha(), edge.firstLimit.getAlpha(), percentage);

            // The result is always fully opaque, whatever the alpha values of the two colors.
            return ArgbColor.fromArgb(255, red, green, blue);

        }
    }
}
