/*
 * Turns a page's text lines into table rows and then adjusts cell spans within those rows.
 * recognizeRows walks the page box lines in order. Each line is appended to the current row when
 * canAppendToRow accepts it; otherwise it starts a new TableRow, which may be chained through prev
 * and next to the row that RowMerger reports as last. The other row helpers compare the positions
 * and heights of lines and fragments for this decision. mergeSpanningCells, computeCellSpans and
 * trimTrailingCells then rework the span counts of cells in rows, taking the rows from page.blocks
 * or from a given row.
 */
package com.belvovio.signature.internal.c.a.pd.internal.table;

import com.belvovio.signature.internal.c.a.pd.internal.runtime.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.ObjectUtils;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.layout.CellRect;
import com.belvovio.signature.internal.c.a.pd.internal.layout.FragmentBase;
import com.belvovio.signature.internal.c.a.pd.internal.layout.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.layout.PageBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.table.RowBlock;
import com.belvovio.signature.internal.c.a.pd.internal.table.TableCell;
import com.belvovio.signature.internal.c.a.pd.internal.table.TableRow;
import com.belvovio.signature.internal.c.a.pd.internal.merge.RowMerger;
import com.belvovio.signature.internal.c.a.pd.internal.util.MeasureUtils;
import com.belvovio.signature.internal.c.a.pd.internal.util.PerformanceTimer;

public class RowRecognizer extends BaseObject
{
    public RowRecognizer(LayoutContext context)
    {
    }

    public RowRecognizer()
    {
        initialize(this);
    }


    protected static void initialize(RowRecognizer instance)
    {
    }

    /**
     * Inset applied to both ends of the vertical band checked for obstacles in canJoinRow; it is
     * static and shared by every call.
     */
    public static int margin = 3;

    public static boolean canJoinRow(FragmentBase fragment, TextRun line, Page2 page)
    {
        // Any page obstacle in the line's horizontal extent, between fragment.top + margin and
        // line.x - margin, forbids the join.
        if (page.obstacles.intersects(line.left, line.maxX, fragment.top + margin, line.x - margin))
            return false;

        // Tolerance is 3% of line height: for height 20 it is 0.6, so bullet text closer than 1.2
        // is rejected and any other line joins only if its distance exceeds 0.6.
        double tolerance = line.height() * .03;
        double distance = fragment.distance((CellRect)line);

        int notPlaceholder = !line.isPlaceholder ? 1 : 0;

        if (ListRecognizer.isBulletText(line.getText()) && distance < (tolerance * 2))
            return false;

        return distance > tolerance;
    }

    public static boolean isAlignedWithRow(TextRun line, TableRow row)
    {
        // Passes no explicit tolerance to approxEquals, comparing the row's centerX with row.top
        // minus line.x.
        return MeasureUtils.approxEquals(row.centerX, row.top - line.x, null);
    }

    public static boolean canAppendToRow(TableRow row, TextRun line, Page2 page)
    {
        // When the heights differ in either direction, overlap alone decides. Only equal heights
        // reach the alignment test and canJoinRow.
        if (row.height() > line.height() || row.height() < line.height())
        {
            if (overlapsInLine(row, line))
                return true;

            return false;
        }

        if (isAlignedWithRow(line, row))
            return false;

        return canJoinRow(row, line, page);
    }

    public static boolean isBeforeInLine(FragmentBase fragment, TextRun line)
    {
        // True only when the fragment starts at or left of the line and its x is beyond the line's
        // top plus half its height.
        if (fragment.x <= line.x)
            return fragment.x > line.top + (line.height() / 2);

        return false;
    }

    public static boolean isAfterInLine(FragmentBase fragment, TextRun line)
    {
        if (line.x <= fragment.x)
            return line.x > fragment.top + (line.height() / 2);

        return false;
    }

    public static boolean overlapsInLine(FragmentBase fragment, TextRun line)
    {
        if (isBeforeInLine(fragment, line))
            return true;

        return isAfterInLine(fragment, line);
    }

    public static boolean isSingleCellRow(TableRow row)
    {
        // A one-line row qualifies if that line ends a line, otherwise by its isSpaced flag; rows
        // with zero or several lines never do.
        if (row.lines.size == 1)
        {
            if (!row.lines.get(0).endsLine)
                return row.lines.get(0).isSpaced;

            return true;
        }

        return false;
    }

    public static boolean hasSingleCellFlag(TableRow row)
    {
        if (row.lines.size == 1)
            return row.lines.get(0).isFlagged;

        return false;
    }

