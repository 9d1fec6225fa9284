/*
 * Lays out a group of rows by moving every active cell's CellRun forward together and turning each
 * step into layout items. layout resets the shared state, creates runs for the first row, and
 * repeats: firstStep or nextStep picks the next cut position, and each run adds its CellPart and
 * lines to a RowContext. Each content item, sized to the advance, is followed by a TextRunItem
 * carrying the merged spacing and status code. When every cell ending in the current row is done,
 * runs for the following row are built in nextCells and joined to activeCells by moveToNextColumn.
 * currentColumn is the index into rows of the row being laid out.
 */
package com.belvovio.signature.internal.c.a.s.internal.tablelayout;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.fo.FoCell;
import com.belvovio.signature.internal.c.a.s.internal.fo.FoRow;
import com.belvovio.signature.internal.c.a.s.internal.fo.FoRowBox;
import com.belvovio.signature.internal.c.a.s.internal.layout.BreakItem;
import com.belvovio.signature.internal.c.a.s.internal.layout.ElementGroup;
import com.belvovio.signature.internal.c.a.s.internal.layout.ElementItem;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutPosition;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutState2;
import com.belvovio.signature.internal.c.a.s.internal.layout.LineBox;
import com.belvovio.signature.internal.c.a.s.internal.layout.SpaceSpec;
import com.belvovio.signature.internal.c.a.s.internal.layout.TextRunItem;
import com.belvovio.signature.internal.rendering7.Enumerator;
import com.belvovio.signature.internal.rendering7.ListEnumerator;
import com.belvovio.signature.internal.rendering7.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.status.StatusMerger;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class ChartGeometry {
    private LayoutEngine engine;
    private FoRow[] rows;
    private int columnCount;
    private int totalWidth;
    private int consumedWidth;
    private int currentColumn;
    private boolean allFit;
    public List<CellRun> activeCells = new List<>();
    private List<CellRun> nextCells = new List<>();
    private boolean continued;
    private int pendingStart;
    private boolean forceBreak;
    private int statusCode;

    public ChartGeometry(LayoutEngine engine) {
        this.engine = engine;
        // columnCount is how many boxes collectCells reads from each row.
        this.columnCount = engine.getContext().getCachedWidth().getSpan();
    }

    private void reset(FoRow[] rows) {
        this.rows = rows;
        this.consumedWidth = 0;
        this.currentColumn = 0;
        this.activeCells.clear();
        this.nextCells.clear();
        this.continued = false;
        this.pendingStart = 0;
        this.forceBreak = false;
    }

    /**
     * totalWidth is the sum of every row's size width and is compared against each step in layout.
     */
    private void computeTotalWidth() {
        this.totalWidth = 0;

        for (int index = 0; index < this.rows.length; ++index) {
            this.totalWidth += this.rows[index].getSize().getWidth();
        }

    }

    /**
     * Estimates the room still needed after the current row. For each active run, it takes the
     * run's extent less the widths of later rows the cell still spans, keeps the largest, and adds
     * the widths of all later rows.
     */
    private int computeRemainder() {
        int remainder = 0;

        Enumerator cursor = (new ListEnumerator<>(this.activeCells));
        while (cursor.hasNext()) {
            CellRun run = (CellRun) cursor.next();
            int extent = run.getExtent();
            FoCell cell = run.getCell();

            // The bound is the first row index past the cell's span, counted from rows[0]'s base
            // index.
            for (int index = this.currentColumn + 1; index < cell.getRowIndex() - this.rows[0].getBaseIndex() + cell.getFormat().getSpan(); ++index) {
                extent -= this.rows[index].getSize().getWidth();
            }

            remainder = MathUtil.max(remainder, extent);
        }

        for (int index = this.currentColumn + 1; index < this.rows.length; ++index) {
            remainder += this.rows[index].getSize().getWidth();
        }

        return remainder;
    }

    /**
     * Creates one run per visible, unmerged box, placed at the widths consumed so far; the boxes
     * are cast to FoCell.
     */
    private void collectCells(List<CellRun> target, int rowIndex) {
        FoRow row = this.rows[rowIndex];

        for (int column = 0; column < this.columnCount; ++column) {
            FoRowBox box = row.getBox(column);
            if (!box.isMerged() && box.isVisible()) {
                target.addItem(new CellRun((FoCell) box, row, rowIndex, this.consumedWidth, this.getContext()));
            }
        }

    }

    public final List<RenderContext2> layout(LayoutState2 state, FoRow[] rows, int partIndex) {
        // reset must come first, since computeTotalWidth and collectCells read the new rows.
        this.reset(rows);
        this.collectCells(this.activeCells, 0);
        this.computeTotalWidth();
        int offset = 0;
        List items = new List<>();
        int step = this.firstStep();
        RowContext lastContext;

        // Each step emits a content item followed by its spacing item until no further step remains.
        do {
            // e.g. total 500, offset 0, step 200 and remainder 250 give overflow -50 and height
            // 200; offset moves to 250 and a 50-wide BreakItem follows. With remainder 350,
            // overflow is 50, height is 150, and the 50 goes into the TextRunItem's extra height.
            int overflow = step + this.computeRemainder() - this.totalWidth;
            int height = step - offset - MathUtil.max(0, overflow);
            offset += height + MathUtil.max(0, -overflow);
            List lines = new List<>();
            List parts = new List<>(this.activeCells.size());

            Enumerator cursor = (new ListEnumerator<>(this.activeCells));
            while (cursor.hasNext()) {
                CellRun run = (CellRun) cursor.next();
                parts.addItem(run.toPart());
                run.drainItems(lines);
            }

            RowContext context = new RowContext(this.getContext(), parts, this.rows[this.currentColumn]);
            // While a row is being cut partway through, the context also gets the following row.
            if (this.continued) {
                context.setNextRow(this.rows[this.currentColumn + 1]);
            }

            // The first context emitted gets flag 1; the last gets flag 2 after the loop, and the
            // do-while guarantees there is at least one.
            if (items.size() == 0) {
                context.setFlags(1, true);
            }

            lastContext = context;
            if (lines.size() == 0) {
                items.addItem(new ElementItem(height, context, false));
            } else {
                items.addItem(new ElementGroup(height, lines, new List<LineBox>(), context, false));
            }

            int extraHeight = MathUtil.max(0, overflow);
            ExtensionBase extension = new ExtensionBase(this.getContext());
            // Only partIndex 0 adds the engine's secondary and tertiary heights and items, each
            // one unless the cached width is at the matching start or end edge.
            if (partIndex == 0) {
                if (!this.getContext().getCachedWidth().isStartEdge()) {
                    extraHeight += this.engine.getSecondaryHeight();
                    extension.secondaryItems = this.engine.getSecondaryItems();
                }

                if (!this.getContext().getCachedWidth().isEndEdge()) {
                    extraHeight += this.engine.getTertiaryHeight();
                    extension.tertiaryItems = this.engine.getTertiaryItems();
                }
            }

            SpaceSpec spacing = this.getContext().getCombinedSpec();
            int endSpace = 0;

            // A run's spacing includes the cell's end spacing only once the run has reached its
            // final element; endSpace is the largest space-after among the runs.
            Enumerator spacingCursor = (new ListEnumerator<>(this.activeCells));
            while (spacingCursor.hasNext()) {
                CellRun run = (CellRun) spacingCursor.next();
                spacing = spacing.combine(run.getSpacing());
                endSpace = MathUtil.max(endSpace, run.getEndSpace());
            }

            // A cut inside a row adds that row's own spacing. A cut at a row boundary adds this
            // row's leading spacing and the next row's trailing spacing, and merges their break
            // and merge codes into the status.
            if (!this.allFit) {
                spacing = spacing.combine(this.rows[this.currentColumn].getSpacing());
            } else if (this.currentColumn < this.rows.length - 1) {
                spacing = spacing.combine(this.rows[this.currentColumn].getLeadingSpacing()).combine(this.rows[this.currentColumn + 1].getTrailingSpacing());
                this.statusCode = StatusMerger.merge(this.statusCode, this.rows[this.currentColumn].getBreakCode());
                this.statusCode = StatusMerger.merge(this.statusCode, this.rows[this.currentColumn + 1].getMergeCode());
            }

            int amount = spacing.getAmount();
            // forceBreak, set by fitColumn when the boundary fell short of the limit, raises the
            // amount to 1000 for this one item.
            if (this.forceBreak) {
                this.forceBreak = false;
                amount = 1000;
            }

            int breakAmount = MathUtil.max(amount, endSpace);
            int code = spacing.getCode();
            // A status other than 9 replaces the spacing code and sets the break amount to -1000.
            if (this.statusCode != 9) {
                breakAmount = -1000;
                code = this.statusCode;
            }

            items.addItem(new TextRunItem(extension, extraHeight, breakAmount, code, state));
            if (overflow < 0) {
                items.addItem(new BreakItem(-overflow, 0, 0, new LayoutPosition(null), true));
            }

            step = this.nextStep();
        } while (step >= 0);

        lastContext.setFlags(2, true);
        return items;
    }

    /**
     * Starts from the largest current length of any run, advances every run to it, then fits the
     * first row.
     */
    private int firstStep() {
        this.accumulateStart(this.activeCells);
        this.applyLimits();
        int step = this.fitColumn(this.pendingStart);
        this.updateStatus(step);
        return step;
    }

    /**
     * Returns -1 once the last row is finished. Finishing any other row drops the runs that end in
     * it and continues into the next row: minLimit moves the runs on, and when no run advances, or
     * the advance reaches pendingStart or exceeds the row's metric limit, the table moves to the
     * next row and fits it from pendingStart.
     */
    private int nextStep() {
        int step;
        if (this.allFit) {
            if (this.currentColumn == this.rows.length - 1) {
                return -1;
            }

            this.allFit = false;
            this.removeFinished();
            this.continued = true;
        }

        if (this.continued) {
            step = this.minLimit();
            if (step < 0 || step >= this.pendingStart || step > this.rows[this.currentColumn].getMetrics().getLimit()) {
                this.continued = false;
                int start = this.pendingStart;
                this.moveToNextColumn();
                this.applyLimits();
                step = this.fitColumn(start);
            }

            this.updateStatus(step);
            return step;
        } else {
            // Otherwise the smallest next advance is tried as the cut for the current row.
            step = this.fitColumn(this.minLimit());
            this.updateStatus(step);
            return step;
        }
    }

    private void accumulateStart(List<CellRun> runs) {
        Enumerator cursor = (new ListEnumerator<>(runs));

        while (cursor.hasNext()) {
            CellRun run = (CellRun) cursor.next();
            this.pendingStart = MathUtil.max(this.pendingStart, run.getCurrentStart());
        }

    }

    /**
     * Calling nextAdvance promotes the step of every accepted run, so this has side effects.
     * Finished runs return -1 and are ignored, and -1 is returned when no run had more.
     */
    private int minLimit() {
        int minimum = Integer.MAX_VALUE;
        boolean found = false;
        Enumerator cursor = (new ListEnumerator<>(this.activeCells));

        while (cursor.hasNext()) {
            int advance;
            if ((advance = ((CellRun) cursor.next()).nextAdvance()) >= 0) {
                found = true;
                minimum = MathUtil.min(minimum, advance);
            }
        }

        return !found ? -1 : minimum;
    }

    private void applyLimits() {
        Enumerator cursor = (new ListEnumerator<>(this.activeCells));

        while (cursor.hasNext()) {
            CellRun run = (CellRun) cursor.next();
            run.advanceTo(this.pendingStart);
        }

    }

    /**
     * Starts from 9 and merges each run's result. checkStatus also accepts any run whose current
     * step fits the limit, which toPart and drainItems rely on.
     */
    private void updateStatus(int limit) {
        this.statusCode = 9;
        Enumerator cursor = (new ListEnumerator<>(this.activeCells));

        while (cursor.hasNext()) {
            CellRun run = (CellRun) cursor.next();
            this.statusCode = StatusMerger.merge(this.statusCode, run.checkStatus(limit));
        }

    }

    /**
     * The row is finished when every run ending in it is done within limit, which also holds when
     * no run ends there. The cut then moves to the largest end boundary of those runs, every run
     * updates its insets, continuing runs are advanced to the boundary, and the next row's cells
     * are prepared.
     */
    private int fitColumn(int limit) {
        this.allFit = true;

        Enumerator cursor = (new ListEnumerator<>(this.activeCells));
        while (cursor.hasNext()) {
            CellRun run = (CellRun) cursor.next();
            if (run.isColumn(this.currentColumn)) {
                this.allFit &= run.isDoneAt(limit);
            }
        }

        if (this.allFit) {
            int boundary = 0;

            cursor = (new ListEnumerator<>(this.activeCells));
            while (cursor.hasNext()) {
                CellRun run = (CellRun) cursor.next();
                if (run.isColumn(this.currentColumn)) {
                    boundary = MathUtil.max(boundary, run.getEndBoundary());
                }
            }

            cursor = (new ListEnumerator<>(this.activeCells));
            while (cursor.hasNext()) {
                CellRun run = (CellRun) cursor.next();
                run.updateSpacing(this.currentColumn);
                if (!run.isColumn(this.currentColumn)) {
                    run.syncTo(boundary);
                }
            }

            // A boundary below the requested limit means the cut came earlier than asked, which
            // forces a break on the next TextRunItem.
            if (boundary < limit) {
                this.forceBreak = true;
            }

            limit = boundary;
            this.advanceWidth();
        }

        return limit;
    }

    /**
     * In any row but the last, the next row's runs start after this row's width, and their current
     * lengths may raise pendingStart.
     */
    private void advanceWidth() {
        if (this.currentColumn < this.rows.length - 1) {
            this.consumedWidth += this.rows[this.currentColumn].getSize().getWidth();
            this.collectCells(this.nextCells, this.currentColumn + 1);
            this.accumulateStart(this.nextCells);
        }
    }

    /**
     * Runs whose last row is the current one are removed through the cursor while iterating.
     */
    private void removeFinished() {
        Enumerator cursor = (new ListEnumerator<>(this.activeCells));

        while (cursor.hasNext()) {
            if (((CellRun) cursor.next()).isColumn(this.currentColumn)) {
                cursor.remove();
            }
        }

    }

    /**
     * Existing runs shift their insets before the new row's runs join, so the new runs keep the
     * insets set by their constructor.
     */
    private void moveToNextColumn() {
        ++this.currentColumn;
        Enumerator cursor = (new ListEnumerator<>(this.activeCells));

        while (cursor.hasNext()) {
            CellRun run = (CellRun) cursor.next();
            run.shiftSpacing();
        }

        this.activeCells.addRange(this.nextCells);
        this.nextCells.clear();
    }

    private PropertyMember getContext() {
        return this.engine.getContext();
    }
}
