package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.SortedDictionary;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

/**
 * Lays out the untitled cells of the top and bottom entries, plus the result holder's lines, as a
 * fixed-width text table. Cells are repositioned in place while the table is built.
 */
class TextTableLayout extends TextStringBase {
    private List<TextLayoutInfo> cells1 = null;
    private List<TextLayoutInfo> cells3 = null;
    private final List<TextLayoutInfo> cells2;
    /**
     * Lowest last-row index for the grid. It is only ever raised, so the grid always holds at
     * least 24 rows.
     */
    private long maxColumn = 23;

    public TextTableLayout(Dictionary<Byte, StringBuilderHolder> treeSbArray, int maxWidth, IndexedEffectStore effects, TextResultHolder result) {
        super(treeSbArray, maxWidth, effects);
        cells2 = new List<TextLayoutInfo>();
        // Bottom cells are added first, then top cells, then result lines. This order decides
        // which cell keeps a contested position in the grid, because later cells are the ones
        // shifted right.
        cells3 = findBottomEntry().getCells();
        if (cells3 != null) {
            //
            // Collect the cells of the bottom entry that carry no title or description.
            Iterator iterator = cells3.iterator();
            try {
                while (iterator.hasNext()) {
                    TextLayoutInfo cell = (TextLayoutInfo) iterator.next();
                    if (!cell.hasTitleOrDescription()) {
                        cells2.addItem(cell);
                    }
                }
            } finally {
                if (TypeHelper.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
        cells1 = findTopEntry().getCells();
        if (cells1 != null) {
            //
            // Do the same for the cells of the top entry.
            Iterator iterator = cells1.iterator();
            try {
                while (iterator.hasNext()) {
                    TextLayoutInfo item = (TextLayoutInfo) iterator.next();
                    if (!item.hasTitleOrDescription()) {
                        cells2.addItem(item);
                    }
                }
            } finally {
                if (TypeHelper.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
        //
        // Add the cells gathered by the result holder.
        if (result.getLines() != null) {
            cells2.addRange(result.getLines());
        }
    }

    //
    // Returns the final string representing the table.
    @Override
    protected String getText() {
        //
        // Remove cells that match no cell of the top or bottom entry.
        removeUnmatched();
        //
        // Build the grid: a sorted map of rows, each a sorted map of cells keyed by horizontal position.
        SortedDictionary<Long, SortedDictionary<Long, TextLayoutInfo>> rows = buildGrid();
        TextBuilder2 sb = new TextBuilder2();
        //
        // Draw the horizontal line on the top of the table.
        sb.append('_', 80);
        sb.appendLine();
        //
        // Combine the row cells to the final multi-lined string representation.
        for (int i = 0; i < rows.size(); i++) {
            // Row keys run from 0 without gaps, so the loop index is also the row key.
            SortedDictionary<Long, TextLayoutInfo> cols = rows.get_Item((long) i);
            int bias = 0;

            Iterator iterator = cols.getValues().iterator();
            try {
                while (iterator.hasNext()) {
                    TextLayoutInfo col = (TextLayoutInfo) iterator.next();
                    // A cell that would start inside the previous cell's text is moved two columns
                    // past its end. The change stays on the cell for the later rows it covers.
                    if ((int) col.getWidthPt() < bias) {
                        col.setWidthPt(bias + 2l);
                    }
                    //
                    // Pad up to the cell's horizontal position.
                    sb.append(' ', (int) col.getWidthPt() - bias);
                    //
                    // Keep the cell's starting row at or before the current row,
                    // so the line index is never negative.
                    if (i < (int) col.getHeightPt()) {
                        col.setHeightPt(i);
                    }
                    sb.append(col.getLines().get_Item(i - (int) col.getHeightPt()));
                    // The next padding is measured from the end of the text just written. For
                    // example, a cell at column 10 writing "abcd" sets bias to 14.
                    bias = (int) (col.getWidthPt() + col.getLines().get_Item(i - (int) col.getHeightPt()).length());
                }
            } finally {
                if (TypeHelper.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
            sb.appendLine();
        }
        sb.appendLine();
        return sb.toString();
    }

    //
// Construct the grid, which is a collection of rows, each holding the cells that cover it.
// The grid will be used to combine the table.
    private SortedDictionary<Long, SortedDictionary<Long, TextLayoutInfo>> buildGrid() {
        SortedDictionary<Long, SortedDictionary<Long, TextLayoutInfo>> rows = new SortedDictionary<Long, SortedDictionary<Long, TextLayoutInfo>>();
        //
        // Find the last row covered by any cell.
        Iterator iterator = cells2.iterator();
        try {
            while (iterator.hasNext()) {
                TextLayoutInfo cell = (TextLayoutInfo) iterator.next();
                // The sum is one past the cell's last row. A cell starting at row 3 with 2 lines
                // covers rows 3 and 4 and gives 5.
                if (maxColumn < cell.getHeightPt() + cell.getLines().size()) {
                    maxColumn = (cell.getHeightPt() + cell.getLines().size());
                }
            }
        } finally {
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        //
        // Collect cells within the row.
        for (int i = 0; i <= maxColumn; i++) {
            rows.addItem((long) i, new SortedDictionary<Long, TextLayoutInfo>());
            Iterator cellIterator = cells2.iterator();
            try {
                while (cellIterator.hasNext()) {
                    TextLayoutInfo cell = (TextLayoutInfo) cellIterator.next();
                    //
                    // If some cell overlaps the row line then it is included into the row.
                    if (i >= cell.getHeightPt() && (i < cell.getHeightPt() + cell.getLines().size())) {
                        //
                        // The cell shouldn't overlay the other cell; shift it to the right if it does.
                        while (rows.get_Item((long) i).containsKey(cell.getWidthPt())) {
                            cell.setWidthPt(cell.getWidthPt() + 1);
                        }
                        rows.get_Item((long) i).addItem(cell.getWidthPt(), cell);
                    }
                }
            } finally {
                if (TypeHelper.is(cellIterator, IDisposable.class)) {
                    ((IDisposable) cellIterator).dispose();
                }
            }
        }
        //
        // Ensure margins between cells within each row.
        for (int j = 0; j < rows.size(); j++) {
            SortedDictionary<Long, TextLayoutInfo> cols = rows.get_Item((long) j);
            int k = 0;
            Iterator colIterator = cols.getValues().iterator();
            try {
                while (colIterator.hasNext()) {
                    TextLayoutInfo col = (TextLayoutInfo) colIterator.next();
                    // This second pass keeps a two-column gap based on each cell's widest line. A
                    // cell at 10 whose longest line has 5 characters pushes a following cell at 14
                    // to 17.
                    if ((int) col.getWidthPt() <= k) {
                        col.setWidthPt(k + 2l);
                    }
                    k = (int) (col.getWidthPt() + col.getMaxLineLength());
                }
            } finally {
                if (TypeHelper.is(colIterator, IDisposable.class)) {
                    ((IDisposable) colIterator).dispose();
                }
            }
        }
        return rows;
    }

    //
// Remove cells that stay empty after matching against the top and the bottom entry cells.
    private void removeUnmatched() {
        for (int i = 0; i < cells2.size(); i++) {
            // Matching fills empty cells in place. The bottom entry is consulted only when the top
            // entry gives no match.
            if (!matchCell(cells2.get_Item(i), cells1) && !matchCell(cells2.get_Item(i), cells3)) {
                // Step back after removal so the item that slides into this index is checked too.
                cells2.removeAt(i--);
            }
        }
    }

    //
// Match the cell to a list of other cells.
    private boolean matchCell(TextLayoutInfo cell, List<TextLayoutInfo> bag) {
        // A cell that already has content counts as matched without any search.
        if (cell.isEmpty() && bag != null) {
            //
            // We want to find a cell of the same title or description.
            Iterator iterator = bag.iterator();
            try {
                while (iterator.hasNext()) {
                    TextLayoutInfo item = (TextLayoutInfo) iterator.next();
                    //
                    // Only cells with a title or description can be matched.
                    if (item.hasTitleOrDescription()) {
                        //
                        // Match by title when the cell has one, else by description.
                        if (cell.getTitle() != null) {
                            // The first match wins, so later cells with the same title are
                            // ignored.
                            if (StringHelper.equals(item.getTitle(), cell.getTitle())) {
                                //
                                // Fill the empty cell from the matched cell.
                                cell.copyFrom(item);
                                break;
                            }
                        } else {
                            if (StringHelper.equals(item.getDescription(), cell.getDescription())) {
                                cell.copyFrom(item);
                                break;
                            }
                        }
                    }
                }
            } finally {
                if (TypeHelper.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
        //
        // The cell is matched if it is not empty.
        return !(cell.isEmpty());
    }
}
