/*
 * Returns a transformed and flattened deep copy of a path, leaving the input path as it was. For a
 * non-identity transform, the transformed points are rounded to integer coordinates and the path
 * is rebuilt from them with the original point types. Every result is then flattened with
 * tolerance 0.25 and no further transform.
 */
package com.belvovio.signature.internal.imaging.paint;

import com.belvovio.signature.internal.imaging.draw.PointF2;
import com.belvovio.signature.internal.drawing.geometry.GraphicsPath2;
import com.belvovio.signature.internal.drawing.geometry.GraphicsPath3;
import com.belvovio.signature.internal.drawing.geometry.Matrix2;

public class ShapePathRenderer
{
    public static GraphicsPath2 transformPath(GraphicsPath2 path, Matrix2 transform)
    {
        GraphicsPath2 result = (GraphicsPath2)path.deepClone();
        if (!transform.isIdentity())
        {
            result.applyTransform(transform);
            GraphicsPath3 info = result.getPathInfo();
            PointF2[] points = info.getPoints();
            for (PointF2 point : points)
            {
                // Snaps each point to whole coordinates with Math.round, which rounds halves up;
                // for example, 10.4 becomes 10 and 10.5 becomes 11.
                point.setX(Math.round(point.getX()));
                point.setY(Math.round(point.getY()));
            }
            // The path is rebuilt from the rounded points because they come from the path info,
            // and changing them alone is not assumed to update result.
            result = new GraphicsPath2(points, info.getTypes());
        }
        result.flattenWithTransform((Matrix2) null, 0.25f);
        return result;
    }
}
