/*
 * Record carrying a single long text alignment mode, printed by toString after the parent's text
 * and included in equality and hashing alongside the parent's fields.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

public class TextAlignmentRecord extends com.belvovio.signature.internal.c.a.s.internal.metafile.AbstractRecord
{
    private long textAlignmentMode;

    public final long getTextAlignmentMode()
    {
        return textAlignmentMode;
    }

    public final void setTextAlignmentMode(long value)
    {
        textAlignmentMode = value;
    }

    public TextAlignmentRecord(com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader parent)
    {
        super(parent);
    }

    @Override
    public String toString()
    {
        // Output has the form "<parent>, TextAlignmentMode: <mode>", the mode boxed with
        // Long.valueOf for the Object array.
        return com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.format("{0}, TextAlignmentMode: {1}", new Object[]{super.toString(), Long.valueOf(getTextAlignmentMode())});
    }

    protected final boolean equalsFields(com.belvovio.signature.internal.c.a.s.internal.metafile.TextAlignmentRecord obj)
    {
        // Parent fields first, then the mode by numeric equality.
        return super.equalsFields(obj) && textAlignmentMode == obj.textAlignmentMode;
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
        // Differing runtime types give false, so a subclass never equals a TextAlignmentRecord.
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(obj) != com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(this))
        {
            return false;
        }
        return this.equalsFields((TextAlignmentRecord) obj);
    }

    @Override
    public int hashCode()
    {
        // Precedence makes this (parent hash * 397) XOR the mode's low 32 bits, so modes differing
        // only above bit 31 hash alike but are still unequal.
        return super.hashCode() * 397 ^ (int) textAlignmentMode;
    }
}
