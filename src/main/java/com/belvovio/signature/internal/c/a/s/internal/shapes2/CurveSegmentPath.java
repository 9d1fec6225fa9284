package com.belvovio.signature.internal.c.a.s.internal.shapes2;

import com.belvovio.signature.internal.drawing8.PointF2;

import java.awt.geom.Path2D;

/**
 * Curve segment path class.
 */
class CurveSegmentPath extends Path2D.Double
{
    /**
     * Initializes new <see cref="CurveSegmentPath"/> instance.
     * @param start The start.
     * @param data The data.
     * @param start_index The start index.
     * @param end_index The end index.
     */
    public CurveSegmentPath(PointF2 start, PointF2[] data, int start_index, int end_index)
    {
        // Each segment is a closed wedge: from the start point to data[start_index], then along
        // the edge or curve, then closePath returns to the start point.
        moveTo(start.getX(), start.getY());

        lineTo(data[start_index].getX(), data[start_index].getY());
        // An end of 0 is the wrap back to the first point. Adjacent indices also get a straight
        // edge.
        if (end_index == 0 || end_index - start_index == 1)
        {
            lineTo(data[end_index].getX(), data[end_index].getY());
        }
        else
        {
            // This uses the three points after start_index as two control points and an endpoint,
            // so data must extend to start_index + 3.
            curveTo(data[start_index + 1].getX(), data[start_index + 1].getY(),
                    data[start_index + 2].getX(), data[start_index + 2].getY(),
                    data[start_index + 3].getX(), data[start_index + 3].getY());
        }

        closePath();
    }
}
