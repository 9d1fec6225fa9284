/*
 * Provides a line segment that stands for one table cell and measures its edge extents in one of
 * two ways. When the table uses a fixed grid, the extents come from the block layout's insets plus
 * half the table spacing. Otherwise they come from the border thicknesses of the row segments
 * added through addRow. The cell also keeps its row and column position, the layout built by
 * initLayout, its entries and cached index, its border styles and its paddings.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout22;

import com.belvovio.signature.internal.c.a.pd.internal.font.BlockLayout;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.ContentSource;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.LayoutItem;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.Alignment;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.BoxListUtils;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.layout8.TextLineLayout;

/**
 * Line segment for content that belongs to a table cell.
 */
public class TableCell extends LineSegment2 {

    private TextLineLayout layout;
    private GenericList<LayoutItem> entries;
    private int rowIndex;
    private int colIndex;
    private boolean leftEdgeFull;
    private boolean topEdgeFull;
    private GenericList<LineSegment2[]> rows;
    /**
     * Stays -1 until computeIndex stores the index it derives from the entries.
     */
    private int cellIndex = -1;
    private boolean fixedGrid;
    /**
     * Half the table's spacing width, truncated by integer division, so a spacing of 5 gives 2; it
     * is added to each fixed-grid inset.
     */
    private int halfSpacing;
    private Alignment leftBorderStyle = Alignment.DEFAULT;
    private Alignment topBorderStyle = Alignment.DEFAULT;
    private int leftPadding = 9;
    private int topPadding = 9;

    /**
     * Passes zero for both offsets to the superclass; the fixed-grid flag and the half spacing are
     * read once here and are not refreshed afterwards.
     */
    TableCell(ParagraphBlock container, int col) {
        super(container, 0, 0);
        this.colIndex = col;
        fixedGrid = container.getTable().isFixedGrid();
        halfSpacing = container.getTable().getStyle().getSpacing().getWidth().getValue() / 2;
    }

    /**
     * Getter for the container; an intermediate container is skipped.
     */
    public CellContainer getContainer() {
        // Only one IntermediateContainer level is skipped before the parent is cast to
        // CellContainer.
        ContentSource g = source.getParent();
        if (g instanceof IntermediateContainer) {
            g = g.getParent();
        }
        return (CellContainer) g;
    }

    /**
     * Getter for the layout.
     */
    public TextLineLayout getLayout() {
        return layout;
    }

    @Override
    public TableCell asCell() {
        return this;
    }

    @Override
    public boolean isCell() {
        return true;
    }

    public void setEntries(GenericList<LayoutItem> entries) {
        this.entries = entries;
    }

    public GenericList<LayoutItem> getEntries() {
        return entries;
    }

    /**
     * Return total width.
     */
    public int getWidth() {
        // Adds the side-0 column extent of row 0 to the side-0 row extent of the last row the cell
        // spans.
        return getColumnExtent(0, 0) + getTrailingExtent(0);
    }

    /**
     * Return the column extent of a row for the given side.
     */
    public int getColumnExtent(int row, int side) {
        // With a fixed grid the row argument is ignored; sides 0 and 1 share the non-trailing
        // inset, side 2 uses the trailing inset unless border 0 has no line style, and any other
        // side gives 0.
        if (fixedGrid) {
            if (getBlock() == null) {
                return 0;
            }
            BlockLayout layout = getBlock().getLayout();
            switch (side) {
                case 0:
                case 1:
                    return layout.getColumnInset(false) + halfSpacing;
                case 2:
                    if (layout.getBorder(0).getLineStyle().isNone()) {
                        return 0;
                    }
                    return layout.getColumnInset(true) + halfSpacing;
                default:
                    return 0;
            }
        }
        // Outside a fixed grid, the row must already have been added through addRow; with edge
        // thicknesses 3 and 6 the maximum is 6, which is returned as 3 unless topEdgeFull is set.
        int width = 0;
        LineSegment2[] cells = rows.get_Item(row);
        for (int i = 0; i < cells.length; i++) {
            width = MathHelper.max(width, cells[i].getColumnEdge(side).getThickness());
        }
        // Halved unless the top edge is marked full
        if (topEdgeFull) {
            return width;
        }
        return width / 2;
    }

