/*
 * Lays out a table in bands of rows: addRow collects, for each column, the first and last cell
 * part and a running height against the current TableGrid. layoutRows then turns what was
 * collected into one row box of computed height, drawing grid cell borders through layoutCell and
 * laying out finished content through layoutCellRun. The offsets list records, for each row index
 * relative to baseIndex, the vertical position where that row starts, taken from totalHeight,
 * which grows by each band's height. attachBorder records a border and the height where it starts,
 * addPendingRow collects row boxes, and flushPendingRows lays out the remaining rows and then
 * draws that border over the collected rows. Per-column dirty flags choose the start measure and
 * the split code passed to layout.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout15;

import com.belvovio.signature.internal.c.a.pd.internal.actions4.LayoutNode;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.TextElementEnumerator;
import com.belvovio.signature.internal.c.a.pd.internal.borders.BorderSide;
import com.belvovio.signature.internal.c.a.pd.internal.borders.CommonBordersAndPadding;
import com.belvovio.signature.internal.html.rendering.ListNavigator;
import com.belvovio.signature.internal.html.rendering.PositionalIterator;
import com.belvovio.signature.internal.html.rendering.RenderIterator;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.BorderHolder;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.GridCell;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.GridElement;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.InlineItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.LineItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.TableBorderSpec;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.TableContext;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.TableGrid;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BreakerHelper;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.Breaks;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.ContentStreamWriter;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.SubRange;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 * Lays out table rows, their cells and cell borders.
 */
public class TableLayouter {
    private int columnCount;
    private int totalHeight = 0;
    private TableGrid currentGrid = null;
    private LayoutContext layoutContext;
    /**
     * Row count of the grid when the current band's first row was added; -1 until then, and the
     * origin of offsets indexing.
     */
    private int baseIndex;
    /**
     * Taken from baseIndex only while negative; layoutRows sets it to Integer.MAX_VALUE on the
     * last band, after which addRow never reassigns it.
     */
    private int firstIndex;
    /**
     * Entry k holds the totalHeight at which row baseIndex + k starts.
     */
    private GenericList<Integer> offsets = new GenericList<>();
    /**
     * Per column, the height gathered so far from the inner start, ascents and descents of the
     * column's cell parts.
     */
    private int[] cellHeights;
    /**
     * Per column flag that changes the first part's inner start and turns a split code of 0 into
     * 1.
     */
    private boolean[] dirty;
    /**
     * Per column first and last cell part of the content not yet laid out; a null first part means
     * the column has nothing pending.
     */
    private PartMetrics[] firstCells;
    private PartMetrics[] lastCells;
    /**
     * totalHeight as it stood at the last attachBorder call, where the pending border's region
     * starts.
     */
    private int mark = 0;
    /**
     * Non-null only when the attached border has visible content; flushPendingRows draws it and
     * then clears it.
     */
    private CommonBordersAndPadding pendingBorder;
    private GenericList<LayoutNode> pendingRows;
    private LineLayouter document;

    /**
     * All per-column arrays are sized from the frame count, so cm.content.getColumn() in addRow
     * must stay below it.
     */
    public TableLayouter(LineLayouter document, LayoutContext layoutContext) {
        this.document = document;
        this.layoutContext = layoutContext;
        this.columnCount = document.getFrame().getCount();
        this.cellHeights = new int[columnCount];
        this.dirty = new boolean[columnCount];
        this.firstCells = new PartMetrics[columnCount];
        this.lastCells = new PartMetrics[columnCount];
        baseIndex = -1;
        firstIndex = -1;
    }

    private static int measureSpan(InlineItem ib, int index1, int index2) {
        // An empty or reversed range measures as zero.
        if (index1 > index2)
            return 0;
        PositionalIterator navigator = new ListNavigator<>(ib.getItems(), index1);
        boolean found = false;
        // Advances until the first spacing item, or until the position passes index2.
        while (navigator.getPosition() <= index2 && !found) {
            LayoutItem item = (LayoutItem) navigator.next();
            found = item.isSpacing();
        }
        int w = 0;
        // A width is summed only when a spacing item was reached; otherwise the result stays 0.
        if (((LayoutItem) navigator.current()).isSpacing()) {
            // Adds spacing and fixed items up to index2, then adds the space width of the item at
            // index2 itself.
            while (navigator.getPosition() < index2) {
                LayoutItem item = (LayoutItem) navigator.next();
                if (item.isSpacing() || item.isFixed()) {
                    w += item.getLength();
                }
            }
            LayoutItem subs = (LayoutItem) navigator.next();
            w += BitmapException.getSpaceWidth(subs);
        }
        return w;
    }

