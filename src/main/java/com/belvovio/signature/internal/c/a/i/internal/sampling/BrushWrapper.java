/*
 * Maps a sample point into the area a brush repeats over, according to the brush's wrap mode. The
 * area is the bounds of the given path. wrap undoes the transform, lets the chosen WrapStrategy
 * fold the point into the area, and then reapplies the transform.
 */
package com.belvovio.signature.internal.c.a.i.internal.sampling;

import com.belvovio.signature.internal.engine.drawing.core.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.engine.drawing.core.internal.hatch2.CffTopDict;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.GraphicsPath2;
import com.belvovio.signature.internal.engine.drawing.core.internal.hatch2.Matrix2D;
import com.belvovio.signature.internal.engine.drawing.core.internal.geometry.PointMath;

import java.awt.geom.Rectangle2D;

public class BrushWrapper
{
    private WrapStrategy wrapper;
    private RectangleF2 bounds;
    private Matrix2D transform;
    private Matrix2D inverse;

    public BrushWrapper(CffTopDict brush, GraphicsPath2 path, Matrix2D transform)
    {
        Rectangle2D bounds2 = path.getBounds2D();
        bounds = new RectangleF2((float)bounds2.getX(), (float)bounds2.getY(), (float)bounds2.getWidth(), (float)bounds2.getHeight());

        this.transform = transform;
        // Computed once here so that each wrap call reuses it.
        this.inverse = transform.createInverse();

        wrapper = createWrapper(brush);
    }

    public FloatPoint wrap(FloatPoint point)
    {
        // Wrapping is done before transform is applied, and the result is then mapped back through
        // it.
        FloatPoint p = PointMath.transform(point, inverse);
        FloatPoint wrapped = new FloatPoint();
        wrapper.transform(p, wrapped);
        return PointMath.transform(wrapped, transform);
    }

    private WrapStrategy createWrapper(CffTopDict brush)
    {
        // Codes 0 to 4 select plain tiling, tiling mirrored on x, mirrored on y, mirrored on both,
        // or clamping; any other code throws ArgumentOutOfRangeException.
        switch(brush.getWrapMode())
        {
            case 0:
                return new TileWrap(bounds);
            case 1:
                return new FlipTiler(bounds, true, false);
            case 2:
                return new FlipTiler(bounds, false, true);
            case 3:
                return new FlipTiler(bounds, true, true);
            case 4:
                return new ClampStrategy();
            default:
                throw new ArgumentOutOfRangeException("brush.WrapMode");
        }
    }
}
