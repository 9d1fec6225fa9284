/*
 * Compares pairs of a PortionStyle key and a String value by content, for use as an equality
 * comparer. The typed entry points equalsT and hashCodeT cast their arguments to KeyValuePair and
 * pass them to equalsPair and hashPair. Those methods call equalsKey and hashKey on the style,
 * then compare or hash the string. The untyped equals and hashCode fall back to reference identity
 * and the object's own hash.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEqualityComparer;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;

class KeyValuePairComparer implements IGenericEqualityComparer {
    /**
     * Throws InvalidOperationException when either pair has a null key or a null value, so no
     * field comparison ever sees a null; otherwise both the style fields and the string must
     * match.
     */
    public final boolean equalsPair(KeyValuePair<PortionStyle, String> x, KeyValuePair<PortionStyle, String> y) {
        if (x.getKey() == null || y.getKey() == null || x.getValue() == null || y.getValue() == null) {
            throw new InvalidOperationException();
        }

        return equalsKey(x.getKey(), y.getKey()) && com.belvovio.signature.internal.slides.ms.System.StringHelper.equalsString(x.getValue(), y.getValue());
    }

    public final int hashPair(KeyValuePair<PortionStyle, String> key) {
        // Seeds with -324743029 and multiplies by 486187739 in int arithmetic, so overflow wraps
        // silently; the result is (-324743029 + keyHash) * 486187739 + value.hashCode().
        int hc = -324743029 + hashKey(key.getKey());
        hc = hc * 486187739 + key.getValue().hashCode();
        return hc;
    }

    private boolean equalsKey(PortionStyle x, PortionStyle y) {
        // All seven style properties must match: cap type, spacing, baseline, font name, rounded
        // font size, charset and font flags.
        return x.getTextCapType() == y.getTextCapType()
                && com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper.objectEquals(x.getSpacing(), y.getSpacing())
                && com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper.objectEquals(x.getBaseline(), y.getBaseline())
                && com.belvovio.signature.internal.slides.ms.System.StringHelper.equalsString(x.getFontName(), y.getFontName())
                && x.getRoundedFontSize() == y.getRoundedFontSize()
                && x.getCharset() == y.getCharset()
                && (x.getFontFlags() == y.getFontFlags());
    }

    private int hashKey(PortionStyle key) {
        // Folds the same seven properties that equalsKey compares, in the same order, with the
        // same seed and multiplier as hashPair.
        int hc = -324743029 + com.belvovio.signature.internal.slides.ms.System.EnumFormatter.hashEnum(key.getTextCapType());
        hc = 486187739 * hc + com.belvovio.signature.internal.slides.ms.System.SingleUtils.getHashCode(key.getSpacing());
        hc = 486187739 * hc + com.belvovio.signature.internal.slides.ms.System.SingleUtils.getHashCode(key.getBaseline());
        hc = 486187739 * hc + key.getFontName().hashCode();
        hc = 486187739 * hc + com.belvovio.signature.internal.slides.ms.System.Int16.hashCodeOf(key.getRoundedFontSize());
        hc = 486187739 * hc + com.belvovio.signature.internal.slides.ms.System.EnumFormatter.hashFlags(key.getCharset());
        hc = 486187739 * hc + com.belvovio.signature.internal.slides.ms.System.EnumFormatter.hashEnum(key.getFontFlags());
        return hc;
    }

    @Override
    public boolean equals(Object x, Object y) {
        return com.belvovio.signature.internal.slides.ms.System.ObjectUtils.referenceEquals(x, y);
    }

    @Override
    public int hashCode(Object obj) {
        return obj.hashCode();
    }

    @Override
    public int hashCodeT(Object obj) {
        return hashPair((KeyValuePair) obj);
    }

    @Override
    public boolean equalsT(Object x, Object y) {
        return equalsPair((KeyValuePair) x, (KeyValuePair) y);
    }
}
