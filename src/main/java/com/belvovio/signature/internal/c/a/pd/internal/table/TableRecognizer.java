/*
 * Splits a page's cell rows into sub tables and records the split on each cell. markSubTables
 * walks page.cells in order and asks isSubTableStart about every cell after the first. That check
 * first tries compareCells on the borders around both rows, then falls back to isIsolatedCell,
 * spacing rules and canMergeCells on the column formats. Within this class the small CellFormat
 * predicates (edges, part links, alignment) are used only by canMergeCells. The public static
 * thresholds minColumnCount and minCellHeight are read when the checks run, so changing them
 * alters later recognition.
 */
package com.belvovio.signature.internal.c.a.pd.internal.table;

import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.core.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.core.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.core.ObjectUtils;
import com.belvovio.signature.internal.c.a.pd.internal.elements.CellBorder;
import com.belvovio.signature.internal.c.a.pd.internal.elements.CellFormat;
import com.belvovio.signature.internal.c.a.pd.internal.layout.FragmentBase;
import com.belvovio.signature.internal.c.a.pd.internal.layout.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.util.MatchResult2;
import com.belvovio.signature.internal.c.a.pd.internal.util.MeasureUtils;
import com.belvovio.signature.internal.c.a.pd.internal.util.PerformanceTimer;

/**
 * Internal class for tables recognizing
 */
public class TableRecognizer extends BaseObject {
    /**
     * Minimum count of the cells to match two cell the same column.
     */
    public static int minColumnCount = 5;
    /**
     * Minimum height of the cell.
     */
    public static int minCellHeight = 10;

    /**
     * The layout context is not stored, so the instance carries no state.
     */
    public TableRecognizer(LayoutContext context) {
        // nothing to do
    }

    /**
     * init has an empty body, so this constructor also leaves the object without state.
     */
    public TableRecognizer() {
        init(this);
    }

    protected static void init(TableRecognizer tr) {
    }

    /**
     * Marks the sub tables.
     *
     * @param page The page to mark.
     */
    public static void markSubTables(Page2 page) {
        PerformanceTimer.start("---- Recognize SubTables");

        // cellIndex keeps pace with index and is the value passed to isSubTableStart.
        int cellIndex = 0;
        // Starts at 0, so every cell before the first detected break belongs to sub table 0.
        int subTableIndex = 0;

        ObjectList cells = page.cells;
        for (int index = 0; index < cells.count; index++) {
            CellBorder cell = (CellBorder) cells.get(index);
            // Cell 0 is never tested, since isSubTableStart reads the cell before the one given. A
            // starting cell bumps the index before it is assigned, so it gets the new number.
            // Example: if only cells 3 and 7 start sub tables, cells 0-2 get 0, 3-6 get 1, and 7
            // onward get 2.
            if (cellIndex != 0 && TableRecognizer.isSubTableStart(page, cellIndex)) {
                cell.subTableStart = true;
                subTableIndex++;
            }
            cell.setSubTableIndex(subTableIndex);
            cellIndex++;
        }
        // Runs after all indices are set, so the page sees the finished grouping.
        page.updateCells();

        PerformanceTimer.stop();

    }