    /**
     * Attach border.
     *
     * @param paragraph the paragraph.
     */
    public void attachBorder(BorderHolder paragraph) {
        CommonBordersAndPadding border = paragraph.getBorderPadding();
        if (border.hasVisibleContent()) {
            pendingBorder = border;
            if (pendingRows == null) {
                pendingRows = new GenericList<LayoutNode>();
            }
        }
        // mark is updated even when the border has no visible content, so the start height always
        // follows the latest call.
        mark = totalHeight;
    }

    /**
     * Flush pending rows.
     *
     * @param last        the last flag.
     * @param breakBefore the break before flag.
     */
    public void flushPendingRows(boolean last, boolean breakBefore) {
        // Remaining rows are laid out first so that totalHeight already includes them when the
        // border's height, totalHeight - mark, is computed.
        layoutRows(last, breakBefore);
        if (pendingBorder != null) {
            BlockLayout context = document.getContext();
            RenderIterator enumerator = new ListNavigator<>(pendingRows);
            while (enumerator.hasNext()) {
                LayoutNode row = (LayoutNode) enumerator.next();
                // Each row gets the same region, shifted by its own left and top so it spans from
                // mark down to the current total height in that row's coordinates.
                ContentStreamWriter.writeCellBorders(row, pendingBorder, context, -row.getLeft(), mark - row.getTop(), context.getOriginX(), totalHeight - mark);
            }
            pendingBorder = null;
            pendingRows.clear();
        }
    }

    /**
     * Gets the total height.
     *
     * @return the total height
     */
    public int getTotalHeight() {
        return totalHeight;
    }

    /**
     * Add row.
     *
     * @param row the row.
     */
    public void addRow(TableRow row) {
        if (currentGrid == null) {
            currentGrid = row.getGrid();
        } else {
            TableGrid grid = row.getNewGrid();
            // A grid with more rows than the current one closes the current band: the rows
            // gathered so far are laid out without the last flag before the switch.
            if (grid.getCount() > currentGrid.getCount()) {
                layoutRows(false, false);
                currentGrid = grid;
            }
        }
        // Only the first row after a reset fixes baseIndex, and firstIndex only if it has never
        // been set.
        if (baseIndex < 0) {
            baseIndex = currentGrid.getCount();
            if (firstIndex < 0) {
                firstIndex = baseIndex;
            }
        }
        RenderIterator enumerator = new ListNavigator<>(row.cells);
        while (enumerator.hasNext()) {
            PartMetrics cm = (PartMetrics) enumerator.next();
            int column = cm.content.getColumn();
            // The first part of a column starts the running height from its inner start; later
            // parts add their ascent instead, and every part adds its descent.
            if (firstCells[column] == null) {
                firstCells[column] = cm;
                cellHeights[column] = cm.getInnerStart(dirty[column]);
            } else {
                cellHeights[column] += cm.getAscent();
            }
            cellHeights[column] += cm.getDescent();
            lastCells[column] = cm;
        }
    }