    public static void appendToRow(TextRun line, TableRow row, Page2 page)
    {
        // A row that counts as single-cell takes the appended line's top as its own.
        if (isSingleCellRow(row) || hasSingleCellFlag(row))
            row.top = line.top;

        // The line gets the index of the last row in page.rows; in recognizeRows the current row
        // is always the most recently added one, so the two match.
        line.setIndex(page.rows.size - 1);

        if (line.endsLine)
            row.closed = true;

        row.lines.add(line);
        row.addLine(line);
    }

    public static void recognizeRows(Page2 page, Object allowMerge)
    {
        // A null argument means merging is allowed; any other value must be a Boolean because of
        // the cast in the merge test below.
        if (ObjectUtils.isEqual(allowMerge, null))
            allowMerge = true;

        PageBox pageBox = page.getPageBox();
        // The timer started here is stopped after the loop, so both calls must stay paired.
        PerformanceTimer.start("----- Recognize Rows -----");

        int i = 0;
        int separateRowCount = 0;
        TableRow currentRow = null;
        int lineCount = 0;
        int j = 0;
        double minLeft = -1;
        boolean previousEndsLine = false;
        int lineIndex = 0;
        ObjectList<TextRun> lines = pageBox.getLines();
        while (lineIndex < lines.size)
        {
            TextRun line = (TextRun) lines.get(lineIndex);
            lineIndex++;
            // minLeft is seeded from the first line read, even if that line is empty.
            if (minLeft == -1)
                minLeft = line.left;

            // Empty, unflagged lines are skipped before previousEndsLine and minLeft are updated,
            // so they do not affect the merge decision for the next line.
            if (line.isEmpty() && !line.isFlagged)
            {
                lineCount++;
                continue;
            }

            int startNewRow = 1;

            // A line without segments that starts left of all earlier lines is flagged: with
            // minLeft 50 and left 40 it is flagged. The flag later makes hasSingleCellFlag true
            // for its row.
            if (line.left < minLeft && line.getSegments().size == 0)
                line.setFlag(true);

            if (currentRow != null && canAppendToRow(currentRow, line, page))
            {
                appendToRow(line, currentRow, page);
                startNewRow = 0;
            }

            if (startNewRow != 0)
            {
                // The new row is linked to RowMerger's last row only when all four tests pass: the
                // previous line did not end a line, merging is allowed, RowMerger.canMergeLastPair
                // accepts the page, and the line is not bullet text. Otherwise the row stands
                // alone and is counted.
                if (ObjectUtils.isTrue(Boolean.valueOf(!previousEndsLine)) &&
                ObjectUtils.isTrue((Boolean) allowMerge) &&
                RowMerger.canMergeLastPair(page) &&
                !ListRecognizer.isBulletText(line.getText()))
                {
                    currentRow = RowMerger.getLastRow(page);
                }
                else
                {
                    separateRowCount++;
                    currentRow = null;
                }

                TableRow newRow = TableRow.create(line, page);

                if (currentRow != null)
                {
                    newRow.prev = currentRow;
                    currentRow.next = newRow;
                }

                page.rows.add(newRow);
                currentRow = newRow;
            }

            // Updated only after the append or new-row decision, so the flag test compares against
            // earlier lines only.
            minLeft = Math.min(minLeft, line.left);
            lineCount++;
            previousEndsLine = line.endsLine;
        }

        PerformanceTimer.stop();
    }

    public static void mergeSpanningCells(Page2 page)
    {
        int i = 0;
        TableCell spanCell = null;
        int blockIndex = 0;
        ObjectList blocks = page.blocks;
        // For each row of each block, a cell with span() above 1 becomes spanCell, and the
        // following isSpanStart cells are merged into it and removed.
        while (blockIndex < blocks.size)
        {
            RowBlock block = (RowBlock) blocks.get(blockIndex);
            blockIndex++;
            int rowIndex = 0;
            ObjectList rows = block.rows;
            while (rowIndex < rows.size)
            {
                TableRow row = (TableRow) rows.get(rowIndex);
                rowIndex++;
                int remainingSpan = 0;
                int nextIndex = 0;
                int cellCount = row.getCells().size;
                while (nextIndex < cellCount)
                {
                    // cellCount is read once, but removals shrink the list; the bounds checks
                    // below keep stale indexes from being read.
                    int index = nextIndex++;
                    TableCell cell = (TableCell) row.getCells().get(index);
                    if (remainingSpan > 0)
                    {
                        // Absorb the following span-start cells into the spanning cell
                        int step = 0;
                        int spanLimit = remainingSpan;
                        // Removal shifts the next cell into the same index, so each step rereads
                        // index. For cells A (span 3), B (start) and C (not a start), B is merged
                        // and removed, then C stops the loop and A gets span 2.
                        while (step < spanLimit)
                        {
                            int stepIndex = step++;
                            if ((index >= row.getCells().size) ||
                            !((TableCell) row.getCells().get(index)).isSpanStart)
                            {
                                // If every step absorbs a cell, setSpan is not called and the cell
                                // keeps its own span.
                                spanCell.setSpan(stepIndex + 1);
                                break;
                            }

                            spanCell.merge((TableCell) row.getCells().get(index));
                            row.getCells().remove((TableCell) row.getCells().get(index));
                        }

                        remainingSpan = 0;
                    }

                    if (index < row.getCells().size)
                    {
                        cell = (TableCell) row.getCells().get(index);
                        // A span of 3 leaves 2 cells to absorb on the next iteration; a span of 1
                        // gives 0, so nothing is absorbed.
                        remainingSpan = cell.span() - 1;
                        spanCell = cell;
                    }
                }
            }
        }
    }

