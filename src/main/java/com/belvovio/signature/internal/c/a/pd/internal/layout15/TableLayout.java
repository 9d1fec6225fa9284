/*
 * Breaks a run of table rows into a list of boxes and markers, one group per break point.
 * layoutTable walks down the rows. fitRow tests whether every cell on the current row fits at a
 * given height and, if so, queues the next row's cells. nextBreak then ends the walk, starts the
 * next row or picks the nearest break inside cells that are still open. TableEntry objects carry
 * each cell's progress, and entries, pendingEntries, currentRow and the flags are state that these
 * private methods update in a fixed order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout15;

import com.belvovio.signature.internal.html.rendering.ListNavigator;
import com.belvovio.signature.internal.html.rendering.Navigator;
import com.belvovio.signature.internal.html.rendering.RenderItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.TableCell;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.TableRow;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.TableSpanCell;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BoxStyle2;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BreakItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BreakMarker;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.ContentBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.ContentMarker;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutMarker;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LengthMode;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.Position2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.textutil.LineBreakUtil;

public class TableLayout {
    public GenericList<TableEntry> entries = new GenericList<TableEntry>();
    private LineLayouter context;
    private TableRow[] rows;
    private int columnCount;
    private int totalRowHeight;
    /**
     * Height of the rows already passed; each new TableEntry receives it as its starting offset.
     */
    private int accumulatedHeight;
    private int currentRow;
    /**
     * Set by fitRow when every entry on currentRow fits; nextBreak reads it and clears it.
     */
    private boolean isFitting;
    /**
     * Entries for cells of the next row, gathered by advanceRow and moved into entries by
     * startNextRow.
     */
    private GenericList<TableEntry> pendingEntries = new GenericList<TableEntry>();
    /**
     * True while breaks are taken inside still-open cells after a row has been fitted.
     */
    private boolean continuing;
    private int maxHeight;
    /**
     * Makes the next marker use BreakItem.PENALTY as its minimum width after a row fitted below
     * the requested height.
     */
    private boolean pendingReset;
    /**
     * Break class gathered by updatePenalty; while it stays at the starting value 9, the marker's
     * bonus and width are left alone.
     */
    private int penalty;

    public TableLayout(LineLayouter context) {
        this.context = context;
        this.columnCount = context.getContext().getContext().getColumnCount();
    }

    private void initialize(TableRow[] rows) {
        this.rows = rows;
        this.accumulatedHeight = 0;
        this.currentRow = 0;
        entries.clear();
        pendingEntries.clear();
        continuing = false;
        maxHeight = 0;
        pendingReset = false;
    }

    private void computeTotalHeight() {
        totalRowHeight = 0;
        for (int i = 0; i < rows.length; i++) {
            totalRowHeight += rows[i].getMetrics().getHeight();
        }
    }

    /**
     * Height still needed below currentRow: the tallest entry's remaining height less the later
     * rows it spans, plus all later rows. An entry with 80 left spanning one more row of 30,
     * followed by rows of 30 and 20, gives 50 + 50 = 100.
     */
    private int computeHeight() {
        int contentHeight = 0;
        Navigator<TableEntry> en = new ListNavigator<TableEntry>(entries);
        while (en.hasNext()) {
            TableEntry entry = en.next();
            int height = entry.getRemainingHeight();
            TableSpanCell cell = entry.getCell();
            // Subtracting the first row's index turns the cell's row into an array index, and
            // adding the row span gives the exclusive end.
            for (int i = currentRow + 1; i < (cell.getRow() - rows[0].getIndex()) + cell.getSpan().getRowSpan(); i++) {
                height -= rows[i].getMetrics().getHeight();
            }
            contentHeight = MathHelper.max(contentHeight, height);
        }
        for (int i = currentRow + 1; i < rows.length; i++) {
            contentHeight += rows[i].getMetrics().getHeight();
        }
        return contentHeight;
    }

    private void collectEntries(GenericList<TableEntry> entries, int rowIndex) {
        TableRow row = rows[rowIndex];
        for (int k = 0; k < columnCount; k++) {
            TableCell cell = row.getCell(k);
            // Covered cells and cells that are not an origin get no entry.
            if (!cell.isCovered() && cell.isOrigin()) {
                entries.addItem(new TableEntry((TableSpanCell) cell, row, rowIndex, accumulatedHeight, getPageContext()));
            }
        }
    }

    public GenericList<RenderItem> layoutTable(LayoutContext layoutContext, TableRow[] table, int index) {
        initialize(table);
        collectEntries(entries, 0);
        computeTotalHeight();
        int totalHeight = 0;
        int height;
        IDoubleTimeline flags = null;
        GenericList layoutBoxes = new GenericList<>();
        int startY = computeStartY();
        do {
            height = startY + computeHeight() - totalRowHeight;
            // offsetY plus max(0, height) equals startY minus the height emitted so far. With
            // startY 40, a remaining height of 100 and a table height of 120, height is 20,
            // offsetY is 20 and totalHeight becomes 20.
            int offsetY = startY - totalHeight - MathHelper.max(0, height);
            totalHeight += offsetY + MathHelper.max(0, -height);
            GenericList positions = new GenericList<>();
            GenericList renderItems = new GenericList<>(entries.size());
            Navigator<TableEntry> en = new ListNavigator<TableEntry>(entries);
            while (en.hasNext()) {
                TableEntry entry = en.next();
                renderItems.addItem(entry.getRenderItem());
                entry.addCellsTo(positions);
            }
            // The first box gets FLAG_FIRST; flags keeps the most recent box so that FLAG_LAST can
            // be set after the loop.
            IDoubleTimeline newFlags = new IDoubleTimeline(getPageContext(), renderItems, rows[currentRow]);
            if (continuing) {
                newFlags.setNextRow(rows[currentRow + 1]);
            }
            if (layoutBoxes.size() == 0) {
                newFlags.setFlag(IDoubleTimeline.FLAG_FIRST, true);
            }
            flags = newFlags;
            // A break with no cell positions becomes a BreakMarker instead of a ContentBox.
            if (positions.size() == 0) {
                layoutBoxes.addItem(new BreakMarker(offsetY, newFlags, false));
            } else {
                layoutBoxes.addItem(new ContentBox(offsetY, positions, new GenericList<LayoutMarker>(), newFlags, false));
            }
            int beforeOffset = MathHelper.max(0, height);
            MarginSpec spec = new MarginSpec(getPageContext());
            // Only when index is 0 are the surrounding offsets and items added, and each side only
            // when the block has no inset there.
            if (index == 0) {
                if (!getPageContext().getContext().hasLeftInset()) {
                    beforeOffset += context.getLeftOffset();
                    spec.leftItems = context.getLeftItems();
                }
                if (!getPageContext().getContext().hasRightInset()) {
                    beforeOffset += context.getRightOffset();
                    spec.rightItems = context.getRightItems();
                }
            }
            LengthMode modes = getPageContext().getLeftMode();
            // This local shadows the field maxHeight and collects the tallest cell height for the
            // marker.
            int maxHeight = 0;
            Navigator<TableEntry> en2 = new ListNavigator<TableEntry>(entries);
            while (en2.hasNext()) {
                TableEntry entry2 = en2.next();
                modes = modes.add(entry2.getCellWidth());
                maxHeight = MathHelper.max(maxHeight, entry2.getCellHeight());
            }
            // A row still being split adds its edge width. A fitted row that is not the last adds
            // its leading width and the next row's trailing width, and folds both rows' break
            // classes into penalty.
            if (!isFitting) {
                modes = modes.add(rows[currentRow].getEdgeWidth());
            } else if (currentRow < rows.length - 1) {
                modes = modes.add(rows[currentRow].getLeadingWidth()).add(rows[currentRow + 1].getTrailingWidth());
                penalty = LineBreakUtil.maxBreakClass(penalty, rows[currentRow].getStartBreakClass());
                penalty = LineBreakUtil.maxBreakClass(penalty, rows[currentRow + 1].getEndBreakClass());
            }
            int minWidth = modes.getMinWidth();
            if (pendingReset) {
                pendingReset = false;
                minWidth = BreakItem.PENALTY;
            }
            int bonus = MathHelper.max(minWidth, maxHeight);
            int maxWidth = modes.getMaxWidth();
            // Any penalty other than 9 replaces the bonus with -BreakItem.PENALTY and passes the
            // penalty in the width slot.
            if (penalty != 9) {
                bonus = -BreakItem.PENALTY;
                maxWidth = penalty;
            }
            layoutBoxes.addItem(new ContentMarker(spec, beforeOffset, bonus, maxWidth, layoutContext));
            if (height < 0) {
                layoutBoxes.addItem(new BoxStyle2(-height, 0, 0, new Position2(null), true));
            }
            startY = nextBreak();
        } while (startY >= 0);
        flags.setFlag(IDoubleTimeline.FLAG_LAST, true);
        return layoutBoxes;
    }

    /**
     * The first break point comes from fitting the first row at the tallest row height among its
     * cells.
     */
    private int computeStartY() {
        updateMaxHeight(entries);
        updateEntries();
        int lastStartY = fitRow(maxHeight);
        updatePenalty(lastStartY);
        return lastStartY;
    }

    private int nextBreak() {
        if (isFitting) {
            if (currentRow == rows.length - 1) {
                return -1;
            }
            // Once a row has fitted, entries whose spansRow(currentRow) is true are dropped, and
            // breaks continue inside the rest.
            isFitting = false;
            removeEntriesForRow();
            continuing = true;
        }
        if (continuing) {
            int minRemaining = minRemainingHeight();
            // If there is no open break, or the break is at or past maxHeight, or it is above the
            // row's height limit, the walk moves to the next row and fits it at maxHeight.
            if (minRemaining < 0 || minRemaining >= maxHeight || minRemaining > rows[currentRow].getLayout().getHeightLimit()) {
                continuing = false;
                int lastStartY = maxHeight;
                startNextRow();
                updateEntries();
                minRemaining = fitRow(lastStartY);
            }
            updatePenalty(minRemaining);
            return minRemaining;
        }
        // When not continuing, the current row is tried at the nearest break height, which is -1
        // when no entry has one.
        int startYBreak = fitRow(minRemainingHeight());
        updatePenalty(startYBreak);
        return startYBreak;
    }

    private void updateMaxHeight(GenericList<TableEntry> entries) {
        Navigator<TableEntry> en = new ListNavigator<TableEntry>(entries);
        while (en.hasNext()) {
            TableEntry entry = en.next();
            maxHeight = MathHelper.max(maxHeight, entry.getRowHeight());
        }
    }

    /**
     * Smallest non-negative break height among the entries, or -1 when no entry has one.
     */
    private int minRemainingHeight() {
        int result = 2147483647;
        boolean found = false;
        Navigator<TableEntry> en = new ListNavigator<TableEntry>(entries);
        while (en.hasNext()) {
            TableEntry entry = en.next();
            int height = entry.getBreakHeight();
            if (height >= 0) {
                found = true;
                result = MathHelper.min(result, height);
            }
        }
        if (found) {
            return result;
        } else {
            return -1;
        }
    }

    private void updateEntries() {
        Navigator<TableEntry> en = new ListNavigator<TableEntry>(entries);
        while (en.hasNext()) {
            TableEntry entry = en.next();
            entry.applyHeight(maxHeight);
        }
    }

    private void updatePenalty(int bias) {
        penalty = 9;
        Navigator<TableEntry> en = new ListNavigator<TableEntry>(entries);
        while (en.hasNext()) {
            TableEntry entry = en.next();
            penalty = LineBreakUtil.maxBreakClass(penalty, entry.getPenaltyAt(bias));
        }
    }

    /**
     * isFitting stays true only if every entry with spansRow(currentRow) fits at startY. In that
     * case the height is the tallest span height among those entries, every entry records the row,
     * the others take that height, and the next row is queued. Otherwise startY is returned
     * unchanged.
     */
    private int fitRow(int startY) {
        isFitting = true;
        Navigator<TableEntry> en = new ListNavigator<TableEntry>(entries);
        while (en.hasNext()) {
            TableEntry entry = en.next();
            if (entry.spansRow(currentRow)) {
                isFitting &= entry.fits(startY);
            }
        }
        if (isFitting) {
            int height = 0;
            Navigator<TableEntry> en2 = new ListNavigator<TableEntry>(entries);
            while (en2.hasNext()) {
                TableEntry entry2 = en2.next();
                if (entry2.spansRow(currentRow)) {
                    height = MathHelper.max(height, entry2.getSpanHeight());
                }
            }
            Navigator<TableEntry> en3 = new ListNavigator<TableEntry>(entries);
            while (en3.hasNext()) {
                TableEntry entry3 = en3.next();
                entry3.recordRow(currentRow);
                if (!entry3.spansRow(currentRow)) {
                    entry3.setRowHeight(height);
                }
            }
            // A row that fits below the requested height sets pendingReset for the next marker.
            if (height < startY) {
                pendingReset = true;
            }
            startY = height;
            advanceRow();
        }
        return startY;
    }

    /**
     * Adds the fitted row's height and queues the next row's cells without moving currentRow,
     * which startNextRow does later; on the last row nothing happens.
     */
    private void advanceRow() {
        if (currentRow < rows.length - 1) {
            accumulatedHeight += rows[currentRow].getMetrics().getHeight();
            collectEntries(pendingEntries, currentRow + 1);
            updateMaxHeight(pendingEntries);
        }
    }

    private void removeEntriesForRow() {
        Navigator<TableEntry> en = new ListNavigator<TableEntry>(entries);
        while (en.hasNext()) {
            if (en.next().spansRow(currentRow)) {
                en.remove();
            }
        }
    }

    /**
     * Existing entries advance before the pending ones join, so the newly added entries are not
     * advanced.
     */
    private void startNextRow() {
        currentRow++;
        Navigator<TableEntry> en = new ListNavigator<TableEntry>(entries);
        while (en.hasNext()) {
            TableEntry entry = en.next();
            entry.advance();
        }
        entries.addRange(pendingEntries);
        pendingEntries.clear();
    }

    private BlockLayout getPageContext() {
        return context.getContext();
    }
}
