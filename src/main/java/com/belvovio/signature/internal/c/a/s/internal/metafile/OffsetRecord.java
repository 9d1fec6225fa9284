/*
 * Record extending ShapeRecord2 with a long offset and a palette of type PolyPolygonRecord. Two
 * instances are equal only when their runtime types match, the parent fields compare equal, the
 * offsets match and the palettes satisfy safeEquals; hashCode mixes the same values with the
 * multiplier 397.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

public class OffsetRecord extends com.belvovio.signature.internal.c.a.s.internal.metafile.ShapeRecord2
{
    private long offset;

    public final long getOffset()
    {
        return offset;
    }

    public final void setOffset(long value)
    {
        offset = value;
    }

    private com.belvovio.signature.internal.c.a.s.internal.emfpen.PolyPolygonRecord palette;

    public final com.belvovio.signature.internal.c.a.s.internal.emfpen.PolyPolygonRecord getPalette()
    {
        return palette;
    }

    public final void setPalette(com.belvovio.signature.internal.c.a.s.internal.emfpen.PolyPolygonRecord value)
    {
        palette = value;
    }


    public OffsetRecord(com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader parent)
    {
        super(parent);
    }


    protected final boolean equalsFields(com.belvovio.signature.internal.c.a.s.internal.metafile.OffsetRecord obj)
    {
        // Parent fields are checked first, so a differing inherited field short-circuits before
        // offset and palette are compared.
        return super.equalsFields(obj) && offset == obj.offset
                && com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.safeEquals(palette, obj.palette);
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
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(obj) != com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(this))
        {
            return false;
        }
        return this.equalsFields((OffsetRecord) obj);
    }

    @Override
    public int hashCode()
    {
        // Order: start from the parent hash, multiply by 397 and XOR the low 32 bits of offset,
        // then multiply by 397 again and XOR the palette hash, or 0 when palette is null.
        return ((super.hashCode() * 397) ^ (int) offset) * 397 ^ (palette != null ? palette.hashCode() : 0);
    }

}
