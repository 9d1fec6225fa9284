package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;

import com.belvovio.signature.internal.core.office.cells.base.system.collections.ListUtil;

// Convert bezier to cubic
abstract class BezierShapes
{
    /// <summary>
    /// Converts quadratic bezier to cubic bezier
    /// </summary>
    /// <param name="bezier">bezier to convert to cubic bezier;expected array is in the form start point - control point - end point</param>
    /// <returns>cubic spline defined by its control points, or an empty array if the input does not hold 6 values</returns>
    public static float[] toCubic(float[] bezier)
    {
        // Any length other than 6 yields an empty array rather than an exception, so callers must
        // check the length.
        if (bezier.length != 6)
        {
            return new float[] { };
        }
        
        float[] cubic = new float[8];
        
        cubic[0] = bezier[0];
        cubic[1] = bezier[1];
        
        // Degree elevation puts the cubic control points at 1/3 start + 2/3 control and at 2/3
        // control + 1/3 end. Start (0,0), control (3,3), end (6,0) gives (2,2) and (4,2).
        cubic[2] = 1f / 3 * bezier[0] + 2f / 3 * bezier[2];
        cubic[3] = 1f / 3 * bezier[1] + 2f / 3 * bezier[3];
        cubic[4] = 2f / 3 * bezier[2] + 1f / 3 * bezier[4];
        cubic[5] = 2f / 3 * bezier[3] + 1f / 3 * bezier[5];
        
        cubic[6] = bezier[4];
        cubic[7] = bezier[5];
        
        return cubic;
    }

    
    /// <summary>
    /// Generates circle of given center and radius in the form of 8 cubic splines
    /// </summary>
    /// <param name="r">circle radius</param>
    /// <param name="cx">x coordinate for circle center</param>
    /// <param name="cy">y coordinate for circle center</param>
    /// <returns>circle as list of cubic splines</returns>
    public static ArrayList circleSegments(float r, float cx, float cy)
    {
        ArrayList ret = new ArrayList();
        
        // Each quadratic spans 45 degrees, with its control point where the end tangents meet.
        // 0.4142135623731 is √2−1 and 0.7071067811865 is √2/2. The segments start at (cx+r, cy),
        // pass the top first (y decreasing) and end back at the start.
        float[] ret1 = { cx + r, cy, cx + r, cy - (0.4142135623731f * r), cx + (0.7071067811865f * r), cy - (0.7071067811865f * r) };
        float[] ret2 = { cx + (0.7071067811865f * r), cy - (0.7071067811865f * r), cx + (0.4142135623731f * r), cy - r, cx, cy - r };
        float[] ret3 = { cx, cy - r, cx - (0.4142135623731f * r), cy - r, cx - (0.7071067811865f * r), cy - (0.7071067811865f * r) };
        float[] ret4 = { cx - (0.7071067811865f * r), cy - (0.7071067811865f * r), cx - r, cy - (0.4142135623731f * r), cx - r, cy };
        float[] ret5 = { cx - r, cy, cx - r, cy + (0.4142135623731f * r), cx - (0.7071067811865f * r), cy + (0.7071067811865f * r) };
        float[] ret6 = { cx - (0.7071067811865f * r), cy + (0.7071067811865f * r), cx - (0.4142135623731f * r), cy + r, cx, cy + r };
        float[] ret7 = { cx, cy + r, cx + (0.4142135623731f * r), cy + r, cx + (0.7071067811865f * r), cy + (0.7071067811865f * r) };
        float[] ret8 = { cx + (0.7071067811865f * r), cy + (0.7071067811865f * r), cx + r, cy + (0.4142135623731f * r), cx + r, cy };
        
        // After conversion every entry holds 8 floats: start, two control points and end.
        ret1 = toCubic(ret1);
        ret2 = toCubic(ret2);
        ret3 = toCubic(ret3);
        ret4 = toCubic(ret4);
        ret5 = toCubic(ret5);
        ret6 = toCubic(ret6);
        ret7 = toCubic(ret7);
        ret8 = toCubic(ret8);
        
        ListUtil.add(ret, ret1);
        ListUtil.add(ret, ret2);
        ListUtil.add(ret, ret3);
        ListUtil.add(ret, ret4);
        ListUtil.add(ret, ret5);
        ListUtil.add(ret, ret6);
        ListUtil.add(ret, ret7);
        ListUtil.add(ret, ret8);
        
        return ret;
    }
    
    
    /// <summary>
    /// Generates ellipse of given rectangle in the form of 4 cubic splines
    /// </summary>
    /// <param name="left">leftmost coordinate</param>
    /// <param name="top">topmost coordinate</param>
    /// <param name="width">width</param>
    /// <param name="height">height</param>
    /// <returns>ellipse as list of cubic splines</returns>
    public static ArrayList ellipseSegments(float left, float top, float width, float height)
    {
        // calculate center
        float cx = left + (width / 2);
        float cy = top + (height / 2);
        
        float w = width / 2;
        float h = height / 2;
        
        // These quarters are written directly as cubics, with no toCubic call. The control points
        // sit 0.5522847498 of the radius along the tangent. The order runs leftmost, top,
        // rightmost, bottom and back to leftmost.
        float[] ret1 = { (cx - w), cy, (cx - w), cy - (0.5522847498f * h), cx - (0.5522847498f * w), cy - h, cx, cy - h };
        float[] ret2 = { cx, cy - h, cx + (0.5522847498f * w), cy - h, (cx + w), cy - (0.5522847498f * h), (cx + w), cy };
        float[] ret3 = { (cx + w), cy, (cx + w), cy + (0.5522847498f * h), cx + (0.5522847498f * w), cy + h, cx, h + cy };
        float[] ret4 = { cx, h + cy, cx - (0.5522847498f * w), h + cy, (cx - w), cy + (0.5522847498f * h), (cx - w), cy };
        
        ArrayList ret = new ArrayList();
        ListUtil.add(ret, ret1);
        ListUtil.add(ret, ret2);
        ListUtil.add(ret, ret3);
        ListUtil.add(ret, ret4);
        
        return ret;
    }
}
