/*
 * Forwards every path command to the target sink after mapping each point through an affine
 * transform captured once at construction; closePath2 and finish3 carry no points and pass
 * straight through.
 */
package com.belvovio.signature.internal.shaded.imaging.core.internal.transform;

import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.PathSink;

import java.awt.geom.AffineTransform;

public class TransformedPath implements PathSink
{
    private final PathSink target;
    private final float scaleX;
    private final float shearX;
    private final float shearY;
    private final float scaleY;
    private final float translateX;
    private final float translateY;

    public TransformedPath(PathSink target, AffineTransform transform)
    {
        this.target = target;

        // Copied as floats at construction, so later changes to the transform object are not seen
        // and precision drops to float.
        this.scaleX     = (float)transform.getScaleX();
        this.shearX     = (float)transform.getShearX();
        this.shearY     = (float)transform.getShearY();
        this.scaleY     = (float)transform.getScaleY();
        this.translateX = (float)transform.getTranslateX();
        this.translateY = (float)transform.getTranslateY();
    }

    @Override
    public void moveTo(float x,
                       float y)
    {
        // x' = scaleX*x + shearX*y + translateX and y' = shearY*x + scaleY*y + translateY; for
        // example, scale 2 with translate (10,0) maps (3,4) to (16,8).
        target.moveTo(x * scaleX + y * shearX + translateX,
                      x * shearY + y * scaleY + translateY);
    }

    @Override
    public void lineTo2(float x,
                        float y)
    {
        target.lineTo2(x * scaleX + y * shearX + translateX,
                       x * shearY + y * scaleY + translateY);
    }

    @Override
    public void quadTo2(float x1,
                        float y1,
                        float x2,
                        float y2)
    {
        // Mapping control points the same way as end points is exact, because an affine map of a
        // Bézier curve equals the curve of the mapped control points.
        target.quadTo2(x1 * scaleX + y1 * shearX + translateX,
                       x1 * shearY + y1 * scaleY + translateY,
                       x2 * scaleX + y2 * shearX + translateX,
                       x2 * shearY + y2 * scaleY + translateY);
    }

    @Override
    public void curveTo2(float x1,
                         float y1,
                         float x2,
                         float y2,
                         float x3,
                         float y3)
    {
        target.curveTo2(x1 * scaleX + y1 * shearX + translateX,
                        x1 * shearY + y1 * scaleY + translateY,
                        x2 * scaleX + y2 * shearX + translateX,
                        x2 * shearY + y2 * scaleY + translateY,
                        x3 * scaleX + y3 * shearX + translateX,
                        x3 * shearY + y3 * scaleY + translateY);
    }

    @Override
    public void closePath2()
    {
        target.closePath2();
    }

    @Override
    public void finish3()
    {
        target.finish3();
    }
}
