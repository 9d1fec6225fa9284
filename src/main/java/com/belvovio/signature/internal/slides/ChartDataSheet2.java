/*
 * Keeps the cells of one chart data worksheet in a three-level index: column letters, then a
 * numeric row key computed from the row digits, then the row digit string. It also tracks the
 * smallest and largest row and column of any added cell. Cells are indexed by addCell, which
 * loadCells calls for each c element under each row element of the sheet XML and getOrCreateCell
 * calls for references not yet present. Lookups split an A1-style reference at its first digit,
 * walk the same three levels and return null at the first missing one. The bounds start inverted,
 * only grow as cells are added, and clear restores them.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.Base64Util;
import com.belvovio.signature.internal.slides.ms.System.CharHelper;
import com.belvovio.signature.internal.slides.ms.System.Int32Helper;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

/**
 * Iterating yields the column-level entries of the index, one per column key, not individual
 * cells.
 */
final class ChartDataSheet2 implements IGenericEnumerable<KeyValuePair<String, SortedList<Long, SortedList<String, ChartDataCell>>>> {
    /**
     * Bounds over the getRow and getColumn values of added cells; while the sheet is empty they
     * hold MAX_VALUE and MIN_VALUE, so min is greater than max.
     */
    private int minRow;
    private int maxRow;
    private int minColumn;
    private int maxColumn;
    /**
     * Index of column letters to row key to row digit string to cell. addCell creates each level
     * on demand; nothing in this class removes single entries, and only clear empties it.
     */
    SortedList<String, SortedList<Long, SortedList<String, ChartDataCell>>> cells;

    final int getMinRow() {
        return minRow;
    }

    private void setMinRow(int value) {
        minRow = value;
    }

    final int getMaxRow() {
        return maxRow;
    }

    private void setMaxRow(int value) {
        maxRow = value;
    }

    final int getMinColumn() {
        return minColumn;
    }

    private void setMinColumn(int value) {
        minColumn = value;
    }

    final int getMaxColumn() {
        return maxColumn;
    }

    private void setMaxColumn(int value) {
        maxColumn = value;
    }

    /**
     * Owning worksheet, set by the constructor.
     */
    ChartDataWorksheet worksheet;

    /**
     * Converts the zero-based row and column to a reference with toCellName and looks it up
     * without creating anything, so a cell that is not present gives null; for example (0, 0)
     * looks up "A1".
     */
    final ChartDataCell getCell(int row, int column) {
        if (row < 0) {
            throw new ArgumentOutOfRangeException("row");
        }
        if (column < 0) {
            throw new ArgumentOutOfRangeException("column");
        }
        return findCell(toCellName(row, column));
    }

    /**
     * Corner order does not matter: the corners are sorted per axis and then clipped to the
     * recorded bounds, so only the occupied rectangle is scanned.
     */
    final IGenericList<ChartDataCell> getCells(int firstRow, int firstColumn, int lastRow, int lastColumn) {
        if (firstRow < 0) {
            throw new ArgumentOutOfRangeException("firstRow");
        }
        if (firstColumn < 0) {
            throw new ArgumentOutOfRangeException("firstColumn");
        }
        if (lastRow < 0) {
            throw new ArgumentOutOfRangeException("lastRow");
        }
        if (lastColumn < 0) {
            throw new ArgumentOutOfRangeException("lastColumn");
        }

        int fromRow = MathUtil.min(firstRow, lastRow);
        int fromCol = MathUtil.min(firstColumn, lastColumn);
        int toRow = MathUtil.max(firstRow, lastRow);
        int toCol = MathUtil.max(firstColumn, lastColumn);

        // Clipping example: with bounds of rows 2 to 5, a request for rows 0 to 9 scans rows 2 to
        // 5. On an empty sheet fromRow becomes MAX_VALUE and toRow MIN_VALUE, so the loops do not
        // run and an empty list is returned.
        if (getMinRow() > fromRow) {
            fromRow = getMinRow();
        }
        if (getMinColumn() > fromCol) {
            fromCol = getMinColumn();
        }
        if (getMaxRow() < toRow) {
            toRow = getMaxRow();
        }
        if (getMaxColumn() < toCol) {
            toCol = getMaxColumn();
        }

        List<ChartDataCell> cellsList = new List<ChartDataCell>();

        for (int row = fromRow; row <= toRow; row++) {
            for (int column = fromCol; column <= toCol; column++) {
                ChartDataCell cell = getCell(row, column);
                // Only cells that getCell finds and whose state is not empty are collected; the
                // object added to the list is taken from getOrCreateCell for the same position.
                if (cell != null && !cell.getCellState().isEmpty()) {
                    cellsList.addItem(getOrCreateCell(row, column));
                }
            }
        }
        return cellsList;
    }