    /**
     * Checks if this instance contains the same columns as the other.
     *
     * @param curCell        The cell to check.
     * @param prevCell       The previous cell.
     * @return <c>true</c> if the 2 cells have the same columns; otherwise, return <c>false</c>.
     */
    public static MatchResult2 compareCells(CellBorder curCell, CellBorder prevCell) {
        // True means the rows share enough borders. False means their border patterns rule out a
        // shared table. Unknown means neither holds and leaves the decision to the caller.
        Page2 curPage = curCell.page;
        Page2 prevPage = prevCell.page;

        double pageWidth = curPage.getBounds().width;
        // Each search is a band 4 units tall around the row's vertical midpoint, across the whole
        // page width, with top given as mid+2 and bottom as mid-2. Example: a row with top 100 and
        // bottom 80 is probed between 88 and 92.
        ObjectList prevBorders = prevPage.borders.findInRect(0, pageWidth, (prevCell.top + prevCell.bottom) / 2 + 2, (prevCell.top + prevCell.bottom) / 2 - 2);
        ObjectList curBorders = curPage.borders.findInRect(0, pageWidth, (curCell.top + curCell.bottom) / 2 + 2, (curCell.top + curCell.bottom) / 2 - 2);

        int matches = 0;
        boolean samePage = prevCell.page == curPage;

        for (int p = 0; p < prevBorders.count; p++) {
            Object cb = prevBorders.get(p);
            for (int c = 0; c < curBorders.count; c++) {
                Object pb = curBorders.get(c);
                // Across pages the border objects differ, so borders match when their Left
                // coordinates agree within 1. On one page only the identical object counts.
                if ((curPage != prevPage //for same page rectangles are equal
                        && MeasureUtils.approxEquals(ObjectUtils.getCoordinate(cb, "Left", true), ObjectUtils.getCoordinate(pb, "Left", true), 1))
                        || ObjectUtils.isSameObject(cb, pb)) {
                    matches++;

                    // One page needs two shared borders; different pages need three. By precedence
                    // this reads (matches > 1 && samePage) || matches > 2.
                    if (matches > 1 && samePage || matches > 2) {
                        return MatchResult2.True;
                    } else if (matches == 2) {
                        // Reached only across pages with exactly two matches. If a side has just
                        // two borders in its band, the test moves one row further on that side
                        // (the next current row, or the previous earlier row). It accepts at once
                        // if that side's table holds a single cell.
                        if (curBorders.count == 2) {
                            if (curCell.table.cells.count == 1) {
                                return MatchResult2.True;
                            } else {
                                return compareCells(curCell.next, prevCell);
                            }
                        } else if (prevBorders.count == 2) {
                            if (prevCell.table.cells.count == 1) {
                                return MatchResult2.True;
                            } else {
                                return compareCells(curCell, prevCell.previous);
                            }
                        }
                    }
                }
            }
        }

        // Reached only when the loop found too few matches.
        if (curPage != prevPage) {
            //the borders from different pages are different
            return MatchResult2.False;
        }

        // The average of the two row midpoints falls between the rows. Example: midpoints 90 and
        // 60 give 75.
        double middle = (((curCell.top + curCell.bottom) / 2) + ((prevCell.top + prevCell.bottom) / 2)) / 2;
        //cells of certain row

        ObjectList borders = prevPage.borders.findOnLine(0, prevPage.getBounds().width, middle);

        int borderCount = 0;
        // With borderCount fixed at 0, this holds only when no border crosses the middle line
        // while both rows have at least one border in their bands.
        if (curBorders.count > borders.count && prevBorders.count > borders.count
                && borders.count <= borderCount && prevBorders.count > borderCount && curBorders.count > borderCount) {
            return MatchResult2.False;
        }

        // Rules "Four Cell Edges" and "Vertical Projection"

        ObjectList cellC = prevPage.borders.findInRect(prevPage.left + 2, prevPage.right - 2, (prevCell.top + prevCell.bottom) / 2, (prevCell.top + prevCell.bottom) / 2);
        // The searches use zero-height rectangles inset 2 units from the page edges. Only borders
        // taller than minCellHeight are kept. Example with the default of 10: Top 130 and Bottom
        // 115 is kept, but Top 130 and Bottom 122 is dropped.
        ObjectList cellbordersC = new ObjectList<>(new Object[0]);

        for (int n = 0; n < cellC.count; n++) {
            Object ci = cellC.get(n);
            if ((ObjectUtils.getCoordinate(ci, "Top", true) - ObjectUtils.getCoordinate(ci, "Bottom", true)) > minCellHeight) {
                cellbordersC.add(ci);
            }
        }

        // cellC now holds the kept borders of prevCell's row, and cellP below holds those of
        // curCell's row.
        cellC = cellbordersC;
        ObjectList cellP = curPage.borders.findInRect(curPage.left + 2, curPage.right - 2, (curCell.top + curCell.bottom) / 2, (curCell.top + curCell.bottom) / 2);
        cellbordersC = new ObjectList<>(new Object[0]);

        for (int n = 0; n < cellP.count; n++) {
            Object ci = cellP.get(n);
            if ((ObjectUtils.getCoordinate(ci, "Top", true) - ObjectUtils.getCoordinate(ci, "Bottom", true)) > minCellHeight) {
                cellbordersC.add(ci);
            }
        }

        cellP = cellbordersC;

        // Applies only when at least one row has more than two tall borders.
        if (cellC.count > 2 || cellP.count > 2) {
            int matc = 0;

            for (int n = 0; n < cellC.count; n++) {
                Object ci = cellC.get(n);
                for (int m = 0; m < cellP.count; m++) {
                    Object pi = cellP.get(m);
                    // Counts every pair with matching Left coordinates, so one border can match
                    // several.
                    if (MeasureUtils.approxEquals(ObjectUtils.getCoordinate(ci, "Left", true), ObjectUtils.getCoordinate(pi, "Left", true), null)) {
                        matc++;
                    }
                }
            }
            // Precedence groups this as matc == 0 || (ratio > 5 && format ratio > 1.5). Example: 6
            // and 3 tall borders with 1 match give 6 > 5, and 4 against 2 formats give 2 > 1.5, so
            // the result is False.
            if ((matc == 0) || (Math.max((double) cellC.count, (double) cellP.count) / matc) > 5
                    && Math.max((double) prevCell.getFormats().count, (double) curCell.getFormats().count)
                    / Math.min((double) prevCell.getFormats().count, (double) curCell.getFormats().count) > 1.5) {
                return MatchResult2.False;
            }
        }

        // Unknown lets isSubTableStart go on to its own rules.
        return MatchResult2.Unknown;
    }

