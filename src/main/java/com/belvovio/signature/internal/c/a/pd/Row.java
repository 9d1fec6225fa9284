/*
 * Holds one table row's cells and row-level defaults, measures how tall the row must be, and turns
 * its cells into drawing operators on a page. applyTableDefaults pushes table, column, row and
 * cell settings down into each cell, and the later measuring and drawing read those cell values.
 * layout first calls measureCells, which fills maxCellHeight and computedHeight. It then decides
 * whether the row fits, trying a clone on a fresh page when it does not. Unless simulating, it
 * narrows columnCount with breakRowAtWidth and renders the cells into the operators list. writeXml
 * and readXml save and load the same attributes and child elements, keyed by TAG_INDEX.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.exceptions.PdfException;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.DictReader;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlWriter;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BooleanFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DeepCloneable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class Row implements DeepCloneable {
    /**
     * Used only by readXml, which logs the value of text nodes found between the row's child
     * elements.
     */
    private static final Logger LOGGER = DebugLog.getLogger(Row.class.getName());
    
    // properties
    private Color backgroundColor;
    private BorderInfo border;
    private Cells cells;
    private BorderInfo defaultCellBorder;
    /**
     * Lower bound for maxCellHeight in measureCells when no fixed height is set; measureCells can
     * also raise it on other rows for cells spanning several rows.
     */
    private double minRowHeight;
    /**
     * Zero means no fixed height; callers test the raw bits, so only +0.0 counts as unset.
     */
    private double fixedRowHeight;
    private boolean inNewPage;
    /**
     * When set and the row overflows, layout returns false only once every cell is finished;
     * otherwise the row is drawn on the current page.
     */
    private boolean rowBroken;
    private MarginInfo defaultCellPadding;
    private TextState textState;
    private VerticalAlignment verticalAlignment = VerticalAlignment.None;
    /**
     * Drawing operators produced by layout; layout clears the lists of earlier rows when a
     * breakable cell spanning several rows has to restart.
     */
    private GenericList<Operator> operators;

    // Auxiliaries
    private int columnCount;
    /**
     * Content height without border, set by measureCells and passed to each cell's layout and
     * rendering.
     */
    private double maxCellHeight;
    /**
     * Sum of the widths of the cells drawn by the last layout call; reset to zero at its start.
     */
    private double accumulatedWidth;
    /**
     * maxCellHeight plus a cell border height; layout moves y down by this amount after placing
     * the row.
     */
    private double computedHeight;
    /**
     * Set by layout, first to say whether the row starts at the top of the content area, then to
     * say whether a clone still overflows on a fresh page.
     */
    private boolean atPageEnd;
    
    /**
     * Positions 0 to 4 are the attribute names and 5 to 9 the child element names; the case
     * numbers in readXml depend on this order.
     */
    private static final ElementTagIndex TAG_INDEX = new ElementTagIndex("BackgroundColor",
            "MinRowHeight",
            "IsInNewPage",
            "IsRowBroken",
            "FixedRowHeight",
            "Cell",
            "Border",
            "DefaultCellBorder",
            "DefaultCellPadding",
            "DefaultCellTextState");

    /**
     * Initializes a new instance of the <see cref="Row"/> class.
     */
    public Row() {
        // Color.Empty means no background: layout draws no fill and writeXml writes no attribute
        // for it.
        setBackgroundColor(Color.Empty);
        setCells(new Cells());
        setOperators(new GenericList<Operator>());
    }

    /**
     * Copies defaults into every cell; each later step overrides the earlier, so the most specific
     * setting that is present wins.
     */
    void applyTableDefaults(Table table) {
        for (int i = 0; i < getCells().getCount(); i++) {
            Cell cell = getCells().get_Item(i);
            // Text states are applied from the most general to the most specific:
            // table, column, row, cell.
            cell.applyTextState(table.getDefaultCellTextState());
            // make sure that by default the table cells take the text state of the column
            if (table.getCellTextStates() != null && table.getCellTextStates()[i] != null && !cell.isOverrideByFragment()) {
                cell.applyTextState(table.getCellTextStates()[i]);
            }
            // row text state
            if (textState != null) {
                cell.applyTextState(getDefaultCellTextState());
            }
            // cell text state
            cell.applyTextState(cell.getDefaultCellTextState());
            // A cell without a border takes the row default first and falls back to the table
            // default; both may hand the same BorderInfo to many cells.
            if (cell.getBorder() == null) {
                if (getDefaultCellBorder() != null) {
                    cell.setBorder(getDefaultCellBorder());
                } else if (table.getDefaultCellBorder() != null) {
                    cell.setBorder(table.getDefaultCellBorder());
                }
            }
            // A row border is copied onto each cell's edges; cloning first keeps those edits off a
            // BorderInfo shared with other cells through the defaults above.
            if (getBorder() != null) {
                if (cell.getBorder() == null) {
                    cell.setBorder(new BorderInfo());
                } else {
                    cell.setBorder(com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.cast(cell.getBorder().deepClone(), BorderInfo.class));
                }
                // Only the first cell takes the row's left edge and only the last takes its right
                // edge, each only when not null; top and bottom are copied onto every cell even
                // when null.
                if (i == 0) {
                    if (getBorder().getLeft() != null) {
                        cell.getBorder().setLeft(getBorder().getLeft());
                    }
                }
                cell.getBorder().setTop(getBorder().getTop());
                cell.getBorder().setBottom(getBorder().getBottom());
                if (i == getCells().getCount() - 1) {
                    if (getBorder().getRight() != null) {
                        cell.getBorder().setRight(getBorder().getRight());
                    }
                }
            }
            // Apply padding from the row to the cell
            if (getDefaultCellPadding() != null && cell.getMargin() == null) {
                cell.setMargin(getDefaultCellPadding());
            }
            // Apply padding from the table to the cell
            if (table.getDefaultCellPadding() != null && cell.getMargin() == null) {
                cell.setMargin(table.getDefaultCellPadding());
            }
        }
    }

    /**
     * Expects i of at least 1; it returns cell i-1. If that cell is column merged, it counts it
     * and the merged cells before it plus the first unmerged one as its span. Example: cell 0
     * plain, cells 1 and 2 merged, i = 3 gives cell 2 a span of 3. If every cell down to 0 is
     * merged, the span becomes i.
     */
    private Cell getLastMergedCell(int i) {
        int j = 0;
        int mergedCellCount = 0;
        Cell mergedCell = getCells().get_Item(i - 1);
        if (mergedCell.isColumnMerged()) {
            for (j = i - 1; j >= 0; j--) {
                mergedCellCount++;
                if (!getCells().get_Item(j).isColumnMerged()) {
                    break;
                }
            }
            mergedCell.setColSpan(mergedCellCount);
            return mergedCell;
        }
         else {
            return mergedCell;
        }
    }

    /**
     * Adjusts flags at a page-width break: the row's first cell and the cell just before index i
     * get aligned edges when the first cell is a visible, spanned, single-column cell that is not
     * merged.
     */
    private void fixSpanFlags(int i) {
        Cell cell = getCells().get_Item(0);
        // get the cell before the break, adjusting its column span if it is merged
        Cell mergedCell = getLastMergedCell(i);
        if (!cell.isHidden() 
                && cell.isSpanned() && 
                !cell.isColumnMerged() 
                && cell.getColSpan() == 1) {
            cell.setAlignedEdge(true);
            mergedCell.setAlignedEdge(true);
        }
        // A spanned cell at the break loses joined borders and, if it still covers several
        // columns, may be split.
        if (mergedCell.isSpanned()) {
            mergedCell.setBordersJoined(false);
            if (mergedCell.getColSpan() > 1) {
                mergedCell.setBreakable(true);
            }
        }
    }

    /**
     * Only table break modes 1 and 2 cut the row; in other modes columnCount keeps the full cell
     * count set by layout.
     */
    private void breakRowAtWidth(Table table, double pw) {
        if (table.getBroken() == 1 
            || table.getBroken() == 2) {
            // Offset from row cells to table columns for non-repeating columns; repeating columns
            // map one to one. With 6 table columns and 4 cells, cell 2 reads column 4 when there
            // are 2 repeating columns.
            int headerRequestedCellCount = table.getColumnCount() - getColumnCount();
            double cw = 0;
            // Runs one step past the last cell; on that step the guards on i skip cell access, so
            // a row that fits simply ends the loop.
            for (int i = 0; i <= getCells().getCount(); i++) {
                double cellw = table.getColumnWidth(i < table.getRepeatingColumnsCount() 
                    ? i 
                    : i + headerRequestedCellCount);
                // Example: page width 500 and columns of 200 each: cells 0 and 1 add up to 400,
                // then cell 2 would reach 600, so columnCount becomes 2 and only two cells are
                // drawn.
                if (cw + cellw > pw 
                    && i > 0) {
                    double spacing = table.getColumnSpacing();
                    // If the first non-repeating column alone is wider than the page minus column
                    // spacing, it is shrunk in the table's width array and in the cell, and the
                    // loop goes on rather than breaking there.
                    if (cellw > pw - spacing 
                        && i == table.getRepeatingColumnsCount()) {
                        // The first non-repeating column is wider than the page;
                        // shrink it to fit.
                        table.getColumnWidths()[i + headerRequestedCellCount] = pw - spacing;
                        getCells().get_Item(i).setWidth(table.getColumnWidths()[i + headerRequestedCellCount]);
                        cw += table.getColumnWidths()[i + headerRequestedCellCount];
                    } else {
                        setColumnCount(i);
                        fixSpanFlags(i);
                        if (i < getCells().getCount()) {
                            // A merged run starting at the break is cut: its merged cells get a
                            // single space as content, and the cell before the first unmerged one
                            // takes the run length as its span. Example: break at 2 with cells 2
                            // and 3 merged and 4 unmerged gives cell 3 a span of 2.
                            if (getCells().get_Item(i).isColumnMerged()) {
                                int j = i;
                                while (j < getCells().getCount()) {
                                    if (getCells().get_Item(j).isColumnMerged()) {
                                        // Merged cells after the break are emptied.
                                        getCells().get_Item(j).getParagraphs().clear();
                                        getCells().get_Item(j).getParagraphs().add(new TextFragment(CharUtil.charToString(' ')));
                                        j++;
                                    } else {
                                        getCells().get_Item(j - 1).setColSpan(j - i);
                                        if (getCells().get_Item(i).getColSpan() == 1) {
                                            if (j - 1 == i) {
                                                getCells().get_Item(i).setAlignedEdge(true);
                                            }
                                        }
                                        break;
                                    }
                                }
                                getCells().get_Item(i).setSpanned(false);
                                // Leaves the loop, which ends the method just like the return
                                // below.
                                break;
                            }
                        }
                        return;
                    }
                } else {
                    // Where a merged run ends before the break point, its span and edge flags are
                    // fixed as at a break.
                    if (i != getCells().getCount()) {
                        if (!getCells().get_Item(i).isColumnMerged()) {
                            if (i > 0 && getCells().get_Item(i - 1).isColumnMerged()) {
                                fixSpanFlags(i);
                            }
                        }
                    }
                    // Row is OK.
                    cw += cellw;
                }
            }
        }
    }

    /**
     * Checks every cell without stopping early; a row with no cells counts as finished.
     */
    private boolean allCellsFinished() {
        boolean r = true;
        for (Cell cell : getCells()) {
            if (!cell.isFinished()) {
                r = false;
            }
        }
        return r;
    }

    /**
     * Hides each HtmlFragment in the cell and descends into nested tables' cells; other paragraph
     * types are left as they are.
     */
    private void resetFragments(Cell cell) {
        Iterator iterator = cell.getParagraphs().iterator();
        while (iterator.hasNext()) {
            BaseParagraph pf = (BaseParagraph) iterator.next();
            if (TypeConverter.isOfType(pf, HtmlFragment.class)) {
                TypeConverter.cast(pf, HtmlFragment.class).setVisible(false);
            } else if (TypeConverter.isOfType(pf, Table.class)) {
                for (Row r : TypeConverter.cast(pf, Table.class).getRows()) {
                    for (Cell cell2 : r.getCells()) {
                        resetFragments(cell2);
                    }
                }
            }
        }
    }

    /**
     * Layouts the specified row within the table.
     *
     * @param table The Table object which contains the row.
     * @param y The position at which the row is to be started (on a page) in
     * PDF units.
     * @param x Reference to a double value.
     * @param simulate Determines whether the Row is actually layouted or only
     * simulated.
     * @param pw page width
     * @param bottomMargin page bottommargin
     * @param page the page the row is placed on
     * @param pageIndexes Reference to an integer that receives the index of the
     * first row spanned by a breakable cell.
     * @return false if the row does not fit on the current page, true otherwise
     */
    boolean layout(Table table, final double[] y, final double[] x, boolean simulate, double pw, double bottomMargin, Page page, int[] pageIndexes) {
        // Returns false when the row must move to the next page. It returns true when it was
        // placed, or when a clone shows that some content finished even on a fresh page; that
        // early return draws nothing and leaves y unchanged.
        boolean overflow = false;
        setAtPageEnd(false);
        page.setMeasuring(true);
        // The measuring flag and remaining height frame the first trial measurement, so the cells
        // measure against the space left below y.
        page.setRemainingHeight(y[0] - bottomMargin);
        overflow = measureCells(table, page, y[0], bottomMargin, table.getRows().indexOf(this));
        page.setMeasuring(false);
        // Full page height along the vertical axis, taken from the width in landscape.
        double th = page.getPageInfo().isLandscape() ? page.getPageInfo().getWidth() : page.getPageInfo().getHeight();
        // Exact comparison: true only when y equals the top of the content area, where moving the
        // row to a new page cannot gain space.
        setAtPageEnd(y[0] == th 
                - page.getPageInfo().getMargin().getTop() 
                - table.getMargin().getTop());
        // An overflowing row that already starts at the page top is drawn here anyway.
        if (overflow 
            && !isAtPageEnd()) {
            if (isRowBroken()) {
                if (allCellsFinished()) {
                    return false;
                }
            } else {
                // space taken by the table's border, spacing and bottom margin
                double spaceh = Table.getBorderWidth(table.getBorder()) 
                        + table.getBorderSpacing() 
                        + table.getMargin().getBottom();
                // Height a fresh page offers once the table's border, spacing and bottom margin
                // are removed; a negative value means nothing can ever fit.
                double availableSpace = page.getPageInfo().getPureHeight() - spaceh;
                if (availableSpace < 0) {
                    throw new PdfException("There are not enough space on page to place paragraph");
                } else {
                    // measure a copy of the row as if it started on a new page
                    Row fullRow = TypeConverter.cast(deepClone(), Row.class);
                    page.setMeasuring(true);
                    page.setRemainingHeight(availableSpace);
                    setAtPageEnd(fullRow.measureCells(table, page, th - page.getPageInfo().getMargin().getTop() - spaceh - table.getMargin().getTop(), page.getPageInfo().getMargin().getBottom() + table.getBottomSpacing(), table.getRows().indexOf(this)));
                    page.setMeasuring(false);
                    // Still overflowing on a fresh page: if a clone cell finished with content,
                    // the method returns at once; otherwise it falls through and draws here.
                    if (isAtPageEnd()) {
                        boolean finished = false;
                        for (Cell cell : fullRow.getCells()) {
                            if (cell.isFinished() 
                                && cell.getParagraphs().getCount() > 0) {
                                finished = true;
                                break;
                            }
                        }
                        if (finished) {
                            return true;
                        }
                    } else {
                        // The row fits on a fresh page, so HTML content in breakable cells is
                        // hidden before the row is moved.
                        for (Cell cell : getCells()) {
                            if (cell.isBreakable()) {
                                resetFragments(cell);
                            }
                        }
                    }
                    // A breakable, merged cell spanning several rows forces its whole span to be
                    // redrawn. Example: this row at index 5 with span 3 sets pageIndexes[0] to 3
                    // and clears the operators of rows 3 and 4.
                    for (Cell cell : getCells()) {
                        if (cell.isBreakable() 
                            && cell.getRowSpan() > 1 
                            && cell.isColumnMerged()) {
                            pageIndexes[0] = table.getRows().indexOf(this) - cell.getRowSpan() + 1;
                            for (int k = pageIndexes[0]; k < table.getRows().indexOf(this); k++) {
                                table.getRows().get_Item(k).getOperators().clear();
                            }
                        }
                    }
                    // Fits on a fresh page, so the caller should place it there.
                    if (!isAtPageEnd()) {
                        return false;
                    }
                }
            }
        }
        if (!simulate) {
            // Reset to the full cell count before breakRowAtWidth may narrow it.
            setColumnCount(getCells().getCount());
            breakRowAtWidth(table, pw);
            GenericList<Operator> cellOperators = new GenericList<Operator>();
            setAccumulatedWidth(0);
            // Only the first columnCount cells are laid out; x moves right by each cell's width so
            // the next cell starts where this one ends.
            for (int i = 0; i < getColumnCount(); i++) {
                Cell cell = getCells().get_Item(i);
                cell.layout(x[0], y[0], this, table, i, maxCellHeight);
                x[0] += cell.getWidth();
                setAccumulatedWidth(getAccumulatedWidth() + cell.getWidth());
                GenericList<Operator> allOperators = new GenericList<Operator>();
                double borderRadius = 0;
                if (table.getBorder() != null) {
                    borderRadius = table.getBorder().getRoundedBorderRadius();
                }
                // Borders are drawn for every cell, but content only for cells that are not
                // spanned, which the spanning cell covers.
                cell.drawBorders(cellOperators, borderRadius);
                if (!cell.isSpanned()) {
                    // A cell may be split across pages when the row is broken or the cell itself
                    // is breakable.
                    allOperators.addRange(cell.renderOperators(table, page, maxCellHeight, isRowBroken() || cell.isBreakable()));
                    cellOperators.addRange(allOperators);
                }
            }
            // The fill covers from the first cell's upper-left corner to the last cell's right
            // edge, using the first cell's height; it goes into the row's list before the cell
            // operators, so the cells paint over it.
            if (Color.op_Inequality(getBackgroundColor(), Color.Empty) && getCells().getCount() > 0) {
                // If BackgroundColor is specified, fill the rectangle spanning the row's cells.
                Cell firstCellInRow = getCells().get_Item(0);
                Cell lastCellInRow = getCells().get_Item(getCells().getCount() - 1);
                Table.drawBackground(new Point(firstCellInRow.getBounds().getLLX(), firstCellInRow.getBounds().getURY()),
                        lastCellInRow.getBounds().getURX() - firstCellInRow.getBounds().getLLX(),
                        firstCellInRow.getBounds().getLLY() - firstCellInRow.getBounds().getURY(),
                        getBackgroundColor(), getOperators(), 0, 0.0);
            }
            getOperators().addRange(cellOperators);
        }
        // y moves down even when simulating, so callers can chain rows during a trial pass.
        y[0] -= getComputedHeight();
        return !overflow;
    }

    /**
     * When a fixed row height is smaller than what a cell holding a single table needs, the nested
     * rows' fixed heights are scaled down. Example: fixed 20, required 40 gives scale 0.5, so a
     * nested fixed height of 30 becomes 15; nested rows with no fixed height stay at zero.
     */
    private void adjustNestedRowHeights(Cell cell) {
        if (cell.getParagraphs().getCount() == 1 && cell.getParagraphs().get_Item(0) instanceof Table) {
            double scale = getFixedRowHeight() / cell.getRequiredHeight();
            for (Row nestedRow : TypeConverter.cast(cell.getParagraphs().get_Item(0), Table.class).getRows()) {
                nestedRow.setFixedRowHeight(nestedRow.getFixedRowHeight() * scale);
            }
        }
    }

    /**
     * Measure this instance.
     *
     * @return The vertical space that this row occupies when rendered.
     */
    final double measure(Table table, Page page, double y, double bottomMargin)
    {
        // The overflow flag is dropped; only the height is returned.
        measureCells(table, page, y, bottomMargin, table.getRows().indexOf(this));
        return getComputedHeight();
    }

    /**
     * Returns true when any cell reports it does not fit or a fixed height runs below the bottom
     * margin. Spanned cells do not add to the row height; borderHeight ends up as the border of
     * the last measured cell.
     */
    private boolean measureCells(Table table, Page page, double y, double bottomMargin, int rowNumber)
    {
        // Get the maximum height required by cells
        boolean heightReached = false;
        double borderHeight = 0;
        maxCellHeight = 0;
        for (int i = 0; i < getCells().getCount(); i++)
        {
            Cell cell = getCells().get_Item(i);
            // Covered cells only copy the largest required height among themselves and the cells
            // to their left.
            if (cell.isSpanned() && (cell.getRowSpan() == 1 || cell.isColumnMerged()))
            {
                // find maximal row height
                for (int j = i; j >= 0; j--)
                {
                    if (getCells().get_Item(j).getRequiredHeight() > cell.getRequiredHeight())
                    {
                        cell.setRequiredHeight(getCells().get_Item(j).getRequiredHeight());
                    }
                }
            }
            else if (!(cell.getRowSpan() > 1 && cell.getRowSpan() == rowNumber + 1 && cell.getColSpan() > 1 && cell.getColSpan() - 1 == i && cell.isColumnMerged()))
            {
                borderHeight = Table.getBorderWidth(cell.getBorder());
                double leftBorderDist = 0;
                double rightBorderDist = 0;
                if (cell.getBorder() != null)
                {
                    leftBorderDist = Table.getBorderWidth(cell.getBorder().getLeft());
                    rightBorderDist = Table.getBorderWidth(cell.getBorder().getRight());
                }
                double width = cell.getWidth();
                // take cell spans into account
                if (cell.getColSpan() > 1)
                {
                    // Adds the widths of the colSpan - 1 cells to the left. Example: cell 3 with
                    // span 3 adds cells 2 and 1; indexes below 0 are skipped.
                    for (int j = (i - 1); j > (i - cell.getColSpan()); j--)
                    {
                        if (j >= 0)
                        {
                            width += getCells().get_Item(j).getWidth();
                        }
                    }
                }
                // Horizontal extent runs inside the left and right borders; vertical extent runs
                // from the bottom margin up to y.
                cell.setBounds(new Rectangle(leftBorderDist, bottomMargin, width - rightBorderDist, y));
                boolean check = cell.fitsOnPage(table, page, bottomMargin, y, Double.doubleToRawLongBits(getFixedRowHeight()) != 0);
                heightReached |= check;
                // A fixed height overrides content: the cell height becomes the fixed height minus
                // the border.
                if (Double.doubleToRawLongBits(getFixedRowHeight()) != 0)
                {
                    this.maxCellHeight = getFixedRowHeight() - borderHeight;
                    if ((y - getFixedRowHeight()) < bottomMargin)
                    {
                        heightReached = true;
                    }
                    // Nested tables are scaled before the required height is clamped, because the
                    // scale uses the unclamped value.
                    if (cell.getRequiredHeight() > getFixedRowHeight())
                    {
                        adjustNestedRowHeights(cell);
                        cell.setRequiredHeight(this.maxCellHeight);
                    }
                }
                else
                {
                    if (cell.getRowSpan() > 1)
                    {
                        if (!cell.isColumnMerged())
                        {
                            // apply logic only initial spanned cell
                            for (int j = rowNumber; j < rowNumber + cell.getRowSpan(); j++)
                            {
                                // set mininumum row height taking Row Span into account
                                if (j >= 0 && j < table.getRows().getCount())
                                {
                                    if ((cell.getRequiredHeight() / cell.getRowSpan()) > table.getRows().get_Item(j).getMinRowHeight())
                                    {
                                        table.getRows().get_Item(j).setMinRowHeight(cell.getRequiredHeight() / cell.getRowSpan());
                                    }
                                }
                            }
                        }
                    }
                    // A single-row cell raises the row height directly; a multi-row cell only
                    // raises the minimum of the row at rowNumber.
                    if (cell.getRequiredHeight() > this.maxCellHeight)
                    {
                        // handle cell span
                        if (cell.getRowSpan() == 1)
                        {
                            this.maxCellHeight = cell.getRequiredHeight();
                        }
                        else
                        {
                            double newHeight = cell.getRequiredHeight() / cell.getRowSpan();
                            table.getRows().get_Item(rowNumber).setMinRowHeight((newHeight > getMinRowHeight()) ? newHeight : getMinRowHeight());
                        }
                    }
                    // If cell's required height is less than row's min height requirement
                    // set max cell height to row's min height
                    this.maxCellHeight = ((getMinRowHeight() > this.maxCellHeight) ? getMinRowHeight() : this.maxCellHeight);
                }
            }
        }
        setComputedHeight(this.maxCellHeight + borderHeight);
        return heightReached;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object deepClone() {
        // Cells, borders and padding are cloned; the text state and the operator objects are
        // shared with the original. Vertical alignment and the measurement fields other than
        // columnCount keep their defaults.
        Row aRow = new Row();
        for (Cell cell : getCells()) {
            aRow.getCells().add(com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.cast(cell.deepClone(), Cell.class));
        }
        if (getDefaultCellBorder() != null) {
            aRow.setDefaultCellBorder(com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.cast(getDefaultCellBorder().deepClone(), BorderInfo.class));
        }
        aRow.setBackgroundColor(getBackgroundColor());
        if (getBorder() != null) {
            aRow.setBorder(com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.cast(getBorder().deepClone(), BorderInfo.class));
        }
        aRow.setColumnCount(getColumnCount());
        aRow.setMinRowHeight(getMinRowHeight());
        aRow.setFixedRowHeight(getFixedRowHeight());
        aRow.setInNewPage(isInNewPage());
        aRow.setRowBroken(isRowBroken());
        // The getter creates a text state when none is set, so cloning gives both rows a non-null
        // state.
        aRow.setDefaultCellTextState(getDefaultCellTextState());
        // A fresh list keeps later additions to either row out of the other's list.
        aRow.setOperators(new GenericList<Operator>());
        aRow.getOperators().addRange(getOperators());
        if (getDefaultCellPadding() != null) {
            aRow.setDefaultCellPadding(com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.cast(getDefaultCellPadding().deepClone(), MarginInfo.class));
        }
        return aRow;
    }

    void writeXml(XmlWriter xtw) {
        xtw.startElement("Row");
        // Attributes come before any child element, since an element's attributes must be written
        // before its content; default values are omitted.
        if (Color.op_Inequality(getBackgroundColor(), Color.Empty)) {
            xtw.writeAttribute("BackgroundColor", getBackgroundColor().toString());
        }
        if (Double.doubleToRawLongBits(getMinRowHeight()) != 0) {
            xtw.writeAttribute("MinRowHeight", DoubleParser.format(getMinRowHeight()));
        }
        if (isInNewPage()) {
            xtw.writeAttribute("IsInNewPage", BooleanFormatter.toText(isInNewPage()));
        }
        if (isRowBroken()) {
            xtw.writeAttribute("IsRowBroken", BooleanFormatter.toText(isRowBroken()));
        }
        if (Double.doubleToRawLongBits(getFixedRowHeight()) != 0) {
            xtw.writeAttribute("FixedRowHeight", DoubleParser.format(getFixedRowHeight()));
        }
        // Padding whose sides are all zero is left out.
        if (getDefaultCellPadding() != null && !getDefaultCellPadding().isZero()) {
            xtw.startElement("DefaultCellPadding");
            getDefaultCellPadding().writeNonZero(xtw);
            xtw.endElement();
        }
        if (getDefaultCellBorder() != null) {
            xtw.startElement("DefaultCellBorder");
            getDefaultCellBorder().writeXml(xtw);
            xtw.endElement();
        }
        if (getBorder() != null) {
            xtw.startElement("Border");
            getBorder().writeXml(xtw);
            xtw.endElement();
        }
        // The getter creates an empty state when none is set, so this element is written for each
        // row.
        if (getDefaultCellTextState() != null) {
            getDefaultCellTextState().writeXml(xtw, "DefaultCellTextState");
        }
        // Cells are written last, after the row-level defaults.
        for (Cell aCell : getCells()) {
            aCell.writeXml(xtw);
        }
        xtw.endElement();
    }


    void readXml(DictReader xtr) {
        // Parse the attributes
        for (int i = 0, loopTo = xtr.getAttributeCount() - 1; i <= loopTo; i++) {
            xtr.moveToAttribute(i);
            switch (TAG_INDEX.indexOf(xtr.getName())) {
                case 0:
                    setBackgroundColor(Color.parse(xtr.getValue()));
                    break;
                case 1:
                    setMinRowHeight(ValueConverter.toDouble(xtr.getValue()));
                    break;
                case 2:
                    setInNewPage(ValueConverter.toBoolean(xtr.getValue()));
                    break;
                case 3:
                    setRowBroken(ValueConverter.toBoolean(xtr.getValue()));
                    break;
                case 4:
                    setFixedRowHeight(ValueConverter.toDouble(xtr.getValue()));
                    break;
            }
        }

        // Parse the elements; after a child element was parsed the reader
        // already stands on the next node.
        boolean elementParsed = false;
        while (true) {
            // After a child element is parsed the reader already stands on the next node, so
            // advancing again would skip it.
            if (!elementParsed && !xtr.hasNextNode()) {
                return;
            }
            elementParsed = false;
            switch (xtr.getNodeType()) {
                // element
                case 1: {
                    // Element names other than those at indexes 5 to 9 are passed over.
                    switch (TAG_INDEX.indexOf(xtr.getName())) {
                        case 5: {
                            Cell aCell = new Cell();
                            aCell.readXml(xtr);
                            getCells().add(aCell);
                            elementParsed = true;
                        }
                        break;
                        case 6: {
                            setBorder(new BorderInfo());
                            getBorder().readXml(xtr);
                            elementParsed = true;
                        }
                        break;
                        case 7: {
                            setDefaultCellBorder(new BorderInfo());
                            getDefaultCellBorder().readXml(xtr);
                            elementParsed = true;
                        }
                        break;
                        case 8: {
                            setDefaultCellPadding(new MarginInfo());
                            getDefaultCellPadding().readXml(xtr);
                            elementParsed = true;
                        }
                        break;
                        case 9: {
                            setDefaultCellTextState(new TextState());
                            getDefaultCellTextState().readXml(xtr);
                            elementParsed = true;
                        }
                        break;
                    }
                }
                break;
                // the node's value is logged
                case 3:
                    LOGGER.log(Level.INFO, xtr.getValue());
                    break;
                // end element
                case 15: {
                    // Only the row's own closing tag ends the loop; other end elements are passed
                    // over.
                    if ("Row".equals(xtr.getName())) {
                        return;
                    }
                }
                break;
            }
        }
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(Color value) {
        backgroundColor = value;
    }

    public BorderInfo getBorder() {
        return border;
    }

    public void setBorder(BorderInfo value) {
        border = value;
    }

    final int getColumnCount() {
        return columnCount;
    }

    final void setColumnCount(int value) {
        columnCount = value;
    }

    public Cells getCells() {
        return cells;
    }

    public void setCells(Cells value) {
        cells = value;
    }

    public BorderInfo getDefaultCellBorder() {
        return defaultCellBorder;
    }

    public void setDefaultCellBorder(BorderInfo value) {
        defaultCellBorder = value;
    }

    public double getMinRowHeight() {
        return minRowHeight;
    }

    public void setMinRowHeight(double value) {
        minRowHeight = value;
    }

    public double getFixedRowHeight() {
        return fixedRowHeight;
    }

    public void setFixedRowHeight(double value) {
        fixedRowHeight = value;
    }

    double getComputedHeight() {
        return computedHeight;
    }

    void setComputedHeight(double value) {
        computedHeight = value;
    }

    public boolean isInNewPage() {
        return inNewPage;
    }

    public void setInNewPage(boolean value) {
        inNewPage = value;
    }

    public boolean isRowBroken() {
        return rowBroken;
    }

    public void setRowBroken(boolean value) {
        rowBroken = value;
    }

    boolean isAtPageEnd() {
        return atPageEnd;
    }

    private void setAtPageEnd(boolean value) {
        atPageEnd = value;
    }

    double getAccumulatedWidth() {
        return accumulatedWidth;
    }

    void setAccumulatedWidth(double value) {
        accumulatedWidth = value;
    }

    public TextState getDefaultCellTextState() {
        // Creates the state on first access, so this getter never returns null and leaves a state
        // on the row.
        if (textState == null) {
            textState = new TextState();
        }
        return textState;
    }

    public void setDefaultCellTextState(TextState value) {
        textState = value;
    }

    public MarginInfo getDefaultCellPadding() {
        return defaultCellPadding;
    }

    public void setDefaultCellPadding(MarginInfo value) {
        defaultCellPadding = value;
    }

    public VerticalAlignment getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setVerticalAlignment(VerticalAlignment value) {
        verticalAlignment = value;
    }

    GenericList<Operator> getOperators() {
        return operators;
    }

    /**
     * Private so only the constructor and deepClone replace the list; callers add to or clear the
     * existing one.
     */
    private void setOperators(GenericList<Operator> value) {
        operators = value;
    }
}
