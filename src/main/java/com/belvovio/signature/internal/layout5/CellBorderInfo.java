/*
 * Builds a sortable record for one bordered part, holding its position, preferred width, paddings
 * and the halves of its border widths. The side argument picks what is recorded. Side 0 takes the
 * part's own position, preferred width, paddings and both half borders from its paragraph
 * properties. A negative side records the range start with only a trailing half of border 1, and a
 * positive side records the range end with only a leading half of border 2. Raw property values
 * are integer-divided by 50 before they are stored.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class CellBorderInfo implements Comparable
{
    int index;
    int position;
    /**
     * Stays AUTO unless side is 0.
     */
    PreferredWidth preferredWidth = PreferredWidth.AUTO;
    boolean hasOwner;
    int minimumWidth;
    int maximumWidth;
    int leadingBorderHalfWidth;
    int trailingBorderHalfWidth;
    int leadingPadding;
    int trailingPadding;
    /**
     * Used only as the middle sort key, between position and index.
     */
    private int order;

    /**
     * part.getProperties() must return a ParagraphProps or the cast throws ClassCastException;
     * hasOwner is true only when the part has a non-null owner.
     */
    CellBorderInfo(final BorderedPart part, final int index, final int order, final int side)
    {
        this.index = index;
        this.order = order;
        this.hasOwner = (null != part.getOwner());
        final BorderedPart bordered = part;
        final ParagraphProps paragraphProps = (ParagraphProps) part.getProperties();
        switch (side) {
            case 0: {
                this.position = part.getPosition();
                this.preferredWidth = paragraphProps.getPreferredWidth();
                // Integer division truncates, so a padding of 120 becomes 2.
                this.leadingPadding = paragraphProps.getLeftPadding() / 50;
                this.trailingPadding = paragraphProps.getRightPadding() / 50;
                // Half of the border line width.
                this.leadingBorderHalfWidth = paragraphProps.getBorders().getBorder(1).getLineWidth() / 50 / 2;
                // Divides by 50 and then by 2, so a line width of 250 gives 5 and then 2.
                this.trailingBorderHalfWidth = paragraphProps.getBorders().getBorder(2).getLineWidth() / 50 / 2;
                break;
            }
            default: {
                if (side < 0) {
                    // The start is refreshed before the range start is read for the position.
                    bordered.refreshStart();
                    part.getRange().getStart();
                    this.position = part.getRange().getStart();
                    this.preferredWidth = PreferredWidth.AUTO;
                    this.leadingPadding = 0;
                    this.trailingPadding = 0;
                    this.leadingBorderHalfWidth = 0;
                    this.trailingBorderHalfWidth = paragraphProps.getBorders().getBorder(1).getLineWidth() / 50 / 2;
                    break;
                }
                ((BorderedPart) part.getContainer()).refreshEnd();
                part.getRange().getEnd();
                this.position = part.getRange().getEnd();
                this.preferredWidth = PreferredWidth.AUTO;
                this.leadingPadding = 0;
                this.trailingPadding = 0;
                this.leadingBorderHalfWidth = paragraphProps.getBorders().getBorder(2).getLineWidth() / 50 / 2;
                this.trailingBorderHalfWidth = 0;
                break;
            }
        }
    }

    // Ordered by position, then by order, then by index.
    private int compareWith(final CellBorderInfo cellBorderInfo) {
        // Later keys break ties only when earlier ones are equal, so entries at position 10 with
        // orders 2 and 1 sort with the order 1 entry first, whatever their indexes.
        if (this.position != cellBorderInfo.position) {
            return ObjectUtil.compare(this.position, cellBorderInfo.position);
        }
        if (this.order != cellBorderInfo.order) {
            return ObjectUtil.compare(this.order, cellBorderInfo.order);
        }
        return ObjectUtil.compare(this.index, cellBorderInfo.index);
    }

    @Override
    public final int compareTo(final Object o) {
        // The unchecked cast throws ClassCastException for any other type, and a null argument
        // fails with NullPointerException in compareWith.
        return this.compareWith((CellBorderInfo) o);
    }
}
