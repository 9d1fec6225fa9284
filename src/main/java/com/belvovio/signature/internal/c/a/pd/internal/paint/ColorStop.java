/*
 * Pairs a float offset with a SelectorKind color. Equality and hashing both use the two fields,
 * and toString writes the offset followed directly by the color's text from the SelectorKind
 * converter in ConverterRegistry.
 */
package com.belvovio.signature.internal.c.a.pd.internal.paint;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.selectorkinds.SelectorKind;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.converters.ConverterRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class ColorStop
{
    private final float offset;
    private SelectorKind color = new SelectorKind();

    public ColorStop(float offset, SelectorKind color)
    {
        this.offset = offset;
        this.color = color;
    }

    public SelectorKind getColor()
    {
        return color;
    }

    public float getOffset()
    {
        return offset;
    }

    public String toString()
    {
        // No separator is inserted: the "{0}{1}" pattern places the offset text directly before
        // the converted color.
        return StringHelper.format(StyleResolver.defaultStyleFlags, "{0}{1}", new Object[] { getOffset(), ConverterRegistry.getConverter(SelectorKind.class).convertToString(getColor()) });
    }

    public boolean equals(Object obj)
    {
        if (ObjectHelper.referenceEquals(null, obj))
            return false;

        if (ObjectHelper.referenceEquals(this, obj))
            return true;

        final ColorStop stop = TypeConverter.tryCast(obj, ColorStop.class);

        if (ObjectHelper.referenceEquals(null, stop))
            return false;

        // equals(Object) screens out null, the same instance and other types, then leaves the
        // field comparison to equalsStop, so both entry points agree.
        return equalsStop(stop);
    }

    public boolean equalsStop(ColorStop other)
    {
        if (ObjectHelper.referenceEquals(null, other))
            return false;

        if (ObjectHelper.referenceEquals(this, other))
            return true;

        return ObjectHelper.equals(other.color, color) && FloatUtil.equals(other.offset, offset);
    }

    public int hashCode()
    {
        // Multiplication binds tighter than ^, so this is (color hash times 397) XOR the offset
        // hash. color must be non-null.
        return color.hashCode() * 397 ^ FloatUtil.hashCode(offset);
    }
}
