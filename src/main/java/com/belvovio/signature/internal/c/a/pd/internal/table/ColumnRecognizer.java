/*
 * Finds runs of page blocks whose columns look alike and marks where each run starts and ends with
 * a section block. recognizeMultiColumns walks the page's blocks once and asks isColumnLine, which
 * compares each column with the one before it through isSameColumn, isOnOtherPage and
 * hasColumnBreak. Each time a run of column lines starts or ends, addColumn creates an open line
 * state and writes a new section block into the block list. Column lines also get their column
 * count and spacing and are rejoined by LineJoiner.
 */
package com.belvovio.signature.internal.c.a.pd.internal.table;

import com.belvovio.signature.internal.c.a.pd.internal.elements.CellBorder;
import com.belvovio.signature.internal.c.a.pd.internal.elements.CellStyle;
import com.belvovio.signature.internal.c.a.pd.internal.elements.ColumnBounds;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.layout.LineState;
import com.belvovio.signature.internal.c.a.pd.internal.layout.PageBox;
import com.belvovio.signature.internal.c.a.pd.internal.merge.LineJoiner;
import com.belvovio.signature.internal.c.a.pd.internal.util.MeasureUtils;
import com.belvovio.signature.internal.c.a.pd.internal.util.PerformanceTimer;

/**
 * Detects multi-columns.
 */
public class ColumnRecognizer extends BaseObject {
    /**
     * <p>The constructor of layout process.</p>
     */
    public ColumnRecognizer(LayoutContext layoutContext) {
    }

    public ColumnRecognizer() {
        init(this);
    }

    protected static void init(ColumnRecognizer recognizer) {
    }

    /**
     * Recognizes multi-column lines and inserts section breaks around them.
     */
    public static void recognizeMultiColumns(PageBox box) {
        PerformanceTimer.start("---- recognize multi-columns ");
        CellStyle column = null;
        // Slot in the block list where the next section block is written; it advances once for
        // every block visited and one more step after each section block.
        int index = 0;
        boolean hasColumn = false;

        // Indexed loop: section breaks are inserted into the blocks while iterating
        ObjectList<CellStyle> blocks = box.page.blocks;
        // The size is read on every pass, so a list that changes during the loop is followed.
        for (int position = 0; position < blocks.size; position++) {
            CellStyle line = blocks.get_Item(position);
            if (line.isHidden()) {
                index++;
                continue;
            }

            if (!isColumnLine(line)) {
                // A run of column lines has just ended, so it is closed with a section block that
                // takes its settings from the last column line.
                if (hasColumn) {
                    addColumn(box, column, index);
                    hasColumn = false;
                    index++;
                }

                column = line;
                index++;
                continue;
            }

            // First column line after an ordinary line: the opening section block takes its column
            // count and spacing from that preceding line, not from the column line.
            if (!hasColumn && column != null) {
                addColumn(box, column, index);
                hasColumn = true;
                index++;
            }

            line.columnCount = line.columns.size;
            // Gap between the first two columns; for example, a first column ending at 200 and a
            // second starting at 220 gives a spacing of 20.
            line.spacing = line.columns.get_Item(1).left - line.columns.get_Item(0).right;

            // Rearrange
            LineJoiner.joinLines(line);
            column = line;
            index++;
        }

        // The box keeps the column count of the last block visited that was not hidden.
        if (column != null) {
            box.columnCount = column.columnCount;
        }

        PerformanceTimer.stop();
    }

    /**
     * True only when the column has a right border whose x differs from the page width; a column
     * with no right border never counts.
     */
    public static boolean isOnOtherPage(ColumnBounds column, CellStyle section) {
        if (column.hasRightBorder()) {
            // Right border is found on the line
            return column.rightBorderX != section.page.getBox().pageWidth;
        }

        return false;
    }

    /**
     * True if any row except the first has a previous link, or any row except the last has a next
     * link.
     */
    public static boolean hasColumnBreak(CellStyle section) {
        int row = 0;
        for (CellBorder line : section.rows) {
            if (row != 0 && line.hasPrevious()) {
                return true;
            }
            if (row != section.rows.size - 1 && line.hasNext()) {
                return true;
            }
            row++;
        }

        return false;
    }

    public static boolean isSameColumn(CellStyle line, ColumnBounds column, ColumnBounds prevColumn) {
        // Exclude columns whose right border is not at the page width
        if (isOnOtherPage(prevColumn, line)) {
            return false;
        }

        if (hasColumnBreak(line)) {
            return false;
        }

        // Exclude narrow lines
        double lineWidth = prevColumn.minWidth * line.columns.size;
        if (lineWidth < 0.7 * line.page.getBox().pageWidth) {
            return false;
        }

        // Columns have similar width (e.g. <= 10%)
        if (!MeasureUtils.withinPercent(prevColumn.minWidth, column.minWidth, 10)) {
            return false;
        }

        return true;
    }

    /**
     * Lines already marked done and single-column lines are rejected; otherwise each column from
     * the second on is checked against the column before it.
     */
    public static boolean isColumnLine(CellStyle line) {
        if (line.done || line.columns.size == 1) {
            return false;
        }

        double width = 0;
        int index = 1; // Skip first column
        ColumnBounds prevColumn = null;
        for (ColumnBounds column : line.columns) {
            if (index != 0) {
                index = 0;
            } else if (!isSameColumn(line, column, prevColumn)) {
                return false;
            }
            prevColumn = column;
        }
        return true;
    }

    /**
     * The section block copies the line's spacing into its open state and replaces the block at
     * index through set; the page also takes the line's column count.
     */
    public static LineState addColumn(PageBox page, CellStyle lineItem, int index) {
        page.columnCount = lineItem.columnCount;

        LineState column = page.createState();
        column.isOpen = true;
        column.lineIndex = lineItem.spacing;

        // Section break
        CellStyle section = new CellStyle(page.page);
        section.lineState = column;
        page.page.blocks.set(index, section);

        return column;
    }

}
