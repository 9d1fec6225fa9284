/*
 * Adds a Rectangle2, a long position, two float dimensions and a BoundsInfo to ShapeBase, all
 * assigned through setters after construction. equals and hashCode cover these five fields on top
 * of the inherited ones. The floats are compared and hashed through SingleUtils rather than with
 * == and a cast.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.vendor.imaging.compat.ms.System.ObjectUtils;
import com.belvovio.signature.internal.vendor.imaging.compat.ms.System.SingleUtils;
import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.vendor.imaging.compat.internal.graphics.BoundsInfo;

public class SizedElement extends ShapeBase
{
    private Rectangle2 label;
    private long position;
    private float width;
    private float height;
    private BoundsInfo bounds;

    public SizedElement(RecordHeader header)
    {
        super(header);
    }

    public final Rectangle2 getLabel()
    {
        return label;
    }

    public final void setLabel(Rectangle2 value)
    {
        label = value;
    }

    public final long getPosition()
    {
        return position;
    }

    public final void setPosition(long value)
    {
        position = value;
    }

    public final float getWidth()
    {
        return width;
    }

    public final void setWidth(float value)
    {
        width = value;
    }

    public final float getHeight()
    {
        return height;
    }

    public final void setHeight(float value)
    {
        height = value;
    }

    public final BoundsInfo getBounds()
    {
        return bounds;
    }

    public final void setBounds(BoundsInfo value)
    {
        bounds = value;
    }

    protected final boolean isEqualTo(SizedElement other)
    {
        // width and height are compared with SingleUtils.areEqual instead of ==, while position is
        // compared with == on its full 64-bit value. label and bounds use safeEquals, so two nulls
        // match.
        return super.isEqualTo(other) && ObjectUtils.safeEquals(label, other.label) && position == other.position && SingleUtils.areEqual(width, other.width) && SingleUtils.areEqual(height, other.height) && ObjectUtils.safeEquals(bounds, other.bounds);
    }

    @Override 
    public boolean equals(Object o)
    {
        if (ObjectUtils.referenceEquals(null, o))
            return false;
        if (ObjectUtils.referenceEquals(this, o))
            return true;
        // The cast below is reached only when both reported types match, so a different class
        // returns false.
        if (ObjectUtils.getType(o) != ObjectUtils.getType(this))
            return false;
        return isEqualTo((SizedElement)o);
    }

    @Override 
    public int hashCode()
    {
        // position is cast to int, which keeps only its low 32 bits, and width and height
        // contribute their SingleUtils.getHashCode values. A null label or bounds contributes 0.
        return ((((((((super.hashCode() * 397) ^ ((label != null) ? label.hashCode() : 0)) * 397) ^ (int)position) * 397) ^ SingleUtils.getHashCode(width)) * 397) ^ SingleUtils.getHashCode(height)) * 397 ^ ((bounds != null) ? bounds.hashCode() : 0);
    }
}
