package com.belvovio.signature.internal.c.a.s.internal.shapes2;

import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PathData;
import com.belvovio.signature.internal.drawing8.PointF2;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;

/**
 * Path factory class.
 */
public class PathFactory
{
    /**
     * Fans the triangles.
     * @param path The path.
     * @param center The center.
     * @return List of shapes
     */
    public static List<Shape> fanTriangles(GraphicsPath2 path, PointF2 center)
    {
        // The result has one triangle per point. No points gives an empty list.
        PointF2[] points = path.getPathData().getPoints();

        List<Shape> result = new ArrayList<Shape>();

        for (int i = 0; i < points.length; i++)
        {
            // The last point pairs with point 0 so the fan closes. For example, 4 points give the
            // edges (0,1), (1,2), (2,3) and (3,0).
            int iplus1 = ((i < points.length - 1) ? i + 1 : 0);
            PointF2 pt1 = points[i];
            PointF2 pt2 = points[iplus1];
            result.add(new TrianglePath(center, pt1, pt2));
        }

        return result;
    }

    /**
     * Builds the paths.
     * @param path The path.
     * @param center The center.
     * @return List of paths
     */
    public static List<Shape> buildPaths(GraphicsPath2 path, PointF2 center)
    {
        PathData path_data = path.getPathData();
        PointF2[] data = path_data.getPoints();
        int pointIdx = 0;
        // The point types are read by point index, so there must be at least one type for each
        // point.
        byte[] types = path_data.getPointTypes();
        List<Shape> result = new ArrayList<Shape>();
        while (pointIdx < data.length)
        {
            int start = pointIdx;
            int end = pointIdx + 1;
            // The last point wraps to index 0, so the final segment closes the figure.
            if (end > data.length - 1)
            {
                end = 0;
            }

            // A Bezier point type spans three points.
            if ((types[end] & 3) == 0x03)
            {
                // This moves the end to the last of the three Bezier points. For example, start 0
                // and end 1 become end 3.
                end += 2;
            }

            result.add(new CurveSegmentPath(center, data, start, end));
            // A wrapped end of 0 happens only at the last point. Advancing by one then ends the
            // loop instead of restarting at 0.
            pointIdx = (end != 0) ? end : pointIdx + 1;
        }

        return result;
    }
}
