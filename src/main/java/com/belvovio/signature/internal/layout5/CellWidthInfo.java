/*
 * Captures a table cell's width data for layout: a normalized preferred width, a non-negative
 * span, a LengthRange read through three getters, and a vertical-merge flag. It is built either
 * from a Cell, by reading the cell format, or from an explicit span and width. Equality and
 * hashing use only the width, span and range, so two infos that differ only in the merge flag
 * compare equal.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class CellWidthInfo
{
    private boolean mergedVertically;
    private PreferredWidth preferredWidth;
    private int span;
    private LengthRange margins;

    /**
     * Reads the merge state, preferred width and span from the cell format, and seeds the range
     * minimum from computeMinWidth.
     */
    CellWidthInfo(final Cell cell) {
        if (cell == null) {
            throw new NullPointerException("Value cannot be null.\r\nParameter name: cell");
        }
        cell.getCellFormat();
        this.margins = new LengthRange();
        this.mergedVertically = (cell.getCellFormat().getVerticalMerge() == 2);
        this.preferredWidth = normalizeWidth(cell.getCellFormat().getPreferredWidth());
        this.margins.setMinimum(computeMinWidth(cell));
        this.setSpan(cell.getCellFormat().getSpan());
    }

    /**
     * Runs the two-argument form, then replaces its empty range with a new LengthRange built from
     * w.
     */
    CellWidthInfo(final int span, final PreferredWidth width, final LengthRange w) {
        this(span, width);
        this.margins = new LengthRange(w);
    }

    /**
     * A width is required, and the merge flag stays false on this path.
     */
    CellWidthInfo(final int span, final PreferredWidth width) {
        if (width == null) {
            throw new NullPointerException("Value cannot be null.\r\nParameter name: width");
        }
        this.preferredWidth = normalizeWidth(width);
        this.margins = new LengthRange();
        // setSpan rejects a negative span before the check below, so that check can only turn a
        // span of 0 into 1. It applies when the width value is positive, and it tests the value
        // before normalization.
        this.setSpan(span);
        if (width.getValue() > 0 && span <= 0) {
            this.setSpan(1);
        }
    }

    /**
     * Narrows the value to short, clamps negatives to 0 and raises a fixed width of 0 to 1. For
     * example, a fixed -5 becomes 0 and then 1, and since 1 differs from -5 a new PreferredWidth
     * of the same type is created. An unchanged value returns the same instance.
     */
    private static PreferredWidth normalizeWidth(final PreferredWidth width) {
        final int original = width.getValue();
        short w;
        if ((w = (short)original) < 0) {
            w = 0;
        }
        if (width.isFixed() && w == 0) {
            w = 1;
        }
        if (w == original) {
            return width;
        }
        return PreferredWidth.create(width.getType(), w);
    }

    private boolean sameAs(final CellWidthInfo another) {
        return ObjectUtil.valueEquals(this.preferredWidth, another.preferredWidth) && this.span == another.span && this.margins.equals(another.margins);
    }

    @Override
    public final boolean equals(final Object obj) {
        if (ObjectUtil.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtil.referenceEquals(this, obj)) {
            return true;
        }
        if (obj.getClass() != this.getClass()) {
            return false;
        }
        return this.sameAs((CellWidthInfo)obj);
    }

    /**
     * Mixes the same three fields that equals compares, so equal instances hash alike; a null
     * width contributes 0.
     */
    @Override
    public final int hashCode() {
        final int a = (this.preferredWidth != null) ? this.preferredWidth.hashCode() : 0;
        final int n = a * 397 ^ this.span;
        return n * 397 ^ this.margins.hashCode();
    }

    final int getSpan() {
        return this.span;
    }

    final void setSpan(final int value) {
        if (value < 0) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: value");
        }
        this.span = value;
    }

    final PreferredWidth getPreferredWidth() {
        return this.preferredWidth;
    }

    final void setPreferredWidth(final PreferredWidth width) {
        this.preferredWidth = width;
    }

    /**
     * Returns 0 for any width that is not fixed.
     */
    final int getFixedWidth() {
        if (this.preferredWidth.isFixed()) {
            return this.preferredWidth.getWidthValue();
        }
        return 0;
    }

    final int getTopMargin() {
        return this.margins.getMinimum();
    }

    final int getBottomMargin() {
        return this.margins.getMaximum();
    }

    final int getLeftMargin() {
        return this.margins.getPreferred();
    }

    final LengthRange getMargins() {
        return this.margins;
    }

    final boolean isVerticallyMerged() {
        return this.mergedVertically;
    }

    final void setVerticallyMerged(final boolean value) {
        this.mergedVertically = value;
    }

    /**
     * Returns the cell's span count plus 20. It is stored as the range minimum, which is what
     * getTopMargin returns.
     */
    private static int computeMinWidth(final Cell cell) {
        return TableUtil.spanCount(cell) + 20;
    }
}
