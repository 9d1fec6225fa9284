/*
 * Decides equality of CmxColor values for generic hashed collections by reducing each color to one
 * integer built from its color model and its value. Two non-null colors count as equal exactly
 * when those integers match, and the typed and untyped entry points all lead into colorHash and
 * equalColors.
 */
package com.belvovio.signature.internal.c.a.i.internal.comparers;

import com.belvovio.signature.internal.array.TiffNumberFormat;
import com.belvovio.signature.internal.lib.core.imaging.fileformats.cmx.objectmodel.styles.CmxColor;
import com.belvovio.signature.internal.lib.core.imaging.system.collections.Generic.IGenericEqualityComparer;

/**
 * Compares colors for equality.
 */
public class ColorComparer implements IGenericEqualityComparer {

    /**
     * Compares colors for equality.
     *
     * @param x The first color.
     * @param y The second color.
     *
     * @return result of comparison.
     */
    public final boolean equalColors(final CmxColor x, final CmxColor y) {
        boolean result;

        if (x == null && y == null) {
            result = true;
        } else if (x != null && y != null) {
            // Compared through colorHash alone, not field by field.
            result = colorHash(x) == colorHash(y);
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Gets color hash.
     *
     * @param color The color.
     *
     * @return Color hash.
     */
    public int colorHash(final CmxColor color) {
        // Multiplication binds before XOR, so color model 2 gives 794, which is then XORed with
        // the hash of the value.
        return color.getColorModel() * 397 ^ TiffNumberFormat.getHashCode(color.getValue());
    }

    public int hashCode(final Object obj) {
        return this.colorHash((CmxColor) obj);
    }

    public boolean equals(final Object x, final Object y) {
        boolean result = false;

        // Any argument that is not a CmxColor, including null, makes the result false, so two
        // nulls are unequal here, though equalColors treats them as equal.
        if (!(x instanceof CmxColor)) {
            return result;
        }

        if (!(y instanceof CmxColor)) {
            return result;
        }

        result = this.equalColors((CmxColor) x, (CmxColor) y);

        return result;
    }

    public int hashCodeT(final Object obj) {
        return this.colorHash((CmxColor) obj);
    }

    public boolean equalsT(final Object x, final Object y) {
        return this.equalColors((CmxColor) x, (CmxColor) y);
    }
}