    SortedList<Long, Boolean> rowsSeen = new SortedList<Long, Boolean>();
    SortedList<Long, Boolean> columnsSeen = new SortedList<Long, Boolean>();

    /**
     * Rejects null, empty and digit-free names, then splits at the first digit, so "AB12" gives
     * column "AB" and row digits "12". The column part is used as given, with no normalizeName
     * step, so it must match the stored key exactly.
     */
    final ChartDataCell findCell(String cellName) {
        if (cellName == null) {
            throw new ArgumentNullException("cellName");
        }
        if (StringHelper.isEqual(cellName, StringHelper.EMPTY)) {
            throw new ArgumentException("The argument is empty string.", "cellName");
        }
        int digitIndex = findDigitIndex(cellName);

        if (digitIndex == -1) {
            throw new ArgumentException("The argument has not correct format.", "cellName");
        }

        String cellColumn = StringHelper.substring(cellName, 0, digitIndex);
        String cellRow = StringHelper.substringFrom(cellName, digitIndex);

        // The row key is derived from the parsed row digits in the same way as in getOrCreateCell
        // and addCell; the three derivations must stay identical or lookups will miss cells that
        // were added.
        long rowNumber = TypeHelper.toKey(MathUtil.floor(Base64Util.parseNumber(cellRow) / 1000.0), 14);
        SortedList[] tempRows = {null};
        int tempCol;
        // tryGetValue writes its result into element 0 of the one-element array and returns
        // whether the key was found.
        tempCol = cells.tryGetValue(cellColumn, tempRows) ? 1 : 0;
        SortedList<Long, SortedList<String, ChartDataCell>> rows = tempRows[0];
        if (tempCol == 0) {
            return null;
        }

        // Try to get row of cells
        SortedList[] tempRow = {null};
        int tempRo;
        tempRo = rows.tryGetValue(rowNumber, tempRow) ? 1 : 0;
        SortedList<String, ChartDataCell> row = tempRow[0];
        if (tempRo == 0) {
            return null;
        }

        // Try to get cell with specified cell reference
        ChartDataCell[] tempCell = {null};
        // The returned flag is not checked; the result is whatever tryGetValue leaves in
        // tempCell[0], which starts as null.
        row.tryGetValue(cellRow, tempCell);
        ChartDataCell cell = tempCell[0];

        return cell;
    }

    /**
     * Starts with an empty index and inverted bounds, so the first added cell sets all four
     * bounds.
     */
    ChartDataSheet2(ChartDataWorksheet worksheet) {
        cells = new SortedList<String, SortedList<Long, SortedList<String, ChartDataCell>>>();
        this.worksheet = worksheet;
        resetBounds();
    }

    /**
     * Empties the index and inverts the bounds again, so getCells on a cleared sheet returns an
     * empty list.
     */
    final void clear() {
        cells.clear();
        resetBounds();
    }

