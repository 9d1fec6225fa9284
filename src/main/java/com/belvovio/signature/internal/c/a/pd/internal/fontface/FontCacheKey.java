/*
 * Value key built from a font descriptor's size, variant, weight and style, used to look up cached
 * text metrics. Two keys are equal exactly when all four values match.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fontface;

import com.belvovio.signature.internal.c.a.pd.internal.fonts6.FontDescriptorBase;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IEquatable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pool.HashCodes;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class FontCacheKey implements IEquatable<FontCacheKey> {

    private final int size;
    private final CSSValue variant;
    private final int weight;
    private final CSSValue style;

    /**
     * Copies the four values when the key is built, so later changes to the descriptor do not
     * change the key's hash or equality.
     */
    public FontCacheKey(FontDescriptorBase descriptor)
    {
        this.style = descriptor.style;
        this.weight = descriptor.weight;
        this.variant = descriptor.variant;
        this.size = descriptor.size;
    }

    @Override
    public int hashCode()
     {
        // The hash combines the same four values that sameAs compares. Variant and style must be
        // non-null, because hashCode is called on them directly.
        return HashCodes.combineHash(IntParser.hashCodeOf(size), variant.hashCode(), IntParser.hashCodeOf(weight), style.hashCode());
     }

    @Override
    public boolean equals(Object obj) {
        // Every object goes through tryCast to sameAs, which returns false whenever it receives
        // null.
        return sameAs(TypeConverter.tryCast(obj, FontCacheKey.class));
    }

    public boolean sameAs(final FontCacheKey other) {
        if (ObjectHelper.referenceEquals(null, other)) {
            return false;
        }
        if (ObjectHelper.referenceEquals(this, other)) {
            return true;
        }
        // Size and weight are compared as ints, while variant and style are compared through
        // CSSValue.op_Equality.
        return size == other.size && CSSValue.op_Equality(variant, other.variant) && weight == other.weight && CSSValue.op_Equality(style, other.style);
    }
}
