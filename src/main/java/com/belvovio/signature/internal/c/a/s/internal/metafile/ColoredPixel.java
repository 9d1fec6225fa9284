/*
 * Pairs an IntSize2 named pixel with an ArgbColor on top of ShapeBase, both assigned after
 * construction. toString appends them in that order to the inherited text, and equals and hashCode
 * fold in pixel before color.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.bitmap3.ArgbColor;
import com.belvovio.signature.internal.bitmap3.IntSize2;
import com.belvovio.signature.internal.vendor.imaging.compat.ms.System.ObjectUtils;
import com.belvovio.signature.internal.vendor.imaging.compat.ms.System.StringHelper;

public class ColoredPixel extends ShapeBase
{
    private IntSize2 pixel;
    private ArgbColor color;

    public ColoredPixel(RecordHeader header)
    {
        super(header);
    }

    public final IntSize2 getPixel()
    {
        return pixel;
    }

    public final void setPixel(IntSize2 value)
    {
        pixel = value;
    }

    public final ArgbColor getColor()
    {
        return color;
    }

    public final void setColor(ArgbColor value)
    {
        color = value;
    }

    @Override 
    public String toString()
    {
        return StringHelper.format("{0}, Pixel: {1}, Color: {2}", super.toString(), getPixel(), getColor());
    }

    protected final boolean isEqualTo(ColoredPixel other)
    {
        // Both fields go through safeEquals, so unset (null) values on both sides compare equal.
        // The first mismatch stops evaluation.
        return super.isEqualTo(other) && ObjectUtils.safeEquals(this.pixel, other.pixel) && ObjectUtils.safeEquals(this.color, other.color);
    }

    @Override 
    public boolean equals(Object obj)
    {
        if (ObjectUtils.referenceEquals(null, obj))
            return false;
        if (ObjectUtils.referenceEquals(this, obj))
            return true;
        // An object of a different reported type returns false before the cast is attempted.
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this))
            return false;
        return isEqualTo((ColoredPixel)obj);
    }

    @Override 
    public int hashCode()
    {
        // Folds in pixel first and color second. With both null the result is super.hashCode() *
        // 397 * 397 in int arithmetic, which wraps on overflow.
        return (((super.hashCode() * 397) ^ ((this.pixel != null) ? this.pixel.hashCode() : 0)) * 397) ^ ((this.color != null) ? this.color.hashCode() : 0);
    }
}