    public static boolean isMergeableCell(TableRow row, TableCell cell)
    {
        // A cell is never merged with a missing, empty or already merged previous cell.
        if (cell.prevCell == null || cell.prevCell.isEmptyCell() || cell.prevCell.isMerged())
            return false;

        if (cell.isBoundary() && cell.owner.right > cell.prevCell.maxX)
            return false;

        // A negative distance means the cells overlap, which is enough to merge.
        if (cell.distanceTo(cell.prevCell) < 0)
            return true;

        // When the first line of the previous cell and the span line of this cell both have
        // breaks, the cells stay separate.
        if (cell.prevCell.lines.size > 0 && (cell.prevCell.firstLine()).hasBreak)
        {
            if (cell.lines.size > 0)
            {
                if ((cell.spanLine()).hasBreak)
                    return false;
            }
        }

        double factor = 1.2;
        // Gap limit is 1.2 times the larger font height: fonts 10 and 12 give 14.4.
        double maxGap = Math.max(cell.fontHeight(), cell.prevCell.fontHeight()) * factor;
        double startGap = 0;
        double endGap = 0;

        // This path also needs a span start directly after a span end of count below 2, no gap
        // before, a gap after within the limit, and one pair of overlapping lines closer than 1.2
        // times their larger font size.
        if (cell.spanInfo().isStart() &&
        cell.prevCell.spanInfo().isEnd() &&
        cell.prevCell.spanInfo().count() < 2)
        {
            if (cell.gapBefore() == 0 && cell.gapAfter() <= maxGap)
            {
                int lineIndex = 0;
                ObjectList lines = cell.lines;
                while (lineIndex < lines.size)
                {
                    TextRun line = (TextRun) lines.get(lineIndex);
                    lineIndex++;
                    int prevIndex = 0;
                    ObjectList prevLines = cell.prevCell.lines;
                    while (prevIndex < prevLines.size)
                    {
                        TextRun prevLine = (TextRun) prevLines.get(prevIndex);
                        prevIndex++;
                        if (line.overlapsWith(prevLine))
                        {
                            double max = Math.max(line.fontSize(), prevLine.fontSize());
                            if (line.gapTo(prevLine) < (max * factor))
                                return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    public static void computeCellSpans(TableRow row, int columnCount)
    {
        int nextIndex = 0;
        ObjectList cells = row.getCells();
        while (nextIndex < cells.size)
        {
            TableCell cell = (TableCell) cells.get(nextIndex);
            int index = nextIndex++;
            int span = 1;
            // Only cells that are neither span starts nor spanned and claim a span over 1 are
            // recounted.
            if (!cell.isSpanStart && !cell.isSpanned() &&
            cell.span() > 1)
            {
                // Count how many of the following cells really continue this span
                int nextOffset = 1;
                int cellSpan = cell.span();
                while (nextOffset < cellSpan)
                {
                    int offset = nextOffset++;
                    // Counting stops at the row end or the first cell that is not a span start. A
                    // claimed span of 3 followed by one start cell and one ordinary cell becomes
                    // 2.
                    if ((index + offset) >= row.getCells().size ||
                    !((TableCell) row.getCells().get(index + offset)).isSpanStart)
                        break;

                    span++;
                }

                cell.setSpan(span);
            }
        }
    }

    public static void trimTrailingCells(TableRow row, int columnCount)
    {
        int cellCount = row.getCells().size;
        int step = 0;
        // The loop walks from the last cell backward and stops before index 0, so a one-cell row
        // is left unchanged.
        for (int last = cellCount - 1; step < last; step++)
        {
            int index = cellCount - step - 1;
            TableCell cell = (TableCell) row.getCells().get(index);
            // Trailing span-start cells are passed over until one ends a span, which stops the
            // scan.
            if (cell.isSpanStart)
            {
                if (cell.endsSpan())
                    break;
                continue;
            }

            // The first ordinary cell found, if not last in its row and spanning, is stretched to
            // the column count: with 5 columns at index 2 its span becomes 3.
            if (!cell.isLastInRow() && cell.span() > 1)
                cell.setSpan(columnCount - index);

            break;
        }
    }
}
