/*
 * Holds one slice of a table cell's elements, the index range from startIndex to endIndex,
 * together with the widths and insets measured when CellRun.toPart cut it. The paired getters take
 * a boolean that selects the top or start inset and the bottom or end inset, and toString sums up
 * the range with first and last markers.
 */
package com.belvovio.signature.internal.c.a.s.internal.tablelayout;

import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.fo.FoCell;

public class CellPart {
    public FoCell cell;
    public int startIndex;
    public int endIndex;
    private int leadingWidth;
    private int widthLeft;
    private int spaceBefore;
    private int startInset;
    private int topInset;
    private int endInset;
    private int bottomInset;
    private boolean last;

    public CellPart(FoCell cell, int startIndex, int endIndex, boolean last, int leadingWidth, int widthLeft, int spaceBefore, int startInset, int topInset, int endInset, int bottomInset) {
        this.cell = cell;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.last = last;
        this.leadingWidth = leadingWidth;
        this.widthLeft = widthLeft;
        this.spaceBefore = spaceBefore;
        this.startInset = startInset;
        this.topInset = topInset;
        this.endInset = endInset;
        this.bottomInset = bottomInset;
    }

    /**
     * A part is first when its range begins at element 0; being last is not derived here but
     * passed to the constructor.
     */
    public final boolean isFirst() {
        return this.startIndex == 0;
    }

    public final boolean isLast() {
        return this.last;
    }

    /**
     * true selects the top inset and false the start inset; getTrailingInset pairs bottom with end
     * the same way.
     */
    public final int getLeadingInset(boolean vertical) {
        return vertical ? this.topInset : this.startInset;
    }

    public final int getTrailingInset(boolean vertical) {
        return vertical ? this.bottomInset : this.endInset;
    }

    public final int getLeadingWidth() {
        return this.leadingWidth;
    }

    public final int getWidthLeft() {
        return this.widthLeft;
    }

    public final int getSpaceBefore() {
        return this.spaceBefore;
    }

    /**
     * A part covering elements 0 to 3 that is both first and last prints as "IPart: 0-3 [FL] "
     * followed by the cell; a flag that does not hold shows as "-".
     */
    @Override
    public String toString() {
        TextBuilder2 builder;
        (builder = new TextBuilder2("IPart: ")).append(this.startIndex).append("-").append(this.endIndex);
        builder.append(" [").append(this.isFirst() ? "F" : "-").append(this.isLast() ? "L" : "-");
        builder.append("] ").append(this.cell);
        return builder.toString();
    }
}
