/*
 * Identifies a glyph by a numeric id held in a mutable long. Equality and hashing use only that
 * number, and only another LongObject can be equal, so it never matches a GlyphName. The static
 * helpers compare a possibly null LongObject against any object and treat two nulls as equal.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.LongHelper;

public class LongObject  extends GlyphId  {
    private static final LongObject ZERO = new LongObject(0);
    private long value;

    public LongObject( long value) {
          this.value = value;
    }

    public static LongObject getZero() {
        return ZERO;
    }

    /**
     * @return the value
     */
    public long getValue() {
        return value;
    }

    /**
     * @param value the value to set
     */
    public void setValue(long value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return LongHelper.toString(value);
    }

    @Override
    public boolean equals(Object obj) {
        LongObject other = TypeConverter.castOrNull(obj, LongObject.class);
        if (other != null)
            return this.value == other.value;
        return false;
    }

    /**
     * A null left equals only null, and a non-null left defers to equals, so equalsNullable(null,
     * new LongObject(0)) is false.
     */
    public static boolean equalsNullable(LongObject left, Object obj)
    {
        if (left != null) {
            return left.equals(obj);
        }
        return obj == null;
    }

    /**
     * Always gives the opposite of equalsNullable for the same arguments, including when either
     * side is null.
     */
    public static boolean notEqualsNullable( LongObject left, Object obj)
    {
        if (left != null) {
            return !left.equals(obj);
        }
        return obj != null;
    }

    @Override
    public int hashCode() {
        return LongHelper.getHashCode(this.value);
    }

    @Override
    public LongObject asLongObject() {
        return this;
    }

}
