/*
 * Lays out a group of table rows as a flat list of breakpoints, border elements and layout events.
 * layout resets the state, seeds activeCells with the first row's origin cells, and then repeats
 * two steps: it emits items for the current break position, then calls nextRow to find the next
 * one, until a negative position ends the loop. advanceColumn stages the cells of the following
 * row in pendingCells, and they join activeCells only in moveToNextColumn. The private steps share
 * columnIndex, offset, maxPosition, pending, inSpan, adjusted and status, so reset must run first
 * and the steps depend on the order in which layout calls them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout8;

import com.belvovio.signature.internal.c.a.pd.internal.breaking.ValueMapper;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.Enumerator;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.LayoutItem;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.ListEnumerator;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.Alignment;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.BreakItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.Breakpoint;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.CellBorderElement;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ContentBreakpoint;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutContext2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutEvent;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l13p;
import com.belvovio.signature.internal.c.a.pd.internal.tablemodel.GridCell;
import com.belvovio.signature.internal.c.a.pd.internal.tablemodel.SpanningCell;
import com.belvovio.signature.internal.c.a.pd.internal.tablemodel.TableRow;

public class TableLayout {
    /**
     * Cell layouts that each break step builds segments from; removeEndedSpans drops those that
     * match a finished row.
     */
    List<CellLayout> activeCells = new List<>();
    /**
     * Origin cells of the row after columnIndex, staged by advanceColumn; moveToNextColumn moves
     * them into activeCells and clears this list.
     */
    private List<CellLayout> pendingCells = new List<>();
    /**
     * Set once a row that is not the last is finished; while it is true, nextRow tries breaks
     * inside cells that still span later rows before it moves on.
     */
    private boolean inSpan;
    private LineLayout2 context;
    private TableRow[] cells;
    private int columnIndex;
    private int columnCount;
    /**
     * Sum of the metric heights of the rows before columnIndex, given to each new CellLayout as
     * its starting offset.
     */
    private int offset;
    private int totalWidth;
    /**
     * Folded with l13p.lf over the positions of every cell added so far; updateSpans moves each
     * active cell to this value.
     */
    private int maxPosition;
    /**
     * Set when fitRow pulls the break back before the requested position; layout then uses
     * BreakItem.INFINITY as the next penalty and clears the flag.
     */
    private boolean adjusted;
    /**
     * Break class gathered by combineStatus, which starts it at 9; layout treats any other value
     * as a forced break.
     */
    private int status;
    /**
     * True after fitRow when every active cell of row columnIndex is final before the position,
     * which also holds when no cell matches that row.
     */
    private boolean pending;

    public TableLayout(LineLayout2 context2) {
        this.context = context2;
        // Read once from the owner's settings; it bounds the per-row cell loop in addCells.
        this.columnCount = context2.getOwner().getSettings().getColumnCount();
    }

    private void reset(TableRow[] cells) {
        this.cells = cells;
        this.offset = 0;
        this.columnIndex = 0;
        this.activeCells.clear();
        this.pendingCells.clear();
        this.inSpan = false;
        this.maxPosition = 0;
        this.adjusted = false;
    }

    /**
     * Sums getMetrics().getHeight() over every row; layout compares this total with position plus
     * the remaining amount to get shift.
     */
    private void computeTotalWidth() {
        this.totalWidth = 0;
        for (int i = 0; i < this.cells.length; i++) {
            this.totalWidth += this.cells[i].getMetrics().getHeight();
        }
    }

    /**
     * For each active cell, starts from getAdvance and subtracts the heights of rows after
     * columnIndex that the cell still spans. For example, with a first row index of 4, a cell at
     * row 5 with row span 2 and columnIndex 1 loses only cells[2]'s height. The per-cell results
     * are folded with l13p.lf, and the heights of all rows after columnIndex are then added.
     */
    private int computeRemainingWidth() {
        int remWidth = 0;
        Enumerator it = new ListEnumerator<>(this.activeCells);
        while (it.hasNext()) {
            CellLayout cellLayout = (CellLayout) it.next();
            int advance = cellLayout.getAdvance();
            SpanningCell cellHdr = cellLayout.getTable();
            for (int i = this.columnIndex + 1; i < (cellHdr.getRowIndex() - this.cells[0].getIndex()) + cellHdr.getCellProperties().getRowSpan(); i++) {
                advance -= this.cells[i].getMetrics().getHeight();
            }
            remWidth = l13p.lf(remWidth, advance);
        }
        for (int i2 = this.columnIndex + 1; i2 < this.cells.length; i2++) {
            remWidth += this.cells[i2].getMetrics().getHeight();
        }
        return remWidth;
    }

    /**
     * Skips covered grid cells and cells that are not their span's origin, so positions inside
     * another cell's span get no CellLayout.
     */
    private void addCells(List<CellLayout> cells2, int column) {
        TableRow row = this.cells[column];
        for (int i = 0; i < this.columnCount; i++) {
            GridCell cellBase = row.getCell(i);
            if (!cellBase.isCovered() && cellBase.isOrigin()) {
                cells2.addItem(new CellLayout((SpanningCell) cellBase, row, column, this.offset, getLayout()));
            }
        }
    }

    /**
     * Each pass emits one Breakpoint, or a ContentBreakpoint when cells hand back pending content,
     * followed by a CellBorderElement with that position's penalty and break class. The loop is a
     * do-while, so it runs at least once and lastTimeline is always set before the LAST flag.
     */
    public List<LayoutItem> layout(LayoutContext2 layoutContext, TableRow[] rowArray, int gap) {
        reset(rowArray);
        addCells(this.activeCells, 0);
        computeTotalWidth();
        int position = startRow();
        int rowHeight = 0;
        IDoubleTimeline lastTimeline;
        List rowItems = new List<>();
        do {
            int remainingWidth = computeRemainingWidth();
            // blank is the part of position not yet covered by rowHeight, less l13p.lf(0, shift),
            // which also seeds adj below; rowHeight then also takes l13p.lf(0, -shift), the
            // counterpart of the LayoutEvent emitted when shift is negative.
            int shift = (position + remainingWidth) - this.totalWidth;
            int blank = (position - rowHeight) - l13p.lf(0, shift);
            rowHeight += blank + l13p.lf(0, -shift);
            List container = new List<>();
            List breaks = new List<>(this.activeCells.size());
            Enumerator it = new ListEnumerator<>(this.activeCells);
            while (it.hasNext()) {
                CellLayout cellLayout = (CellLayout) it.next();
                // Each active cell adds one segment to the timeline and may put pending content
                // into container, which decides the breakpoint type below.
                breaks.addItem(cellLayout.buildSegment());
                cellLayout.collectPending(container);
            }
            IDoubleTimeline timeline = new IDoubleTimeline(getLayout(), breaks, this.cells[this.columnIndex]);
            // Only inside a span does the timeline also reference the following row.
            if (this.inSpan) {
                timeline.setNextRow(this.cells[this.columnIndex + 1]);
            }
            if (rowItems.size() == 0) {
                timeline.setFlag(IDoubleTimeline.FIRST, true);
            }
            lastTimeline = timeline;
            if (container.size() == 0) {
                rowItems.addItem(new Breakpoint(blank, timeline, false));
            } else {
                rowItems.addItem(new ContentBreakpoint(blank, container, new List<>(), timeline, false));
            }
            int adj = l13p.lf(0, shift);
            BorderInfo cellInfo = new BorderInfo(getLayout());
            // Context spacing and borders are added only when gap is zero, and the owner's
            // settings can skip each side.
            if (gap == 0) {
                if (!getLayout().getSettings().isTopSpacingOmitted()) {
                    adj += this.context.getTopSpacing();
                    cellInfo.top = this.context.getTopBorder();
                }
                if (!getLayout().getSettings().isBottomSpacingOmitted()) {
                    adj += this.context.getBottomSpacing();
                    cellInfo.bottom = this.context.getBottomBorder();
                }
            }
            // The keep rules merge with every active cell's edge offset. When the row is finished
            // and not last, the boundary's keep-with-next/previous pair and break-after/before
            // classes are folded in; while the row is unfinished, its keep-together applies
            // instead.
            Alignment align = getLayout().getKeepRules();
            int maxHeight = 0;
            Enumerator cellIt = new ListEnumerator<>(this.activeCells);
            while (cellIt.hasNext()) {
                CellLayout cellLayout2 = (CellLayout) cellIt.next();
                align = align.merge(cellLayout2.getEdgeOffsetValue());
                maxHeight = l13p.lf(maxHeight, cellLayout2.getHeightValue());
            }
            if (!this.pending) {
                align = align.merge(this.cells[this.columnIndex].getKeepTogether());
            } else if (this.columnIndex < this.cells.length - 1) {
                align = align.merge(this.cells[this.columnIndex].getKeepWithNext()).merge(this.cells[this.columnIndex + 1].getKeepWithPrevious());
                this.status = ValueMapper.combine(this.status, this.cells[this.columnIndex].getBreakAfter());
                this.status = ValueMapper.combine(this.status, this.cells[this.columnIndex + 1].getBreakBefore());
            }
            int breakBefore = align.getPenalty();
            // A break that fitRow pulled back makes this one position unbreakable.
            if (this.adjusted) {
                breakBefore = BreakItem.INFINITY;
                this.adjusted = false;
            }
            int breakAfter = align.getBreakClass();
            int height = l13p.lf(breakBefore, maxHeight);
            // an explicit break class forces the break regardless of the keep penalty
            if (this.status != 9) {
                breakAfter = this.status;
                height = -BreakItem.INFINITY;
            }
            rowItems.addItem(new CellBorderElement(cellInfo, adj, height, breakAfter, layoutContext));
            if (shift < 0) {
                rowItems.addItem(new LayoutEvent(-shift, 0, 0, new Element2(null), true));
            }
            // A negative position from nextRow ends the loop.
            position = nextRow();
        } while (position >= 0);
        lastTimeline.setFlag(IDoubleTimeline.LAST, true);
        return rowItems;
    }

    /**
     * Moves every first-row cell to maxPosition, fits the first break there and records the cells'
     * break class for it.
     */
    private int startRow() {
        updateMaxPosition(this.activeCells);
        updateSpans();
        int position = fitRow(this.maxPosition);
        combineStatus(position);
        return position;
    }

    /**
     * After the last row is finished it returns -1. After an earlier row is finished it drops that
     * row's cells and enters span mode. In span mode it tries the nearest remaining break of the
     * spanning cells; if that break is negative, not below maxPosition or past the row's span
     * limit, it moves to the next row and fits there at maxPosition.
     */
    private int nextRow() {
        if (this.pending) {
            if (this.columnIndex == this.cells.length - 1) {
                return -1;
            }
            this.pending = false;
            removeEndedSpans();
            this.inSpan = true;
        }
        if (this.inSpan) {
            int position = minimumRemainingSpan();
            if (position < 0 || position >= this.maxPosition || position > this.cells[this.columnIndex].getRowProperties().getSpanLimit()) {
                this.inSpan = false;
                int limit = this.maxPosition;
                moveToNextColumn();
                updateSpans();
                position = fitRow(limit);
            }
            combineStatus(position);
            return position;
        }
        int position2 = fitRow(minimumRemainingSpan());
        combineStatus(position2);
        return position2;
    }

    private void updateMaxPosition(List<CellLayout> cells2) {
        Enumerator it = new ListEnumerator<>(cells2);
        while (it.hasNext()) {
            CellLayout cellLayout = (CellLayout) it.next();
            this.maxPosition = l13p.lf(this.maxPosition, cellLayout.getPosition());
        }
    }

    /**
     * Calls advanceToNext on every active cell and folds the non-negative results with l13p.lt,
     * starting from Integer.MAX_VALUE; returns -1 when no cell gives one.
     */
    private int minimumRemainingSpan() {
        int span = Integer.MAX_VALUE;
        boolean found = false;
        Enumerator it = new ListEnumerator<>(this.activeCells);
        while (it.hasNext()) {
            int remSpan = ((CellLayout) it.next()).advanceToNext();
            if (remSpan >= 0) {
                found = true;
                span = l13p.lt(span, remSpan);
            }
        }
        return found ? span : -1;
    }

    private void updateSpans() {
        Enumerator it = new ListEnumerator<>(this.activeCells);
        while (it.hasNext()) {
            ((CellLayout) it.next()).moveTo(this.maxPosition);
        }
    }

    /**
     * Restarts at 9 on every call, then combines each cell's tryBreak result for position through
     * ValueMapper.combine.
     */
    private void combineStatus(int position) {
        this.status = 9;
        Enumerator it = new ListEnumerator<>(this.activeCells);
        while (it.hasNext()) {
            CellLayout cellLayout = (CellLayout) it.next();
            this.status = ValueMapper.combine(this.status, cellLayout.tryBreak(position));
        }
    }

    /**
     * When pending holds, the break position becomes the matching cells' end offsets folded with
     * l13p.lf from 0. Every cell applies the break, the others move to it, and the next row's
     * cells are staged.
     */
    private int fitRow(int position) {
        this.pending = true;
        Enumerator it = new ListEnumerator<>(this.activeCells);
        while (it.hasNext()) {
            CellLayout cellLayout = (CellLayout) it.next();
            if (cellLayout.matchesCell(this.columnIndex)) {
                this.pending &= cellLayout.isFinalBefore(position);
            }
        }
        if (this.pending) {
            int breakPos = 0;
            Enumerator it2 = new ListEnumerator<>(this.activeCells);
            while (it2.hasNext()) {
                CellLayout cellLayout2 = (CellLayout) it2.next();
                if (cellLayout2.matchesCell(this.columnIndex)) {
                    breakPos = l13p.lf(breakPos, cellLayout2.getEndOffset());
                }
            }
            Enumerator it3 = new ListEnumerator<>(this.activeCells);
            while (it3.hasNext()) {
                CellLayout cellLayout3 = (CellLayout) it3.next();
                cellLayout3.applyBreak(this.columnIndex);
                if (!cellLayout3.matchesCell(this.columnIndex)) {
                    cellLayout3.moveToPosition(breakPos);
                }
            }
            if (breakPos < position) {
                this.adjusted = true;
            }
            position = breakPos;
            advanceColumn();
        }
        return position;
    }

    /**
     * Adds the current row's height to offset before staging the next row, so the staged cells
     * start below it; on the last row nothing happens.
     */
    private void advanceColumn() {
        if (this.columnIndex < this.cells.length - 1) {
            this.offset += this.cells[this.columnIndex].getMetrics().getHeight();
            addCells(this.pendingCells, this.columnIndex + 1);
            updateMaxPosition(this.pendingCells);
        }
    }

    /**
     * Removes the active cells of the finished row columnIndex through the enumerator.
     */
    private void removeEndedSpans() {
        Enumerator it = new ListEnumerator<>(this.activeCells);
        while (it.hasNext()) {
            if (((CellLayout) it.next()).matchesCell(this.columnIndex)) {
                it.remove();
            }
        }
    }

    /**
     * Advances to the next row, lets the still-spanning cells shift their padding, then promotes
     * the staged cells.
     */
    private void moveToNextColumn() {
        this.columnIndex++;
        Enumerator it = new ListEnumerator<>(this.activeCells);
        while (it.hasNext()) {
            ((CellLayout) it.next()).shiftPadding();
        }
        this.activeCells.addRange(this.pendingCells);
        this.pendingCells.clear();
    }

    /**
     * The context's owner supplies the settings and keep rules, and it is the table cell passed to
     * new CellLayouts, timelines and border info.
     */
    private TableCell getLayout() {
        return this.context.getOwner();
    }
}