    /**
     * Checks if this cell is isolated.
     *
     * @return <c>true</c> if this cell is isolated; otherwise, <c>false</c>.
     */
    public static boolean isIsolatedCell(CellBorder cur, CellBorder prev, double dist, Page2 page) {
        // A gap is measured against the taller row, and no border may lie in the rectangle
        // spanning both rows and the gap. A single-format row with no previous part needs a gap
        // over 1.8 times that height; any row qualifies above 3 times. Example: heights 10 and 12
        // give 12, so a single-format row needs over 21.6 and any row over 36.
        double max = Math.max(cur.getHeight(), prev.getHeight());

        if ((cur.getFormats().count == 1 && !cur.getFormat().hasPrevPart() && dist > max * 1.8
                || dist > max * 3)
                && page.borders.findInRect(Math.min(cur.left, prev.left),
                Math.max(cur.right, prev.right),
                prev.bottom - prev.getHeight(),
                cur.top + cur.getHeight()).count == 0) {
            return true;
        }
        return false;
    }

    /**
     * Checks if this cell is the start of the subtable.
     *
     * @return <c>true</c> if this cell is the start of the subtable; otherwise, <c>false</c>.
     */
    public static boolean isSubTableStart(Page2 page, int i) {
        // Callers must pass i >= 1, because cell i-1 is read before any index check; markSubTables
        // ensures this. A flag already set on the cell wins.
        CellBorder curCell = (CellBorder) page.cells.get(i);
        if (curCell.subTableStart) {
            return true;
        }
        CellBorder prevCell = (CellBorder) page.cells.get(i - 1);
        double verticalOffset = curCell.getDistance(prevCell);
        // The earlier row is passed as curCell here. A definite True or False from the border
        // comparison decides at once.
        MatchResult2 isContainsAll = compareCells(prevCell, curCell);

        if (isContainsAll == MatchResult2.True) {
            return false;
        } else if (isContainsAll == MatchResult2.False) {
            return true;
        }

        if ((i > 0)
                && TableRecognizer.isIsolatedCell(curCell, prevCell, verticalOffset, page)) {
            return true;
        }

        // For the second cell, a marked first format means no break. min is how many earlier cells
        // are tried with canMergeCells: one when only one exists, otherwise two.
        if ((i >= 1) && ((i != 1) || !((CellFormat) curCell.getFormats().get(0)).isMarked())) {
            int min = (i == 1) ? 1 : 2;

            // Rule "Column Count"
            double maxCount = Math.max(curCell.getFormats().count, prevCell.getFormats().count);
            double minCount = Math.min(curCell.getFormats().count, prevCell.getFormats().count);
            // Similar means the larger format count is under five times the smaller. Example: 8
            // and 2 give 4 (similar), while 12 and 2 give 6 (not similar).
            boolean isSimilarGeometries = (maxCount / minCount) < 5;
            boolean hasSingleColumnCell = (curCell.getFormats().count == 1)
                    || (prevCell.getFormats().count == 1);

            // Rule "Vertical Offset"
            if ((verticalOffset < ((curCell.getHeight() * 0.81) / curCell.lineCount))
                    && (verticalOffset < ((prevCell.getHeight() * 0.81) / prevCell.lineCount))
                    && (isSimilarGeometries || hasSingleColumnCell)) {
                // The offset must be under 0.81 of the per-line height of both rows. Example:
                // height 30 over 3 lines gives 8.1, so an offset of 5 passes for that row.
                return false;
            }

            // If the current row merges with one of the earlier rows, they stay in one sub table.
            for (int j = i - min; j < i; j++) {
                if (canMergeCells(curCell, page.cells.get(j))) {
                    return false;
                }
            }

            // Looks ahead at up to three cells past the current one, clamped so j never passes the
            // last cell. Example: with 10 cells and i = 8, areators becomes 1, so only cells 8 and
            // 9 are tried. The current cell itself is tried first.
            int areators = 3;

            if (page.cells.count <= (i + areators)) {
                areators = (page.cells.count - i) - 1;
            }

            for (int j = i; j < ((i + areators) + 1); j++) {
                // Pairs where both the earlier row and the candidate have left and right borders
                // are not tested for merging.
                if (((prevCell.hasRightBorder() && page.cells.get(j).hasRightBorder())
                        && (prevCell.hasLeftBorder() && page.cells.get(j).hasLeftBorder()))) {
                    continue;
                }

                if (canMergeCells(prevCell, page.cells.get(j))) {
                    return false;
                }
            }

            // Between two wide rows, a break is refused right after another start, or when the row
            // two back had a single format.
            if ((prevCell.getFormats().count >= minColumnCount) && (curCell.getFormats().count >= minColumnCount)) {
                if (prevCell.subTableStart) {
                    return false;
                }

                // Rule "Successor"
                if ((i > 1) && (page.cells.get(i - 2).getFormats().count == 1)) {
                    return false;
                }
            }
            // No rule joined the rows, so the current cell opens a new sub table.
            return true;
        }
        // Reached only for i == 1 when the current cell's first format is marked.
        return false;
    }