    private void layoutRows(boolean last, boolean breakBefore) {
        // Fills offsets through the current row index with the current total, so every row up to
        // here has a start position.
        addOffset(currentGrid.getCount(), totalHeight);
        boolean allFirst = true;
        boolean allLast = true;
        int h = 0;
        for (int i = 0; i < columnCount; i++) {
            GridElement element = currentGrid.getElement(i);
            if (!element.isCell()) {
                // Only columns whose content ends in this band (no remaining row span, and either
                // the last band or a final row) add to its height.
                if (element.getRowSpan() == 0 && (last || element.isFinalRow()) && firstCells[i] != null) {
                    // Example: gathered 80, leading 4 and inner end 6 give 90; if the content's
                    // top row starts at offset 100 and totalHeight is 150, the band needs 100 + 90
                    // - 150 = 40.
                    int h2 = cellHeights[i] + lastCells[i].getLeading() + lastCells[i].getInnerEnd(last);
                    int top = MathHelper.max(firstCells[i].content.getStartIndex(), baseIndex);
                    int offset = getOffset(top);
                    // Unless the border style's type is 9, a band is at least as tall as the grid
                    // spacing width.
                    if (currentGrid.getBorderSpec() != null &&
                        currentGrid.getBorderSpec().getStyle().getProperties()
                            .getValue(document.getContext()).getType()
                            != 9) {
                        h = MathHelper.max(h, MathHelper.max(currentGrid.getSpacing().getWidth(), offset + h2 - totalHeight));
                    } else {
                        h = MathHelper.max(h, offset + h2 - totalHeight);
                    }
                }
                // allFirst and allLast stay true only if every pending column's first (last) part
                // is the first (last) part of its content.
                if (firstCells[i] != null && !firstCells[i].isFirst()) {
                    allFirst = false;
                }
                if (lastCells[i] != null && !lastCells[i].isLast()) {
                    allLast = false;
                }
            }
        }
        LayoutNode f = new LayoutNode();
        BlockLayout context = document.getContext();
        TableBorderSpec spec = currentGrid.getBorderSpec();
        if (spec != null) {
            ContentStreamWriter.writeSpec(f, spec.getOuterSpec());
            ContentStreamWriter.writeSpec(f, spec.getInnerSpec());
        }
        // The new row box becomes the context's lineBox while cells are laid out, and the previous
        // one is restored afterwards.
        LayoutNode old = context.lineBox;
        old.addChild(f);
        context.lineBox = f;
        f.setWidth(context.getOriginX());
        for (int i = 0; i < columnCount; i++) {
            GridElement element = currentGrid.getElement(i);
            if (element.isCell() && !document.isInline()) {
                // 2 unless every cell starts (ends) here; otherwise the dirty (last) flag as 1 or 0
                int split = 2;
                if (allFirst) {
                    split = dirty[i] ? 1 : 0;
                }
                int end = 2;
                if (allLast) {
                    end = last ? 1 : 0;
                }
                layoutCell((GridCell) element, currentGrid.getCount(), i, h, split, end, breakBefore);
                // A cell's dirty flag is used once and then cleared.
                dirty[i] = false;
            } else {
                if (element.getRowSpan() == 0 && (last || element.isFinalRow())
                    && firstCells[i] != null) {
                    int split = 2;
                    if (firstCells[i].isFirst()) {
                        split = dirty[i] ? 1 : 0;
                    }
                    int end = 2;
                    if (lastCells[i].isLast()) {
                        end = last ? 1 : 0;
                    }
                    layoutCellRun(firstCells[i].content, firstCells[i].startIndex, lastCells[i].endIndex,
                        h, split, end, breakBefore);
                    // Clearing the first part makes the next addRow restart this column's height;
                    // lastCells keeps its stale value until it is overwritten.
                    firstCells[i] = null;
                    // Clears the flag for every column the cell spans, not only column i.
                    for (int j = i; j < i + element.getCell().getColumnSpan(); j++)
                        dirty[j] = false;
                }
            }
        }
        f.setHeight(h);
        f.setKind(2);
        context.lineBox = old;
        totalHeight += h;
        // The last band resets the grid, baseIndex and offsets, so the next addRow starts a fresh
        // table at offset zero.
        if (last) {
            currentGrid = null;
            baseIndex = -1;
            offsets.clear();
            firstIndex = Integer.MAX_VALUE;
        }
    }

    private void layoutCellRun(InlineItem ib, int start, int end, int h, int split, int end2, boolean breakBefore) {
        int count = currentGrid.getCount();
        int startIndex;
        int firstRowHeight;
        int bottom2;
        // Content that began in this band starts at its own row; content carried over from an
        // earlier band starts at baseIndex with a first row height of 0.
        if (ib.getStartIndex() >= baseIndex) {
            startIndex = ib.getStartIndex();
            if (startIndex < count) {
                // Example: offsets 100 and 130 for rows startIndex and startIndex + 1 give a first
                // row height of 30; a start past the last row uses the whole band height.
                firstRowHeight = getOffset(startIndex + 1) - getOffset(startIndex);
            } else {
                firstRowHeight = h;
            }
        } else {
            startIndex = baseIndex;
            firstRowHeight = 0;
        }
        int[] columnWidths = null;
        if (!document.getContext().getContext().isFixedLayout() && ib
            .needsWidths()) {
            // Holds the offset differences of the rows from startIndex up to count, followed by h;
            // with offsets 100, 130 and 170 for rows 3 to 5 and count 5, this is [30, 40, h].
            columnWidths = new int[count - startIndex + 1];
            int width = getOffset(startIndex);
            for (int i = 0; i < count - startIndex; i++) {
                bottom2 = getOffset(startIndex + i + 1);
                columnWidths[i] = bottom2 - width;
                width = bottom2;
            }
            columnWidths[count - startIndex] = h;
        }
        int startOffset = getOffset(startIndex);
        // Distance from the start row's offset to the bottom of this band: totalHeight 170, h 50
        // and start offset 100 give 120.
        int bottom = h + totalHeight - startOffset;
        InlageInlayerLayout ibc = ib.getLayout();
        ibc.newJumpMarker(document.findWidth(ib));
        ibc.setComputedWidth(startOffset);
        ibc.setExtraSpace(measureSpan(ib, start, end));
        ibc.setContainingWidth(bottom);
        int pendingBreak = Breaks.getBreakAt(ib.getItems(), start);
        // A negative end means no items to break, so breaks are applied only when end is at least
        // 0.
        if (end >= 0) {
            BreakerHelper.applyBreaks(ib.getItems(), start, end, pendingBreak);
        }
        // Spacing width plus the height of rows from startIndex to count; dirtyFlag records
        // whether this differs from the measured span of all items, with twice the left padding
        // added when inline.
        int rightBorder = currentGrid.getSpacing().getWidth();
        if (startIndex < count) {
            rightBorder += getOffset(count) - getOffset(startIndex);
        }
        boolean dirtyFlag = false;
        if (document.isInline()) {
            dirtyFlag = rightBorder !=
                measureSpan(ib, 0, ib.getItems().size() - 1)
                    + document.getContext().getLeftPadding() * 2;
        } else {
            dirtyFlag = rightBorder !=
                measureSpan(ib, 0, ib.getItems().size() - 1);
        }
        // The end index is inclusive here, hence end + 1 for the sub-range; row positions are
        // passed relative to the content's own start index.
        ibc.layoutRun(new SubRange(ib.getItems(), start, end + 1), layoutContext, columnWidths,
            startIndex - ib.getStartIndex(), count - ib.getStartIndex(), split, end2, startIndex == firstIndex,
            breakBefore, this, firstRowHeight, dirtyFlag, currentGrid.getSpanMetrics());
    }

