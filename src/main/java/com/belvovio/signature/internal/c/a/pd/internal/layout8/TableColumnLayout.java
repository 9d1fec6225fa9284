/*
 * Lays out a group of table rows in two passes. First, each primary cell is laid out against the
 * summed width of the columns it spans. Then each row's height range and content offset are
 * derived from its cells, and the row splitter turns the measured rows into layout items. The
 * table context given to the constructor is shared by every cell layout and by all length
 * conversions, while the LayoutContext2 passed to layout receives the keep and break settings of
 * the first and last rows. The rows array must hold at least one row, since its first and last
 * entries are read unconditionally.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout8;

import com.belvovio.signature.internal.c.a.pd.internal.imagecache.Enumerator;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.LayoutItem;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.ListEnumerator;
import com.belvovio.signature.internal.c.a.pd.internal.layout22.Border2;
import com.belvovio.signature.internal.c.a.pd.internal.layout22.LayoutCell;
import com.belvovio.signature.internal.c.a.pd.internal.tablegrid.LayoutColumn;
import com.belvovio.signature.internal.c.a.pd.internal.tablegrid.LineSegment;
import com.belvovio.signature.internal.c.a.pd.internal.tablegrid.TableCell;
import com.belvovio.signature.internal.c.a.pd.internal.units.Distance;
import com.belvovio.signature.internal.c.a.pd.internal.mapping.ValueMapper;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutContext2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutHelper;
import com.belvovio.signature.internal.c.a.pd.internal.font.BlockLayout;
import com.belvovio.signature.internal.c.a.pd.internal.font.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class TableColumnLayout {
    private TableLayoutContext context;
    private LayoutColumn[] rows;
    private TableLayout rowSplitter;
    /**
     * Shared fallback spacing built from zero, zero and Integer.MAX_VALUE; it serves as a row's
     * starting height and as its explicit height whenever the row has no row properties.
     */
    private static Distance emptySpacing = Distance.create(0, 0, Integer.MAX_VALUE);

    TableColumnLayout(TableLayoutContext context, LayoutColumn[] rows, TableLayout rowSplitter) {
        this.context = context;
        this.rows = rows;
        this.rowSplitter = rowSplitter;
    }

    /**
     * Returns only the splitter's items; the keep flags and break values are written into the
     * caller's context after all cells have been laid out.
     */
    public GenericList<LayoutItem> layout(LayoutContext2 context, int availableWidth, int height) {
        GenericList<LayoutItem> items = new GenericList<LayoutItem>();
        layoutCells(context, availableWidth, height, items);
        context.updateKeepWithPrevious(rows[0].getKeepWithPrevious());
        context.updateKeepWithNext(rows[rows.length - 1].getKeepWithNext());

        // 9 is used when the row carries no own properties
        int startInset = 9;
        Border2 startBorder = rows[0].getRowProperties();
        if (startBorder != null) {
            startInset = startBorder.getBreakBefore();
        }
        // The row-property break and the row's own break are merged by ValueMapper.compareBreaks,
        // so without row properties the merge is between 9 and the row's value.
        context.setBreakBefore(ValueMapper.compareBreaks(startInset, rows[0].getBreakBefore()));

        int endInset = 9;
        Border2 endBorder = rows[rows.length - 1].getRowProperties();
        if (endBorder != null) {
            endInset = endBorder.getBreakAfter();
        }
        context.setBreakAfter(ValueMapper.compareBreaks(endInset, rows[rows.length - 1].getBreakAfter()));

        return items;
    }

    private void layoutCells(LayoutContext2 context, int availableWidth, int height, GenericList<LayoutItem> items) {
        for (int i = 0; i < rows.length; i++) {
            LayoutColumn row = rows[i];
            Enumerator enumer = new ListEnumerator(row.getEntries());
            while (enumer.hasNext()) {
                LineSegment segment = (LineSegment) enumer.next();
                // Non-primary segments are skipped, so only segments that own a cell start a cell
                // layout.
                if (!segment.isPrimary()) {
                    continue;
                }
                TableCell cell = segment.getPrimary();
                cell.initLayout();
                cell.getLayout().setLayoutContext(this.context);
                int availableCellWidth = 0;
                // sum the widths of all columns spanned by the cell
                Enumerator spanRows = new ListEnumerator(this.context.getBoxWidth().getColumns(), cell.getColIndex());
                int cols = cell.getElement().getColumnSpan();
                // Enumeration begins at the cell's column index, so a cell at index 3 spanning 2
                // columns adds the widths of columns 3 and 4.
                for (int k = 0; k < cols; k++) {
                    LayoutCell nextCell = (LayoutCell) spanRows.next();
                    availableCellWidth += nextCell.getColumnWidth().getValue(this.context);
                }

                // Each cell gets a child context with the parent's stack limit, and its reference
                // width is set to the summed span width rather than the table's width.
                LayoutContext2 ctx = new LayoutContext2(0, context);
                ctx.setStackLimit(context.getStackLimit());
                ctx.setReferenceWidth(availableCellWidth);

                GenericList<LayoutItem> cellItems = cell.getLayout().layout(ctx, availableWidth);
                LayoutHelper.observe(cellItems, "table-cell", cell.getElement().getId());
                cell.setEntries(cellItems);
            }
        }

        // Heights are derived only after every cell has been laid out, because they read each
        // cell's content length and content offset; the splitter then works on the measured rows.
        computeCellWidths();
        items.addRange(rowSplitter.layout(context, rows, height));
    }

    private void computeCellWidths() {
        Distance[] vlen2 = new Distance[rows.length];
        for (int i = 0; i < rows.length; i++) {
            LayoutColumn row = rows[i];
            int spanWidth = 0;
            Distance endvlen = emptySpacing;

            // A row's height range, when present, seeds both the running height in vlen2 and the
            // explicit height stored back on the row.
            Border2 border = rows[i].getRowProperties();
            if (border == null) {
                vlen2[i] = emptySpacing;
            } else {
                Color2 color = border.getHeightRange();
                vlen2[i] = color.toDistance(context);
                endvlen = color.toDistance(context);
            }

            Enumerator enumer = new ListEnumerator(row.getEntries());
            while (enumer.hasNext()) {
                LineSegment segment = (LineSegment) enumer.next();
                // Only the first column of a non-empty cell, in the last row the cell spans,
                // contributes here, so a spanning cell's height is weighed in the row where it
                // ends.
                if (segment.isEmpty() || segment.getColumnSpanIndex() != 0 || !segment.isLastInRowSpan()) {
                    continue;
                }

                TableCell cell = segment.getPrimary();
                int hlen1 = 0;
                Color2 color = cell.getElement().getHeightRange();
                if (!color.getMinimum(context).isAuto()) {
                    hlen1 = color.getMinimum(context).getLength().getValue(context);
                }
                // A non-auto optimum overrides the minimum taken just above.
                if (!color.getOptimum(context).isAuto()) {
                    hlen1 = color.getOptimum(context).getLength().getValue(context);
                }

                // Only a cell starting in this row is raised to the row's explicit optimum height.
                if (segment.getRowSpanIndex() == 0) {
                    hlen1 = MathHelper.max(hlen1, endvlen.getOptimum());
                }

                // The cell needs at least its laid-out content length, to which its border width
                // and its before and after padding are added below.
                hlen1 = MathHelper.max(hlen1, cell.getContentLength());
                int avail = cell.getBorderWidth();

                int hpadding = 0;
                BlockLayout layout = cell.getElement().getBorderPadding();
                avail += hpadding + layout.getPaddingBefore(false, cell.getLayout()) + layout.getPaddingAfter(false, cell.getLayout());

                avail += hlen1;
                // remove the heights of the earlier rows covered by a row-spanning cell
                for (int k = i - 1; k >= i - segment.getRowSpanIndex(); k--) {
                    avail -= vlen2[k].getOptimum();
                }
                // For example, a cell ending in row 2 with row span index 2 needs 60, and rows 0
                // and 1 have optimum heights 20 and 15, leaving 25; row 2's minimum is raised to
                // 25 only if it was smaller.
                if (avail > vlen2[i].getMinimum()) {
                    vlen2[i] = vlen2[i].extendMinimum(avail);
                }
                // The row's content offset is the largest, over its contributing cells, of a
                // cell's content offset plus its before padding and before border width.
                int w = cell.getLayout().getContentOffset();
                int p = layout.getPaddingBefore(false, cell.getLayout()) + layout.getBorderBeforeWidth(false);
                w += p;
                if (w > spanWidth) {
                    spanWidth = w;
                }
            }
            // vlen2 keeps this row's height so later rows can subtract it when a row-spanning cell
            // ends below.
            row.setContentOffset(spanWidth);
            row.setHeight(vlen2[i]);
            row.setExplicitHeight(endvlen);
        }
    }
}
