/*
 * Joins consecutive rows of a page or table when their geometry and cells allow it. The loop
 * methods walk a row list with a remembered previous row and ask isRowMergeable. On success they
 * fold the row in through mergeInto, which removes it from the lists, so the same index is read
 * again. isRowMergeable uses withinBounds and canMergeCells for each adjacent cell pair, and
 * canMergeCells falls back to isSpanningColumn. A separate chain of canMerge, assignEdges,
 * withinBounds and isSingleCellRow judges the last two rows of a page, while shouldSplit splits a
 * row's cells.
 */
package com.belvovio.signature.internal.c.a.pd.internal.merge;

import com.belvovio.signature.internal.c.a.pd.internal.elements.CellBorder;
import com.belvovio.signature.internal.c.a.pd.internal.elements.CellFormat;
import com.belvovio.signature.internal.c.a.pd.internal.elements.CellStyle;
import com.belvovio.signature.internal.c.a.pd.internal.elements.ColumnBounds;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.elements.CellRect;
import com.belvovio.signature.internal.c.a.pd.internal.elements.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.ObjectUtils;
import com.belvovio.signature.internal.c.a.pd.internal.table.LineLayout;
import com.belvovio.signature.internal.c.a.pd.internal.table.RowRecognizer;
import com.belvovio.signature.internal.c.a.pd.internal.table.TableRecognizer2;
import com.belvovio.signature.internal.c.a.pd.internal.util.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.util.PerformanceTimer;

public class RowMerger extends BaseObject {
    /**
     * Used in isRowMergeable: a footer followed by a header whose vertical gap exceeds -5 may
     * still merge when their column indexes differ. Public and mutable, so a change affects every
     * caller.
     */
    public static int tolerance = 5;

    public RowMerger(LayoutContext logger) {
    }

    public RowMerger() {
        init(this);
    }

    protected static void init(RowMerger rowMerger) {
    }


    /**
     * Returns whether any merge happened, which mergeRows does not report.
     */
    public static boolean mergeTableRows(CellStyle table) {

        boolean modified = false;
        PerformanceTimer.start("---- Merge Rows ");
        CellBorder prev = null;
        int i = 0;
        while (i < table.rows.size) {
            CellBorder row = table.rows.get(i);
            // safeMerge is false here, so placeholder cells in the later row may still merge.
            if (prev != null &&
                    isRowMergeable(prev, row, false)) {
                // The merged row is removed, so the same index is checked again
                prev = mergeInto(prev, row, true);
                // prev is reprocessed after each merge and stays prev, so several following rows
                // can fold into it one by one.
                TableRecognizer2.processRowCells(prev);
                modified = true;
            } else {
                prev = row;
                // The index advances only when no merge happened, because a merge removes the row
                // at i.
                i++;
            }
        }
        PerformanceTimer.stop();
        return modified;
    }


    /**
     * Same loop as mergeTableRows but over page.rows with safeMerge true, which rejects
     * placeholder cells in the later row.
     */
    public static void mergeRows(Page2 page) {
        PerformanceTimer.start("---- Merge Rows ");
        CellBorder prev = null;
        int i = 0;
        while (i < page.rows.size) {
            CellBorder row = page.rows.get(i);
            if (prev != null && isRowMergeable(prev, row, true)) {
                prev = mergeInto(prev, row, true);
                TableRecognizer2.processRowCells(prev);
            } else {
                prev = row;
                i++;
            }
        }
        PerformanceTimer.stop();
    }

    /**
     * Needs at least two rows, since unlike canMergeLastPair it does not check the count; keepTop
     * is false here.
     */
    public static CellBorder getLastRow(Page2 page) {
        return mergeInto(page.rows.get(page.rows.size - 2), page.rows.get(page.rows.size - 1), false);
    }

