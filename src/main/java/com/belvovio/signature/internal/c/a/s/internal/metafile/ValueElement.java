/*
 * Extends TextRecord with one Rectangle2, assigned after construction; equals and hashCode add
 * that field to the inherited ones.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.vendor.imaging.compat.ms.System.ObjectUtils;

public class ValueElement extends TextRecord
{
    private Rectangle2 value;

    public ValueElement(RecordHeader header)
    {
        super(header);
    }

    public final Rectangle2 getValue()
    {
        return value;
    }

    public final void setValue(Rectangle2 value)
    {
        // The this. prefix is needed because the parameter shares the field's name; without it the
        // assignment would only overwrite the parameter.
        this.value = value;
    }

    protected final boolean isEqualTo(ValueElement other)
    {
        // safeEquals lets two records with no value set compare equal once the inherited fields
        // match.
        return super.isEqualTo(other) && ObjectUtils.safeEquals(value, other.value);
    }

    @Override 
    public boolean equals(Object o)
    {
        if (ObjectUtils.referenceEquals(null, o))
            return false;
        if (ObjectUtils.referenceEquals(this, o))
            return true;
        if (ObjectUtils.getType(o) != ObjectUtils.getType(this))
            return false;
        return isEqualTo((ValueElement)o);
    }

    @Override 
    public int hashCode()
    {
        // A null value contributes 0, leaving super.hashCode() * 397.
        return (super.hashCode() * 397) ^ ((value != null) ? value.hashCode() : 0);
    }
}