    private void layoutCell(GridCell cell, int row, int column, int height, int startDepth, int endDepth, boolean breakBefore) {
        BorderSide top = cell.getTopSide(startDepth);
        BorderSide bottom = cell.getBottomSide(endDepth);
        BorderSide left = cell.getLeftSide();
        BorderSide right = cell.getRightSide();
        // A cell with no visible border on any side produces no box.
        if (top.getWidth() == 0 && bottom.getWidth() == 0 && left.getWidth() == 0 && right.getWidth() == 0) {
            return;
        }
        BlockLayout context = document.getContext();
        TableContext tc = context.getContext();
        LineItem ci = document.getFrame().getLine(column + 1);
        boolean isFirstRow = row == firstIndex;
        boolean isFirstCol = column == 0;
        boolean isLastCol = column == tc.getColumnCount() - 1;
        // Outer edges keep their full width, while interior edges take half with integer division,
        // as neighbouring cells share them; an interior width of 3 gives 1.
        int bl = isFirstCol ? left.getWidth() : left.getWidth() / 2;
        int br = isLastCol ? right.getWidth() : right.getWidth() / 2;
        // The top edge is full only on grid row 0, while isFirstRow compares against firstIndex;
        // the two can differ.
        int bt = row == 0 ? top.getWidth() : top.getWidth() / 2;
        boolean isLastRow = row == context.getContext().getRowCount() - 1;
        int bb = isLastRow ? bottom.getWidth() : bottom.getWidth() / 2;
        // The box is inset by the border widths on every side, from the column's measured width
        // and the band height.
        int contentWidth = ci.getBox().measure(context) - bl - br;
        int contentHeight = height - bt - bb;
        LayoutNode box = new LayoutNode();
        box.setKind(2);
        box.setProperty(TextElementEnumerator.LAYOUT, Boolean.valueOf(true));
        box.setWidth(contentWidth);
        box.setHeight(contentHeight);
        box.setX(document.getPosition(column, 1) + bl, false,
            false);
        box.setY(getOffset(row) + bt, false, false);
        ContentStreamWriter.writeBorderObjects(
            box,
            top,
            bottom,
            left,
            right,
            new boolean[]{isFirstRow, breakBefore, isFirstCol,
                isLastCol});
        context.appendToFragment(box);
    }

    /**
     * Add pending row.
     *
     * @param f the row box.
     */
    public void addPendingRow(LayoutNode f) {
        // Rows added here are the ones flushPendingRows covers with the pending border;
        // pendingRows exists only once attachBorder has seen a visible border.
        document.getContext().attachBox(f);
        pendingRows.addItem(f);
    }

    private void addOffset(int row, int offset) {
        // Appends the offset for every missing index up to row - baseIndex and leaves existing
        // entries alone: with baseIndex 2, size 1 and row 4, indices 1 and 2 get the offset.
        for (int i = offsets.size(); i <= (row - baseIndex); i++)
            offsets.addItem(offset);
    }

    private int getOffset(int row) {
        // The row must be at or above baseIndex and already covered by addOffset, or the list
        // lookup has no entry.
        return offsets.get_Item((row - baseIndex)).intValue();
    }

    /**
     * Sets all dirty.
     */
    public void setAllDirty() {
        // Marks every column, so each column's next first part and split code use the dirty
        // variant.
        for (int i = 0; i < dirty.length; i++)
            dirty[i] = true;
    }

    /**
     * Clear all dirty.
     */
    public void clearAllDirty() {
        for (int i = 0; i < dirty.length; i++)
            dirty[i] = false;
    }
}