    /**
     * Calls absorb on row with prev, then drops row from page.rows and, when set, from its table's
     * rows; prev is returned as the row that stays listed. Index-based callers rely on this
     * removal.
     */
    public static CellBorder mergeInto(CellBorder prev, CellBorder row, boolean keepTop) {
        row.absorb(prev, keepTop);
        row.page.rows.remove(row);
        if (null != row.table) {
            row.table.rows.remove(row);
        }
        return prev;
    }


    /**
     * Variant for a known table: the table index goes to absorbAt, and row is removed from that
     * table and from its page.
     */
    public static CellBorder mergeIntoTable(CellBorder prev, CellBorder row, CellStyle table, int tableIndex) {
        row.absorbAt(prev, tableIndex);
        table.rows.remove(row);
        table.page.rows.remove(row);
        return prev;
    }


    /**
     * The size guard keeps the index size - 2 from going negative.
     */
    public static boolean canMergeLastPair(Page2 page) {
        if (page.rows.size < 2) {
            return false;
        }
        return canMerge(page.rows.get(page.rows.size - 2), page.rows.get(page.rows.size - 1), page);
    }

    /**
     * Tests run in order: any overlap from assignEdges or a hit in withinBounds rejects, and then
     * only a vertical gap above 18.5 can allow the merge.
     */
    public static boolean canMerge(CellBorder last, CellBorder candidate, Page2 page) {
        if (assignEdges(page, candidate, last)) {
            return false;
        }
        // If we intersect the candidate's vertical range then no
        if (withinBounds(page, candidate, last)) {
            return false;
        }
        if (last.verticalGap((CellRect) candidate) > 18.5) {
            // candidate is passed as lastRow: a one-cell candidate 20 high after a row whose box
            // is 50 high gives 30 > 20, so no merge.
            return !isSingleCellRow(candidate, last);
        } else {
            return false;
        }
    }

    /**
     * A header on the upper cell, a footer on the lower one, or a lock on either blocks merging.
     */
    public static boolean areCellsMergeable(CellFormat cell, CellFormat neighbour, CellStyle table) {

        if (cell.isHeader() || neighbour.isFooter() ||
                cell.isLocked() || neighbour.isLocked()
        ) {
            // Methinks not so mergeable
            return false;
        }
        // A cell without lines never blocks its row from merging.
        if (cell.lines.size == 0 || neighbour.lines.size == 0) {
            // Ignore empty cells for merge
            return true;
        }
        // Otherwise the decision rests on LineLayout.shouldMergeFragments, with both flags true.
        if (LineLayout.shouldMergeFragments(cell.getFragment(), neighbour.getContainer(), table, true, true)) {
            return true;
        }
        return false;
    }

    /**
     * Rows match only with equal cell counts and every same-index pair mergeable; 3 cells against
     * 4 fails at once.
     */
    public static boolean hasMatchingCells(CellBorder cellRowA, CellBorder cellRowB, CellStyle table) {
        if (cellRowA.getCells().size != cellRowB.getCells().size) {
            return false;
        }
        for (int i = 0; i < cellRowA.getCells().size; i++) {
            CellFormat cellA = (CellFormat) cellRowA.getCells().get(i);
            CellFormat cellB = (CellFormat) cellRowB.getCells().get(i);
            if (!areCellsMergeable(cellA, cellB, table)) {
                return false;
            }

        }
        return true;
    }

    public static void mergeAdjacentRows(CellStyle table) {

        CellBorder previousCandidate = null;
        for (int i = 0; i < table.rows.size; i++) {
            CellBorder row = table.rows.get(i);
            if (previousCandidate != null && hasMatchingCells(previousCandidate, row, table)) {
                // previousCandidate is kept, and i-- offsets the removed row so the next step
                // rereads index i.
                mergeIntoTable(previousCandidate, row, table, i);
                i--;
            } else {
                previousCandidate = row;
            }
        }
    }

