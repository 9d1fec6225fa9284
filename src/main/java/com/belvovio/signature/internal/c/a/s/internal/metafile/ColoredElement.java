/*
 * Attaches one ArgbColor, assigned after construction, to an AbstractRecord. toString, equals and
 * hashCode each extend the inherited behaviour with that single field.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.bitmap3.ArgbColor;
import com.belvovio.signature.internal.vendor.imaging.compat.ms.System.ObjectUtils;
import com.belvovio.signature.internal.vendor.imaging.compat.ms.System.StringHelper;

public class ColoredElement extends AbstractRecord
{
    private ArgbColor color;

    public ColoredElement(RecordHeader header)
    {
        super(header);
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
        return StringHelper.format("{0}, Color: {1}", super.toString(), getColor());
    }

    protected final boolean isEqualTo(ColoredElement other)
    {
        // safeEquals lets two records with no color set compare equal, provided the inherited
        // fields match.
        return super.isEqualTo(other) && ObjectUtils.safeEquals(this.color, other.color);
    }

    @Override 
    public boolean equals(Object obj)
    {
        if (ObjectUtils.referenceEquals(null, obj))
            return false;
        if (ObjectUtils.referenceEquals(this, obj))
            return true;
        // The cast below is reached only when both reported types match.
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this))
            return false;
        return isEqualTo((ColoredElement)obj);
    }

    @Override 
    public int hashCode()
    {
        // A null color contributes 0, so in that case the result is just super.hashCode() * 397.
        return (super.hashCode() * 397) ^ ((this.color != null) ? this.color.hashCode() : 0);
    }
}
