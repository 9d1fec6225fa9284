package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

/**
 * The class consist of X, Y cooordinates and Page number
 */
class PackedPoint {
    private int page;
    /**
     * The low 32 bits hold the float bits of X, as toString reads them.
     */
    private long coordinate = 0L;

    /**
     * Initialize {@code coordinate}, set page to zero
     */
    PackedPoint(long packedCoordinate) {
        this(packedCoordinate, 0);
    }

    /**
     * Initialize {@code coordinate} and page
     */
    PackedPoint(long packedCoordinate, int pageNumber) {
        this.coordinate = packedCoordinate;
        this.page = pageNumber;
    }

    /**
     * Gets page
     *
     * @return the current {@code Integer} value
     */
    final int getPage() {
        return this.page;
    }

    final void setPage(int value) {
        this.page = value;
    }

    /**
     * Gets coordinate
     *
     * @return the current {@code Long} value
     */
    final long getCoordinate() {
        return this.coordinate;
    }

    final void setCoordinate(long value) {
        this.coordinate = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtil.isSame(null, obj))
            return false;
        if (ObjectUtil.isSame(this, obj))
            return true;
        // Exact class check: a subclass instance never equals a PackedPoint, even with the same
        // page and coordinate.
        if (obj.getClass() != PackedPoint.class)
            return false;
        return this.valuesEqual((PackedPoint)obj);
    }

    private boolean valuesEqual(PackedPoint other) {
        if (ObjectUtil.isSame(null, other))
            return false;
        if (ObjectUtil.isSame(this, other))
            return true;
        if (ObjectUtil.areEqual(Integer.valueOf(other.page), Integer.valueOf(this.page)) && FloatBits.bitsEqual(other.coordinate, this.coordinate)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        long num1 = this.coordinate;
        // The coordinate's high and low words are folded before mixing in the page; for example,
        // page 2 with coordinate 0 gives 794.
        return this.page * 397 ^ (int)(num1 ^ num1 >>> 32);
    }

    /**
     * Creates human readable representation of point
     *
     * @return a {@code String} instance
     */
    @Override
    public String toString() {
        long num1 = this.coordinate;
        // X is decoded from the low 32 bits of the packed coordinate.
        return SmartTagReader.toString(this.page) + ":{X=" + Float.intBitsToFloat((int)num1) + ", Y=" + FloatBits.toFloatString(this.coordinate) + "}";
    }
}
