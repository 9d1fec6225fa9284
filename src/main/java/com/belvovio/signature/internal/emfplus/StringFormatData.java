/*
 * Carries the char ranges and tab stops of an EMF+ string format. Both arrays may be null;
 * sizeInBytes, toString and hashCode treat a null array as empty or as contributing 0, while
 * equality compares the arrays element by element. Equality also requires the exact same runtime
 * class.
 */
package com.belvovio.signature.internal.emfplus;

/**
 *
 * Data Extension for EMF+ (EmfPlusStringFormatData): Specifies the char ranges and tab stops of a text format.
 */
public class StringFormatData extends EmfPlusData {
    /**
     * Each pair reports its own byte size, and sizeInBytes sums those sizes rather than using a
     * fixed width per range.
     */
    private FirstLengthPair[] charRanges;
    /**
     * Each tab stop is one float, and sizeInBytes counts it as 4 bytes.
     */
    private float[] tabStops;

    /**
     *
     * Gets the tab stops.
     */
    public final float[] getTabStops() {
        return tabStops;
    }

    /**
     *
     * Sets the tab stops.
     */
    public final void setTabStops(float[] value) {
        tabStops = value;
    }

    /**
     *
     * Gets the char ranges.
     */
    public final FirstLengthPair[] getCharRanges() {
        return charRanges;
    }

    /**
     *
     * Sets the char ranges.
     */
    public final void setCharRanges(FirstLengthPair[] value) {
        charRanges = value;
    }

    protected final boolean isEqualTo(StringFormatData other) {
        // Char ranges are compared element by element, and tab stops as float arrays.
        return com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils.objectArraysEqual(getCharRanges(), other.getCharRanges())
               && com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils.floatArraysEqual(getTabStops(), other.getTabStops());
    }

    /**
     *
     * Determines whether the specified <see cref="T:System.Object"/> is equal to this instance.
     *
     * @param obj The <see cref="T:System.Object"/> to compare with this instance.
     * @return <c>true</c> if the specified <see cref="T:System.Object"/> is equal to this instance; otherwise, <c>false</c>.
     */
    @Override
    public boolean equals(Object obj) {
        if (com.belvovio.signature.internal.compat.api.slides.ms.System.ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (com.belvovio.signature.internal.compat.api.slides.ms.System.ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }

        // Unlike the instance checks used elsewhere, this compares runtime types, so a subclass of
        // StringFormatData never equals a plain instance.
        if (com.belvovio.signature.internal.compat.api.slides.ms.System.ObjectUtils.getType(obj) != com.belvovio.signature.internal.compat.api.slides.ms.System.ObjectUtils.getType(this)) {
            return false;
        }

        return this.isEqualTo((StringFormatData) obj);
    }

    @Override
    public int hashCode() {
        // The char-range hash is multiplied by 397 before the XOR with the tab-stop hash, and a
        // null array gives 0.
        return ((getCharRanges() != null ? com.belvovio.signature.internal.compat.api.slides.ms.System.SystemArray.wrap((Object) getCharRanges()).hashCode() : 0) * 397)
               ^ (getTabStops() != null ? com.belvovio.signature.internal.compat.api.slides.ms.System.SystemArray.wrap(getTabStops()).hashCode() : 0);
    }

    @Override
    public int sizeInBytes() {
        // Sums the two arrays with no header bytes. For example, 3 tab stops and two pairs of 8
        // bytes each give 3*4 + 8 + 8 = 28, and with both arrays null the result is 0.
        int result = 0;

        if (getTabStops() != null) {
            result += getTabStops().length * 4;
        }

        if (getCharRanges() != null) {
            for (com.belvovio.signature.internal.emfplus.FirstLengthPair pair : getCharRanges()) {
                result = result + pair.sizeInBytes();
            }
        }

        return result;
    }

    @Override
    public String toString() {
        com.belvovio.signature.internal.buffer3.TextBuilder2 tabStops = new com.belvovio.signature.internal.buffer3.TextBuilder2();

        if (getTabStops() != null) {
            // Tab stops are written with invariant formatting, so the decimal separator does not
            // depend on the locale. Every entry, including the last, is followed by a comma.
            for (float gfloat : getTabStops()) {
                tabStops.append(com.belvovio.signature.internal.compat.api.slides.ms.System.StringHelper.concat(new String[]{com.belvovio.signature.internal.compat.api.slides.ms.System.SingleUtils.toInvariantString(gfloat), ","}));
            }
        }

        com.belvovio.signature.internal.buffer3.TextBuilder2 charRanges = new com.belvovio.signature.internal.buffer3.TextBuilder2();
        if (getCharRanges() != null) {
            for (com.belvovio.signature.internal.emfplus.FirstLengthPair pair : getCharRanges()) {
                charRanges.append(com.belvovio.signature.internal.compat.api.slides.ms.System.StringHelper.concat(new String[]{pair.toString(), ","}));
            }
        }

        // The char ranges come first in the output, even though the tab stops are built first.
        return com.belvovio.signature.internal.compat.api.slides.ms.System.StringHelper.format("CharRange: [{0}], TabStops: [{1}]", new Object[]{charRanges, tabStops});
    }
}