    public static boolean sameLeftEdge(CellFormat a, CellFormat b) {
        // A left position of -1 on a never counts as equal, even when b holds the same value.
        if (((boolean) a.hasLeftBorder() && (boolean) b.hasLeftBorder()) && (a.leftBorder.position != -1)) {
            return a.leftBorder.position == b.leftBorder.position;
        }
        return false;
    }

    public static boolean sameRightEdge(CellFormat a, CellFormat b) {
        if (((boolean) a.hasRightBorder() && (boolean) b.hasRightBorder()) && (a.rightBorder.position != -1)) {
            return a.rightBorder.position == b.rightBorder.position;
        }
        return false;
    }

    public static boolean sameEdge(CellFormat a, CellFormat b) {
        return TableRecognizer.sameLeftEdge(a, b) || TableRecognizer.sameRightEdge(a, b);
    }

    /**
     * Compatible when neither has a next part, when both have a next part and neither a previous
     * part, or when both have a previous part.
     */
    public static boolean compatibleKind(CellFormat a, CellFormat b) {
        return (!(boolean) a.hasNextPart() && !(boolean) b.hasNextPart())
                || (a.hasNextPart() && b.hasNextPart() && (!(boolean) a.hasPrevPart() && !(boolean) b.hasPrevPart()))
                || (a.hasPrevPart() ? b.hasPrevPart() : false);
    }