    /**
     * Checks run in this order: the header and footer block, the footer-to-header gap rule, the
     * collision test, then pairwise cell checks.
     */
    public static boolean isRowMergeable(CellBorder previousRow, CellBorder row, boolean safeMerge) {

        Page2 page = previousRow.page;
        if (previousRow.isHeader() || row.isFooter()) {
            return false;
        }
        // A footer row followed by a header row merges when the gap is positive, e.g. 3. A gap of
        // -3 also merges when the column indexes differ, since -3 > -5. Otherwise this case falls
        // through to the general tests.
        if (previousRow.isFooter() && row.isHeader()) {
            if (previousRow.verticalGap((CellRect) row) > 0) {
                return true;
            }
            if (previousRow.verticalGap((CellRect) row) > 0 - tolerance && previousRow.getColumnIndex() !=
                    row.getColumnIndex()) {
                return true;
            }
        }
        boolean collide = withinBounds(page, row, previousRow);
        if (collide) {
            return false;
        }

        // Check cells to ensure they are mergeable and adjacent
        int adjacent = 0;
        ObjectList cellsA = previousRow.getCells();
        for (int a = 0; a < cellsA.size; a++) {
            CellFormat cellA = (CellFormat) cellsA.get(a);
            ObjectList cellsB = row.getCells();
            for (int b = 0; b < cellsB.size; b++) {
                CellFormat cellB = (CellFormat) cellsB.get(b);
                // Pairs already linked through a neighbouring cell are neither counted nor
                // checked.
                if (cellA.isAdjacentTo(cellB) && !hasSharedEdge(cellA, cellB)) {
                    adjacent++;
                    // Ensure mergeable
                    if (!canMergeCells(cellA, cellB, safeMerge)) {
                        return false;
                    }
                }
            }

        }


        // A row with no counted adjacent pair is not merged.
        return adjacent > 0;
    }

    /**
     * Returns true if the previous or next cell of either cell is adjacent to the other cell.
     */
    public static boolean hasSharedEdge(CellFormat cellA, CellFormat cellB) {
        if (cellA.previous != null && cellA.previous.isAdjacentTo(cellB)) {
            return true;
        }
        if (cellA.next != null && cellA.next.isAdjacentTo(cellB)) {
            return true;
        }
        if (cellB.previous != null && cellB.previous.isAdjacentTo(cellA)) {
            return true;
        }
        if (cellB.next != null && cellB.next.isAdjacentTo(cellA)) {
            return true;
        }
        return false;
    }

    /**
     * True when the cell's gap to lastRow is over 15 times gap and over the container height,
     * while gap stays under a fifth of that height; gap 4 with height 30 needs a gapTo above 60.
     */
    public static boolean isSpanningColumn(CellFormat cell, double gap) {

        if (cell.lastRow == null) {
            return false;
        }
        if (cell.gapTo(cell.lastRow) > gap * 15 &&
                cell.gapTo(cell.lastRow) > cell.getContainer().getHeight() &&
                gap < (cell.getContainer().getHeight() / 5)) {
            // Spans gap between ours and bottom row
            return true;
        }
        return false;
    }

    /**
     * Rejects mismatched orientation or alignment, and offsets within 10% of the page offset;
     * after that, empty cells pass.
     */
    public static boolean canMergeCells(CellFormat cellA, CellFormat cellB, boolean safeCheck) {
        Page2 page = cellA.getRow().page;
        if (cellA.isHeader() || cellB.isFooter() ||
                cellA.isLocked() || cellB.isLocked()) {
            return false;
        }
        // Ignore place holder merges when a safe merge is requested
        if (safeCheck && cellB.getLayout().isPlaceholder()) {
            return false;
        }
        if (cellB.isVertical() != cellA.isVertical() ||
                cellB.isRightAligned() != cellA.isRightAligned()) {
            return false;
        }
        // Reject when the offset is within 10% of the page offset
        if (MathUtils.withinPercent(page.getOffset(), cellA.getOffset(), 10) ||
                MathUtils.withinPercent(page.getOffset(), cellB.getOffset(), 10)) {
            return false;
        }
        if (cellA.children.size == 0 || cellB.children.size == 0) {
            // Blankies
            return true;
        }


        // Despite the name, true only when both cells are vertical and both are right-aligned.
        boolean oneIsRightAligned = cellA.isVertical() && cellB.isVertical() && cellA.isRightAligned() && cellB.isRightAligned();

        double gap = cellA.gapTo(cellB);

        // Check we would merge - or are we a big gap spanning
        if ((oneIsRightAligned || cellA.children.size > 1) && gap <= cellA.getSpacing()) {
            // Merge
        } else if ((cellB.children.size > 1 || oneIsRightAligned) && gap <= cellB.getSpacing()) {
            // Merge
        } else {
            // Without the safe check, placeholders merge
            if (!safeCheck && cellB.getLayout().isPlaceholder()) {
                return true;
            }
            // As a last resort, a large spanning gap below A is accepted.
            if (isSpanningColumn(cellA, gap)) {
                return true;
            }
            return false;
        }

        return true;
    }

