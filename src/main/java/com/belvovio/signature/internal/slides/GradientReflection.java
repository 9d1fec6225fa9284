/*
 * Draws a moving gradient band. The constructor computes the box that bounds the given size
 * rotated by the angle, and builds a brush over a rectangle three times that box in each
 * dimension. The brush's stops hold the first color over the first third, blend in the middle
 * third and hold the second color over the last third. The transform rotates about the center of
 * the original size and shifts so the rotated box is centered there. render reuses that transform
 * and slides the band left by value times twice the rotated width, then fills and ends rendering.
 * dispose releases the brush.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.slides.internal.geometry.GradientBrush;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PathBuffer;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.drawing8.SizeF2;

class GradientReflection implements ResourceHandle
{
    /**
     * Replaced in the constructor by a rectangle at the origin with the tripled size; render fills
     * exactly this rectangle.
     */
    private RectangleF2 offset = new RectangleF2();
    private Matrix2 transform;
    /**
     * Holds the rotated bounding size, written in place by copyTo in the constructor.
     */
    private SizeF2 size = new SizeF2();
    private GradientBrush brush;

    public GradientReflection(Size2 size, double angleRad, boolean flip)
    {
        transform = new Matrix2();
        // Radians become degrees here: an angle of π/2 gives 90.
        float angleDeg = (float) (angleRad / Math.PI * 180);

        rotatedBounds(Size2.toSizeF(size).copy(), angleDeg).copyTo(this.size);

        ColorValue color1, color2;
        {
            ColorValue startColor = ColorValue.startColor();
            color1 = startColor.copy();
            ColorValue endColor = ColorValue.endColor();
            color2 = endColor.copy();
        }

        // swapFirstColor receives one-element arrays so that it can replace either entry.
        if (flip)
        {
            ColorValue[] startRef = new ColorValue[] {color1};
            ColorValue[] endRef = new ColorValue[] {color2};
            PptHelper.swapFirstColor(startRef, endRef);
            // write the swapped values back into the local colors
            startRef[0].copyTo(color1);
            endRef[0].copyTo(color2);
        }

        PathBuffer pathBuffer = new PathBuffer(4);
        // Repeating each color across two stops keeps the band solid at both ends, and the blend
        // happens only between 1/3 and 2/3.
        pathBuffer.setPoints(new ColorValue[] {color1, color1, color2, color2});
        pathBuffer.setValues(new float[] {0, 1 / 3.0f, 2 / 3.0f, 1});

        // Width and height are tripled: rotated bounds of 110×60 give a brush rectangle of
        // 330×180.
        SizeF2 sizeF = SizeF2.add(this.size, this.size);
        sizeF = SizeF2.add(sizeF, this.size);
        sizeF = sizeF.copy();

        this.brush = GradientBrush.create(
                new RectangleF2(PointF2.DEFAULTS.copy(), sizeF.copy()), color1,
                color2, 0);
        this.brush.setGradientStops(pathBuffer);

        this.offset = new RectangleF2(
                PointF2.DEFAULTS.copy(), sizeF.copy());

        // Inside the constructor, size is the Size2 parameter, not the field, so the center is
        // that of the unrotated size.
        PointF2 center = new PointF2(size.getWidth() * 0.5f, size.getHeight() * 0.5f);
        transform.setIdentity();
        // With an original size of 100×50 and rotated bounds of 110×60, the center is (50, 25) and
        // the translation is (-(55-50), -(30-25)) = (-5, -5).
        transform.rotateAroundWithOrder(angleDeg, center.copy(), 0);
        transform.translateWithOrder(-(this.size.getWidth() / 2.0f - center.getX()),
                -(this.size.getHeight() / 2.0f - center.getY()), 0);
    }

    @Override
    public final void dispose()
    {
        this.brush.dispose();
    }

    @Override
    public final void render(float value, GraphicsContext z)
    {
        z.setTransform(transform, 0);
        // The shift is value times twice the rotated width: value 0.5 with width 110 moves the
        // band 110 units left.
        z.translate(-value * (size.getWidth() + size.getWidth()), 0, 0);
        z.fillRect(brush, offset.toRectangle());
        z.endRender();
    }

    /**
     * Rotates the four corners of a box centered on the origin and returns the width and height of
     * their extent. An angle of 0 returns the size unchanged, and 90 swaps width and height.
     */
    private static SizeF2 rotatedBounds(SizeF2 size, float angleDeg)
    {
        SizeF2 halfsize = size.copy();
        halfsize.setWidth(halfsize.getWidth() / 2.0f);
        halfsize.setHeight(halfsize.getHeight() / 2.0f);

        PointF2[] points = new PointF2[]
                {
                        new PointF2(-halfsize.getWidth(), -halfsize.getHeight()),
                        new PointF2(halfsize.getWidth(), -halfsize.getHeight()),
                        new PointF2(halfsize.getWidth(), halfsize.getHeight()),
                        new PointF2(-halfsize.getWidth(), halfsize.getHeight())
                };

        Matrix2 matrix = new Matrix2();
        matrix.setIdentity();
        matrix.rotate9(angleDeg);
        matrix.transformFloatPoints(points);

        // The minimum starts at Float.MAX_VALUE and the maximum at -Float.MAX_VALUE, so the first
        // corner sets both.
        PointF2 minBound = new PointF2(Float.MAX_VALUE, Float.MAX_VALUE);
        PointF2 maxBound = new PointF2(-Float.MAX_VALUE, -Float.MAX_VALUE);

        for (int i = 0; i < points.length; ++i)
        {
            PointF2 p = points[i].copy();

            minBound.setX(MathUtil.min(minBound.getX(), p.getX()));
            minBound.setY(MathUtil.min(minBound.getY(), p.getY()));

            maxBound.setX(MathUtil.max(maxBound.getX(), p.getX()));
            maxBound.setY(MathUtil.max(maxBound.getY(), p.getY()));
        }

        return new SizeF2(maxBound.getX() - minBound.getX(), maxBound.getY() - minBound.getY());
    }
}
