/*
 * Record carrying a single ArgbColor on top of AbstractRecord, with a toString that appends the
 * color and equality and hashing that add the color to the parent's fields.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.bitmap3.ArgbColor;

public class ColorRecord extends com.belvovio.signature.internal.c.a.s.internal.metafile.AbstractRecord
{
    private ArgbColor color;

    public final ArgbColor getColor()
    {
        return color;
    }

    public final void setColor(ArgbColor value)
    {
        color = value;
    }

    public ColorRecord(com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader parent)
    {
        super(parent);

    }

    @Override
    public String toString()
    {
        // Placeholder {0} takes the parent's text and {1} the color, giving text of the form
        // "<parent>, Color: <color>".
        return com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.format("{0}, Color: {1}", new Object[]{super.toString(), getColor()});
    }

    protected final boolean equalsFields(com.belvovio.signature.internal.c.a.s.internal.metafile.ColorRecord obj)
    {
        return super.equalsFields(obj) && com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.safeEquals(color, obj.color);
    }


    @Override
    public boolean equals(Object obj)
    {
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.referenceEquals(null, obj))
        {
            return false;
        }
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.referenceEquals(this, obj))
        {
            return true;
        }
        // Records of different runtime types are unequal, so a subclass never equals a plain
        // ColorRecord.
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(obj) != com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(this))
        {
            return false;
        }
        return this.equalsFields((ColorRecord) obj);
    }

    @Override
    public int hashCode()
    {
        // Multiplication binds tighter than XOR, so this is (parent hash * 397) XOR the color
        // hash, with 0 for a null color.
        return super.hashCode() * 397 ^ (color != null ? color.hashCode() : 0);
    }
}