    /**
     * Walks each row element of the sheet data and each c element within it, both in the
     * SpreadsheetML main namespace, and wraps every cell element as a ChartDataCell. addCell then
     * indexes the cell and widens the bounds.
     */
    final void loadCells(PositionedXmlElement sheetData, List<ColumnInfo2> columns) {
        // Process rows
        for (PositionedXmlElement row : sheetData.getChildrenByName("row", "http://schemas.openxmlformats.org/spreadsheetml/2006/main")) {
            // Process cells
            for (PositionedXmlElement cell : ((XmlShapeFactoryHolder) row).getChildrenByName("c", "http://schemas.openxmlformats.org/spreadsheetml/2006/main")) {
                // The cast assumes each c child is a SpreadsheetCellElement; any other type throws
                // ClassCastException and ends the load.
                SpreadsheetCellElement cellElement = (SpreadsheetCellElement) cell;
                addCell(new ChartDataCell(this, cellElement));
            }
        }
    }

    /**
     * Converts the zero-based position to a reference with toCellName, and the string overload
     * then finds or creates the cell.
     */
    public final ChartDataCell getOrCreateCell(int row, int column) {
        return getOrCreateCell(toCellName(row, column));
    }

    /**
     * Builds an A1-style reference from zero-based indexes, printing the row as row + 1.
     * prefixIndex = column / 26 decides whether one, two or three letters are used.
     */
    static String toCellName(int row, int column) {
        String cellName;
        int prefixIndex = column / "ABCDEFGHIJKLMNOPQRSTUVWXYZ".length();
        // Three letters once prefixIndex exceeds 26, which is from column 702 on. Column 702 gives
        // (27 - 1) / 26 - 1 = 0, 26 % 26 = 0 and 702 % 26 = 0, so "AAA".
        if (prefixIndex > 26) {
            cellName = StringHelper.concat(new Object[]{CharHelper.charToString("ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(((column / "ABCDEFGHIJKLMNOPQRSTUVWXYZ".length() - 1) / "ABCDEFGHIJKLMNOPQRSTUVWXYZ".length() - 1) % "ABCDEFGHIJKLMNOPQRSTUVWXYZ".length())), Character.valueOf("ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt((column / "ABCDEFGHIJKLMNOPQRSTUVWXYZ".length() - 1) % "ABCDEFGHIJKLMNOPQRSTUVWXYZ".length())), Character.valueOf("ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(column % "ABCDEFGHIJKLMNOPQRSTUVWXYZ".length()))});
        } else if (prefixIndex > 0) {
            // Two letters for columns 26 to 701. Column 27 gives prefixIndex 1, so 'A' and then 27
            // - 26 = 1, which is 'B', giving "AB". Column 701 gives "ZZ".
            cellName = StringHelper.concat(new Object[]{CharHelper.charToString("ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(prefixIndex - 1)), Character.valueOf("ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(column - prefixIndex * "ABCDEFGHIJKLMNOPQRSTUVWXYZ".length()))});
        } else {
            // Single letter for columns 0 to 25, so (0, 0) becomes "A1".
            cellName = CharHelper.charToString("ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(column));
        }
        String result = StringHelper.concat(new String[]{cellName, Int32Helper.format(row + 1)});
        return result;
    }

    /**
     * Unlike findCell, it does not validate the name. It splits at the first digit, normalizes the
     * column part with StringHelper.normalizeName and walks the index, returning the stored cell
     * unchanged on a hit. On any miss a new cell is built from the normalized full name, indexed
     * by addCell, and its created flag is set.
     */
    public final ChartDataCell getOrCreateCell(String cellName) {
        int digitIndex = StringHelper.indexOfAny(cellName, new char[]{'1', '2', '3', '4', '5', '6', '7', '8', '9', '0'});

        String cellColumn = StringHelper.normalizeName(StringHelper.substring(cellName, 0, digitIndex));
        String cellRow = StringHelper.substringFrom(cellName, digitIndex);

        long rowNumber = TypeHelper.toKey(MathUtil.floor(Base64Util.parseNumber(cellRow) / 1000.0), 14);
        SortedList[] tempRows = {null};
        boolean tempCol = cells.tryGetValue(cellColumn, tempRows);
        SortedList<Long, SortedList<String, ChartDataCell>> rows = tempRows[0];
        if (tempCol) {

            // Try to get row of cells
            SortedList[] tempRow = {null};
            boolean tempRo = rows.tryGetValue(rowNumber, tempRow);
            SortedList<String, ChartDataCell> row = tempRow[0];
            if (tempRo) {

                // Try to get cell with specified cell reference
                ChartDataCell[] tempCell = {null};
                boolean tempC = row.tryGetValue(cellRow, tempCell);
                ChartDataCell cell = tempCell[0];
                if (tempC) {
                    return cell;
                }
            }
        }

        // If we reached here then we need to create new cell object to get returned
        ChartDataCell cell = new ChartDataCell(this, StringHelper.normalizeName(cellName));
        addCell(cell);
        cell.created = true;

        return cell;
    }

    /**
     * Splits the cell's reference at its first digit and adds the cell under its column, row key
     * and row digits, creating whichever outer levels are missing. For example, a first cell "B3"
     * creates the "B" column map, its row map and the "3" entry.
     */
    final void addCell(ChartDataCell cell) {
        int digitIndex = findDigitIndex(cell.getReference());

        String cellColumn = StringHelper.substring(cell.getReference(), 0, digitIndex);
        String cellRow = StringHelper.substringFrom(cell.getReference(), digitIndex);

        long rowNumber = TypeHelper.toKey(MathUtil.floor(Base64Util.parseNumber(cellRow) / 1000.0), 14);
        SortedList[] tempRows = {null};
        boolean tempCol = cells.tryGetValue(cellColumn, tempRows);
        SortedList<Long, SortedList<String, ChartDataCell>> rows = tempRows[0];
        if (!tempCol) {
            rows = new SortedList<Long, SortedList<String, ChartDataCell>>();
            SortedList<String, ChartDataCell> cellRows = new SortedList<String, ChartDataCell>();
            cellRows.addItem(cellRow, cell);
            rows.addItem(rowNumber, cellRows);
            cells.addItem(cellColumn, rows);
        } else {
            // Check for row
            SortedList[] tempRow = {null};
            boolean tempRo = rows.tryGetValue(rowNumber, tempRow);
            SortedList<String, ChartDataCell> row = tempRow[0];
            if (!tempRo) {
                row = new SortedList<String, ChartDataCell>();
                row.addItem(cellRow, cell);
                rows.addItem(rowNumber, row);
            } else {
                // Put cell into cells dictionary
                row.addItem(cellRow, cell);
            }
        }
        // Extend bounds to include the cell
        if (cell.getRow() < getMinRow()) {
            setMinRow(cell.getRow());
        }
        if (cell.getRow() > getMaxRow()) {
            setMaxRow(cell.getRow());
        }
        if (cell.getColumn() < getMinColumn()) {
            setMinColumn(cell.getColumn());
        }
        if (cell.getColumn() > getMaxColumn()) {
            setMaxColumn(cell.getColumn());
        }
    }

    /**
     * Hands out the index's own iterator, so callers walk the live column entries.
     */
    @Override
    public final IGenericEnumerator<KeyValuePair<String, SortedList<Long, SortedList<String, ChartDataCell>>>> iterator() {
        return cells.iterator();
    }

    /**
     * Counts column entries, not cells: "A1" and "A2" together give 1.
     */
    public final int size() {
        return cells.size();
    }

    /**
     * Inverted extremes make any real row or column both the new minimum and the new maximum on
     * the first add.
     */
    private void resetBounds() {
        setMinRow(Integer.MAX_VALUE);
        setMinColumn(Integer.MAX_VALUE);
        setMaxRow(Integer.MIN_VALUE);
        setMaxColumn(Integer.MIN_VALUE);
    }

    /**
     * Returns the position of the first ASCII digit, for example 2 for "AB12", or -1 when there is
     * none.
     */
    private int findDigitIndex(String cellReference) {
        for (int i = 0; i < cellReference.length(); i++) {
            if (cellReference.charAt(i) >= '0' && cellReference.charAt(i) <= '9') {
                return i;
            }
        }
        return -1;
    }
}
