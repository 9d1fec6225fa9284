/*
 * Splits a padded rectangle into equal-width columns of the same height and feeds rendered lines
 * into them one column at a time. layout must run before any other method because it creates the
 * column array. renderColumn, setCurrentX and setCurrentY all act on the column at currentIndex,
 * which the shown code only ever increments. Results are read back through each column's offset
 * and through the first column's width and limit.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout11;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.textlayout2.LayoutState;
import com.belvovio.signature.internal.c.a.pd.internal.textlayout2.RenderCursor;

public class ColumnLayout implements ResourceTypes {
    private final RenderContext context;
    private Rectangle2 bounds = new Rectangle2();
    private BlockLayout[] columns;
    private int currentIndex;

    public ColumnLayout(RenderContext context) {
        this.context = context;
    }

    public void layout(LayoutState state, Rectangle2 rect) {
        // The margins take the rectangle's padding and copy the result into bounds, the area that
        // every column is carved from.
        state.getMargins().setBounds(rect.getPadding()).copyTo(this.bounds);
        int count = state.getCount();
        // A count of zero is treated as one column, so the width formula below never divides by
        // zero.
        if (count == 0) {
            count = 1;
        }
        double spacing = state.getStartPos();
        // Example: bounds width 300, spacing 10, count 3 gives (300 - 20) / 3 = 93.33, so the
        // columns start at left, left + 103.33 and left + 206.67.
        double width = (this.bounds.getWidth() - (spacing * (count - 1))) / count;
        this.columns = new BlockLayout[count];
        for (int i = 0; i < count; i++) {
            BlockLayout column = new BlockLayout();
            column.setLimit(this.bounds.getHeight());
            column.setWidth(width);
            column.setLeft(this.bounds.getLeft() + ((spacing + width) * i));
            column.setTop(this.bounds.getTop());
            this.columns[i] = column;
        }
    }

    // Continues in the next column while the current one overflows.
    public void renderColumn(RenderTarget target, RenderCursor parts) {
        if (getCurrentColumn() == null) {
            return;
        }
        // The line is added first. If the target then reports more columns and another column
        // exists, the line is taken back out, the index moves on and the same parts are retried. A
        // line therefore ends in the first column after which hasMoreColumns is false, or in the
        // last column.
        getCurrentColumn().addLine(target, parts);
        if (target.hasMoreColumns() && this.currentIndex < this.columns.length - 1) {
            getCurrentColumn().removeLine(target);
            this.currentIndex++;
            renderColumn(target, parts);
        }
    }

    public void setCurrentX(double currentX) {
        if (getCurrentColumn() == null) {
            return;
        }
        getCurrentColumn().advance(currentX);
    }

    public void setCurrentY(double currentY) {
        if (getCurrentColumn() == null) {
            return;
        }
        getCurrentColumn().shift(currentY);
    }

    /**
     * Returns the largest column offset, or 0.0 when no offset is positive. It needs layout to
     * have run, since iterating a null array throws.
     */
    public double getMaxColumnHeight() {
        double result = 0.0d;
        for (BlockLayout column : this.columns) {
            if (result < column.getOffset()) {
                result = column.getOffset();
            }
        }
        return result;
    }

    /**
     * Returns the first column's width, not an x coordinate; every column shares this width.
     */
    public double getFirstX() {
        return this.columns[0].getWidth();
    }

    /**
     * Returns the first column's limit, which layout sets to the bounds height.
     */
    public double getFirstY() {
        return this.columns[0].getLimit();
    }

    public BlockLayout[] getColumns() {
        return this.columns;
    }

    private BlockLayout getCurrentColumn() {
        if (this.currentIndex >= this.columns.length) {
            return null;
        }
        return this.columns[this.currentIndex];
    }
}