    public static boolean neitherAligned(CellFormat a, CellFormat b) {
        return (!(boolean) a.hasLeftBorder() && !(boolean) b.hasLeftBorder()) && (!(boolean) a.hasRightBorder() && !(boolean) b.hasRightBorder());
    }

    public static boolean linkedCellPair(CellFormat a, CellFormat b) {
        // Linked when a's next part has the index of b's previous part, or the reverse.
        if ((boolean) a.hasNextPart() && (boolean) b.hasPrevPart() && a.nextPart.index == b.prevPart.index) {
            return true;
        }
        if ((boolean) b.hasNextPart() && (boolean) a.hasPrevPart()) {
            return b.nextPart.index == a.prevPart.index;
        }
        return false;
    }

    public static boolean canMergeCells(CellBorder cb1, CellBorder cb2) {
        // k1 is true only on the first pass, so only the format at index 0 is tested for
        // intersection. cb2 must have at least one format for the get(0).
        boolean k1 = true;

        ObjectList formats1 = cb1.getFormats();
        for (int n1 = 0; n1 < formats1.count; n1++) {
            CellFormat beb1 = (CellFormat) formats1.get(n1);

            // only the first format of the first cell is skipped when it intersects the second cell
            if (k1) {
                k1 = false;
                if (beb1.intersects((FragmentBase) cb2.getFormats().get(0))) {
                    continue;
                }
            }

            ObjectList formats2 = cb2.getFormats();
            for (int n2 = 0; n2 < formats2.count; n2++) {
                CellFormat beb2 = (CellFormat) formats2.get(n2);

                // The pair is kept if any one of these holds: lefts within 1.5, rights within 0.5,
                // rights within 1.5 with beb2 content non-empty, or widths within 1. Example:
                // lefts 10 and 30 with rights 50 and 50.2 pass on the right edge.
                if (!MeasureUtils.approxEquals(beb1.left, beb2.left, 1.5) && !MeasureUtils.approxEquals(beb1.right, beb2.right, 0.5)
                        && (!MeasureUtils.approxEquals(beb1.right, beb2.right, 1.5) || beb2.getContent().getStart() >= beb2.getContent().getEnd())
                        && !MeasureUtils.approxEquals(beb1.getWidth(), beb2.getWidth(), 1)) {
                    continue;
                }

                // Next the pair needs a shared bordered edge or no side borders at all. It also
                // needs a compatible part structure or a direct part link.
                if (!TableRecognizer.sameEdge(beb1, beb2) && !TableRecognizer.neitherAligned(beb1, beb2)) {
                    continue;
                }

                if (!TableRecognizer.compatibleKind(beb1, beb2) && !TableRecognizer.linkedCellPair(beb1, beb2)) {
                    continue;
                }

                // When either cell has one format, matching right edges with different left edges
                // drop the current beb1 and move to the next one instead of merging. The 10/30 and
                // 50/50.2 example above breaks here.
                if ((cb1.getFormats().count == 1) || (cb2.getFormats().count == 1)) {
                    boolean isSimilar = MeasureUtils.approxEquals(beb1.right, beb2.right, 0.5);
                    boolean notEqual = !MeasureUtils.approxEquals(beb1.left, beb2.left, 0.5);

                    if (isSimilar && notEqual) {
                        break;
                    }
                }

                // The first format pair that passes every test makes the cells mergeable.
                return true;
            }
        }
        return false;
    }
}