    /**
     * Return the row extent of a row for the given side.
     */
    public int getRowExtent(int row, int side) {
        // Mirrors getColumnExtent, but uses row insets and border 1; the row argument only matters
        // outside a fixed grid.
        if (fixedGrid) {
            if (getBlock() == null) {
                return 0;
            }
            BlockLayout layout = getBlock().getLayout();
            switch (side) {
                case 0:
                case 1:
                    return layout.getRowInset(false) + halfSpacing;
                case 2:
                    if (layout.getBorder(1).getLineStyle().isNone()) {
                        return 0;
                    }
                    return layout.getRowInset(true) + halfSpacing;
                default:
                    return 0;
            }
        }
        // With thicknesses 4 and 1 the maximum 4 becomes 2 unless leftEdgeFull is set; integer
        // division drops any remainder, so 5 also becomes 2.
        int height = 0;
        LineSegment2[] cells = rows.get_Item(row);
        for (int i = 0; i < cells.length; i++) {
            height = MathHelper.max(height, cells[i].getRowEdge(side).getThickness());
        }
        // Halved unless the left edge is marked full
        if (leftEdgeFull) {
            return height;
        }
        return height / 2;
    }

    /**
     * Convenience method for getRowExtent(last-row).
     */
    public int getTrailingExtent(int side) {
        // With a row span of 3 this queries row index 2, the last row the cell covers.
        return getRowExtent(getBlock().getRowSpan() - 1, side);
    }

    /**
     * Set the index and return it.
     */
    public int computeIndex() {
        // Recomputes the index from the current entries on every call and overwrites the cached
        // value.
        cellIndex = BoxListUtils.getIndex(entries);
        return cellIndex;
    }

    /**
     * Exposes all rows.
     */
    public GenericList<LineSegment2[]> getRows() {
        return rows;
    }

    /**
     * Add a row of segments.
     */
    public void addRow(LineSegment2[] cells) {
        // Creates the list lazily, so rows stays null until the first row is added; rows are
        // indexed in the order they were added.
        if (rows == null) {
            rows = new GenericList<LineSegment2[]>();
        }
        rows.addItem(cells);
    }

    public void setLeftEdgeFull(boolean value) {
        leftEdgeFull = value;
    }

    public void setTopEdgeFull(boolean value) {
        topEdgeFull = value;
    }

    public boolean isTopEdgeFull() {
        return topEdgeFull;
    }

    public boolean isLeftEdgeFull() {
        return leftEdgeFull;
    }

    /**
     * Set the index of the row.
     */
    void setRowIndex(int rowNo) {
        this.rowIndex = rowNo;
    }

    /**
     * Get the index of the row.
     */
    public int getRowIndex() {
        return rowIndex;
    }

    /**
     * Get the index of the column.
     */
    public int getColIndex() {
        return colIndex;
    }

    /**
     * Determine the leading edge offsets.
     */
    public int[] getEdgeOffsets() {
        // Index 0 holds the leading offset and index 1 the trailing offset; both stay 0 when the
        // cell has no block.
        int[] result = new int[2];
        if (getBlock() == null) {
            return result;
        }
        if (getBlock().getTable().isFixedGrid()) {
            result[0] = getBlock().getLayout().getLeadingOffset(false);
            result[1] = getBlock().getLayout().getTrailingOffset(false);
        } else {
            // Across all rows, takes the thickest start-edge border of each row's first segment
            // and the thickest end-edge border of its last segment; rows must be non-null here.
            for (int i = 0; i < rows.size(); i++) {
                LineSegment2[] row = rows.get_Item(i);
                result[0] = MathHelper.max(result[0], row[0].startEdge.getBorder().getThickness());
                result[1] = MathHelper.max(result[1], row[row.length - 1].endEdge.getBorder().getThickness());
            }
        }
        return result;
    }

    @Override
    public String toString() {
        TextBuilder2 sb = new TextBuilder2(super.toString());
        sb.append(" rowIndex=").append(rowIndex);
        sb.append(" colIndex=").append(colIndex);
        return sb.toString();
    }

    public boolean isSpanned() {
        // True when the block spans more than one column or more than one row.
        return getBlock().getColumnSpan() > 1 || getBlock().getRowSpan() > 1;
    }

    public void initLayout() {
        // Until this runs, getLayout returns null.
        this.layout = new TextLineLayout(this.source, this);
    }

    public Alignment getLeftBorderStyle() {
        return leftBorderStyle;
    }

    public void setLeftBorderStyle(Alignment leftBorderStyle) {
        this.leftBorderStyle = leftBorderStyle;
    }

    public Alignment getTopBorderStyle() {
        return topBorderStyle;
    }

    public void setTopBorderStyle(Alignment topBorderStyle) {
        this.topBorderStyle = topBorderStyle;
    }

    public int getLeftPadding() {
        return leftPadding;
    }

    public void setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
    }

    public int getTopPadding() {
        return topPadding;
    }

    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

}