    /**
     * Only a one-cell lastRow qualifies, and it must be shorter than 60% of row's box height.
     */
    public static boolean isSingleCellRow(CellBorder lastRow, CellBorder row) {
        if (lastRow.cells.size == 1) {
            return row.getBox().getHeight() * 0.6 > lastRow.getHeight();
        }
        return false;
    }

    public static boolean withinBounds(Page2 page, CellBorder row, CellBorder last) {
        // The region runs from last.start minus RowRecognizer.margin to row.end plus the margin,
        // between page.bottom and page.top; any hit counts as a collision.
        if (page.spatialIndex.intersects(page.bottom, page.top, last.start - RowRecognizer.margin, row.end + RowRecognizer.margin)) {
            return true;
        }

        return false;
    }

    /**
     * Returns true exactly when findOverlaps reports something. On that path topCell and
     * bottomCell are set in the loop and cleared to null before the return; with no overlaps they
     * are left untouched.
     */
    public static boolean assignEdges(Page2 page, CellBorder row, CellBorder last) {
        // If we intersect any cell in above or below
        ObjectList found = page.spatialIndex.findOverlaps(row, last);
        if (found.size > 0) {
            for (int index = 0; index < found.size; index++) {
                Object i = found.get(index);
                if (last.topCell == null) {
                    last.topCell = i;
                    row.bottomCell = i;
                } else {
                    // Keeps the overlap with the greater Top value and, separately, the one whose
                    // Bottom is nearest row.start.
                    if (ObjectUtils.getValue(last.topCell, "Top", true) < ObjectUtils.getValue(i, "Top", true)) {
                        last.topCell = i;
                    }
                    if (Math.abs(row.distanceBetween(row.start, ObjectUtils.getValue(i, "Bottom", true))) <
                            Math.abs(row.distanceBetween(row.start, ObjectUtils.getValue(row.bottomCell, "Bottom", true)))) {
                        row.bottomCell = i;
                    }
                }
            }
            last.topCell = null;
            row.bottomCell = null;
            return true;
        }
        return false;
    }

    /**
     * Splits the row when its cells call for it and reports whether it did.
     */
    public static boolean shouldSplit(CellBorder row, boolean top, ObjectList<ColumnBounds> topCells) {
        // && binds tighter than ||. A bottom row needs a first cell that is neither solo nor empty
        // and more than two bounds. A top row needs a non-solo second cell and more than three
        // bounds. Both cases require splittable.
        if (row.splittable && (!top && !((CellFormat) row.getCells().get(0)).isSolo
                && !((CellFormat) row.getCells().get(0)).isEmpty() && topCells.size > 2
                || top && !((CellFormat) row.getCells().get(1)).isSolo && topCells.size > 3)) {
            // A top row with 4 bounds splits its second cell at 3; a bottom row splits
            // getSplitCell at the full count.
            if (top) {
                ((CellFormat) row.getCells().get(1)).splitAt(topCells.size - 1);
            } else {
                row.getSplitCell().splitAt(topCells.size);
            }
            return true;
        }
        return false;
    }
}
