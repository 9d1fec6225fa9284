/*
 * Imports rows from an ICellsDataTable into a Cells grid, starting at a given row and column.
 * clampColumns first fits the column selection to the table and to the 16383 column limit, then
 * importData walks the table with next() and get(). In insert mode, importData fills a temporary
 * RowCollection, takes formats from the existing row at the start position, inserts the rows and
 * merges the collection in. Otherwise it writes rows in place, working around existing entries
 * found through cells.f(). setCellValue handles formulas, numeric conversion, HTML strings and
 * number formats, and collects hyperlink addresses that importData adds to the sheet after the
 * rows are done.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Class for importing data for {@link Cells}.
 *
 */
class CellsDataImporter {
    /**
     * Validates {@link ImportTableOptions} to fit to {@link ICellsDataTable}.
     *
     * @param table   Collection of data for import.
     * @param column  Zero based column index.
     * @param options {@link ImportTableOptions} options for import.
     * @return True if there is available data to import.
     */
    public static boolean clampColumns(ICellsDataTable table, int column, ImportTableOptions options) {
        // Check the data table and set of options parameters

        String[] columns = table.getColumns();
        // A null column list is a hard error, while an empty one just means nothing to import.
        if (columns == null) {
            throw new CellsException(6, "Columns must be defined for ICellsDataTable");
        }
        if (columns.length == 0) {
            return false;
        }

        // Explicit column indexes win over getTotalColumns, and a negative or too-large total
        // falls back to the table's width; with a 5-column table and total -1 this gives 5.
        int totalColumns = options.getTotalColumns();

        if (options.getColumnIndexes() != null) {
            totalColumns = options.getColumnIndexes().length;
        } else if (totalColumns < 0 || totalColumns > columns.length) {
            totalColumns = columns.length;
        }

        // An explicit but empty index array ends up here, with no data to import.
        if (totalColumns == 0) {
            return false;
        }

        // The selection is cut so it fits the column limit: with 5 columns at column 16380, 5 +
        // 16380 = 16385 exceeds 16383, so totalColumns becomes 16383 - 16380 + 1 = 4.
        int lastColIndex = 16383 - column + 1;
        if (totalColumns + column > 16383) {
            totalColumns = lastColIndex;
        }

        options.setTotalColumns(totalColumns);

        // Without explicit indexes the identity mapping 0..totalColumns-1 is built; explicit
        // indexes are only truncated to the clamped count, e.g. [4, 1, 7, 2, 0] cut to 4 keeps [4,
        // 1, 7, 2].
        if (options.getColumnIndexes() == null) {
            options.setColumnIndexes(new int[totalColumns]);
            for (int i = 0; i < totalColumns; i++) {
                options.getColumnIndexes()[i] = i;
            }
        } else if (totalColumns < options.getColumnIndexes().length) {
            int[] targColumnIndexes = new int[totalColumns];
            for (int i = 0; i < totalColumns; i++) {
                targColumnIndexes[i] = options.getColumnIndexes()[i];
            }
            options.setColumnIndexes(targColumnIndexes);
        }

        return true;
    }

    /**
     * Gets the areas which are located in the row.
     *
     * @param cells The cells.
     * @param row   The row.
     * @return HashMap where key is the area.StartColumn and value is the area.
     */
    static HashMap getMergedAreasByColumn(Cells cells, int row, int endRow, int startColumn, int endColumn) {
        // The result keeps only areas from cells.f that span a single row, lie on row and start at
        // or after startColumn. They are keyed by StartColumn, and a later area with the same
        // start column replaces an earlier one.
        HashMap areas = new HashMap();
        p6n cellAreaColl = cells.f;

        for (int i = 0; i < cellAreaColl.getCount(); i++) {
            CellArea area = cellAreaColl.a(i);
            if (area.StartRow != area.EndRow || area.StartRow != row || area.StartColumn < startColumn) {
                continue;
            }
            areas.put(area.StartColumn, area);
        }

        return areas;
    }

    /**
     * Imports data at the specified location for the destination worksheet.
     *
     * @param dataTable   Collection of data for import.
     * @param cells       The cells.
     * @param row         Zero based row index.
     * @param column      Zero based column index.
     * @param options     Import options.
     * @return Returns the numbers of rows exported.
     */
    static int importData(ICellsDataTable dataTable, Cells cells, int row, int column, ImportTableOptions options) throws Exception {
        // These calls on cells run before the options are checked, so they happen even when the
        // import returns 0.
        cells.getRows().d.a();
        cells.l();
        cells.n().o().b();

        k1w.a(row, column);

        // opts is a fresh object filled through opts.a(options), so the writes that clampColumns
        // makes go to opts.
        ImportTableOptions opts = new ImportTableOptions();
        if (options != null) {
            opts.a(options);
        }
        if (!clampColumns(dataTable, column, opts)) {
            return 0;
        }

        int[] updatedImportColIndexes = opts.getColumnIndexes();
        // Row count rules: a negative option takes the table count; a table with more than one row
        // limits a larger option. Totals 20 vs 10 rows give 10, totals 5 vs 10 rows give 5, and a
        // one-row table keeps the option.
        int rowsCount = opts.getTotalRows();
        int dataCount = dataTable.getCount();

        if (rowsCount < 0) {
            rowsCount = dataCount;
        } else if (dataCount > 1 && dataCount < rowsCount) {
            rowsCount = dataCount;
        }

        boolean insertRows = opts.getInsertRows();
        final int MAX_ROW_COUNT_TO_ALLOC = 64;
        final int INIT_COLUMN_COUNT_TO_ALLOC = 20;
        final int RESERVE_COUNT_TO_ALLOC = 32;

        final int DEFAULT_EXTRA_OPTION = 5;
        final int MAX_COLUMN_HASH_TO_CALCULATE = 10;

        RowCollection targetRows;

        // Reached only when both the option and the table count are negative, so the import is
        // bounded by the 1048575 row limit instead of a known count.
        if (rowsCount < 0) {
            rowsCount = 1048575 - row + 1;
            targetRows = new RowCollection(cells, cells.a(MAX_ROW_COUNT_TO_ALLOC, RESERVE_COUNT_TO_ALLOC, INIT_COLUMN_COUNT_TO_ALLOC, DEFAULT_EXTRA_OPTION));
        } else {
            // The header row counts as one of the rows, and the count is cut at the row limit:
            // starting at row 1048570 with 10 rows gives 1048575 - 1048570 + 1 = 6.
            if (opts.isFieldNameShown()) {
                rowsCount += 1;
            }
            if (rowsCount + row > 1048575) {
                rowsCount = 1048575 - row + 1;
            }
            targetRows = new RowCollection(cells, cells.a(rowsCount, MAX_COLUMN_HASH_TO_CALCULATE, opts.getTotalColumns(), DEFAULT_EXTRA_OPTION));
        }

        // rowInsertInd is the next target row and rowsImportCount includes any header row.
        // formulas collects hyperlink address/URL pairs from setCellValue, and columnsFormatType
        // caches the date-format check per style index.
        int rowInsertInd = row;
        int rowsImportCount = 0;
        HashMap formulas = new HashMap();
        HashMap columnsFormatType = new HashMap();

        // insert new rows for the imported data
        if (insertRows) {
            // the existing row at the insert position serves as the template
            Row templateRow = cells.getRows().a(row, true, false, false);

            Cell[] templateLeftCells = null;
            Cell[] templateRightCells = null;

            // Number of template cells outside the imported columns, added to each target row's
            // capacity so those cells fit.
            int shiftTotal = 0;

            // Holds the style index of every template cell by column, including cells inside the
            // imported range, not just the right-hand ones.
            HashMap rightColumnHash = new HashMap();

            int imputShift = opts.getTotalColumns(); //get the number of the columnsforimport

            // With column 2 and 3 imported columns, maxColumn is 4: template cells at 0 and 1 go
            // left, cells beyond 4 go right, and cells at 2 to 4 only leave their style.
            int maxColumn = column + imputShift - 1;

            if (templateRow != null) {
                //the below is to initialize a pool and get the cells from the template row
                ArrayList leftCells = new ArrayList();
                ArrayList rightCells = new ArrayList();

                // collect the template cells left and right of the imported columns and the style index of every cell
                for (Cell templateCell : (Iterable<Cell>) templateRow) {
                    if (templateCell.getColumn() < column) {
                        com.belvovio.signature.internal.c.a.c.b.a.a.z6.a(leftCells, templateCell);
                    } else if (templateCell.getColumn() > maxColumn) {
                        com.belvovio.signature.internal.c.a.c.b.a.a.z6.a(rightCells, templateCell);
                    }

                    rightColumnHash.put(templateCell.getColumn(), templateCell.r());
                }

                if (leftCells.size() > 0) {
                    templateLeftCells = new Cell[leftCells.size()];

                    for (int i = 0; i < leftCells.size(); i++) {
                        templateLeftCells[i] = ((Cell) (leftCells.get(i)));
                    }
                    shiftTotal += leftCells.size();
                }

                if (rightCells.size() > 0) {
                    templateRightCells = new Cell[rightCells.size()];

                    for (int i = 0; i < rightCells.size(); i++) {
                        templateRightCells[i] = ((Cell) (rightCells.get(i)));
                    }

                    shiftTotal += rightCells.size();
                }
            }

            ArrayList copiedMergedAreas = null;
            HashMap mergedCellAreas = null;

            // When opts.b is set, single-row merged areas on the template row are later repeated
            // on every inserted data row.
            if (opts.b) {
                copiedMergedAreas = new ArrayList();
                mergedCellAreas = getMergedAreasByColumn(cells, row, rowsCount + (opts.isFieldNameShown() ? 1 : 0), column, column + updatedImportColIndexes.length);
            }

            Row sourceRow = templateRow;

            //// INSERT column name ///////////////////////////////

            if (opts.isFieldNameShown()) {
                rowInsertInd = row;

                // The header row is built in the temporary collection at the start row, sized for
                // the imported columns plus the template cells.
                Row fieldNameRow = targetRows.a(rowInsertInd, opts.getTotalColumns() + shiftTotal);

                //copy the format          
                if (sourceRow != null) {
                    // The row format is copied before the left template cells get their styles, so
                    // the cell styles are applied on top of it.
                    fieldNameRow.a(sourceRow);

                    // copy the template cells on the left side
                    if (templateLeftCells != null) {
                        for (int k = 0; k < templateLeftCells.length; k++) {
                            Cell shadowCell = templateLeftCells[k];
                            fieldNameRow.b(shadowCell.getColumn()).b(shadowCell.r());
                        }
                    }
                }

                //get the default fieldname from the table
                String[] exportCaptions = dataTable.getColumns();

                for (int i = 0; i < updatedImportColIndexes.length; i++) {
                    Cell fieldNameCell = fieldNameRow.a(column + i, false, false);

                    // style index of the template cell at this column
                    Object colStyleIndex = rightColumnHash.get(column + i);
                    // A template cell at the same column passes its style to the header cell.
                    if (colStyleIndex != null) {
                        fieldNameCell.b(((Integer) colStyleIndex));
                    }

                    // Custom captions from opts.a are used only when export-caption is on and
                    // opts.a is set; otherwise the table's own column names are used, looked up
                    // through the mapped index.
                    if (opts.getExportCaptionAsFieldName() && opts.a != null) {
                        fieldNameCell.putValue(opts.a[updatedImportColIndexes[i]]);
                    } else {
                        fieldNameCell.putValue(exportCaptions[updatedImportColIndexes[i]]);
                    }
                }

                if (templateRightCells != null) {
                    for (int k = 0; k < templateRightCells.length; k++) {
                        fieldNameRow.b(templateRightCells[k].getColumn()).b(templateRightCells[k].r());
                    }
                }

                // The header counts toward rowsImportCount, so the data loop's rowsCount limit
                // already includes it.
                rowsImportCount++;
                rowInsertInd++;
            }

            //// INSERT data   //////////////////////////////

            while (dataTable.next() && (rowsCount != -1 ? (rowsImportCount < rowsCount) : (rowInsertInd <= 1048575))) {
                rowsImportCount++;
                // Every data row is built in the temporary collection in the same way as the
                // header row: row format first, then the styles of the left template cells.
                Row destRow = targetRows.a(rowInsertInd, opts.getTotalColumns() + shiftTotal);

                //copy the format
                if (sourceRow != null) {
                    destRow.a(sourceRow);

                    // copy the template cells on the left side
                    if (templateLeftCells != null) {
                        for (int k = 0; k < templateLeftCells.length; k++) {
                            Cell shadowCell = templateLeftCells[k];
                            destRow.b(shadowCell.getColumn()).b(shadowCell.r());
                        }
                    }
                }

                // Grows as merged areas are passed, pushing later values right: an area spanning
                // columns 3 to 5 met at column 3 adds 2, so the next value lands at column 6
                // instead of 4.
                int shiftedColumnNumber = 0;

                //copy data into cell of the pertinent column of current row 
                for (int i = 0; i < opts.getTotalColumns(); i++) {
                    Object value = dataTable.get(updatedImportColIndexes[i]);
                    boolean isNull = isBlankValue(value);
                    int columnNum = column + i + shiftedColumnNumber;

                    Object colStyleIndex = rightColumnHash.get(columnNum);
                    Object numberFormat = opts.a(i);

                    //if the value is blank and colStyleIndex, numberFormat are both null, then no need to create a cell there, keep it empty
                    if (!isNull || colStyleIndex != null || numberFormat != null) {
                        Cell destCell = destRow.b(columnNum);
                        //set the cell style index from the existing cell format
                        if (colStyleIndex != null) {
                            destCell.b(((Integer) colStyleIndex));
                        }

                        setCellValue(destCell, value, isNull, numberFormat, opts, i, columnsFormatType, formulas);
                    }

                    if (opts.b) {
                        // mergedCellAreas is non-null here because it was built under the same
                        // opts.b condition.
                        Object oCellArea = mergedCellAreas.get(columnNum);

                        if (oCellArea != null) {
                            CellArea columnCellArea = (CellArea) oCellArea;
                            shiftedColumnNumber += (columnCellArea.EndColumn - columnCellArea.StartColumn);

                            // The area is copied onto this row only when the position is not
                            // already covered, and the copy is kept until the rows have been
                            // inserted.
                            if (!cells.f.c(rowInsertInd, columnCellArea.StartColumn)) {
                                CellArea copyArea = new CellArea();
                                copyArea.StartRow = rowInsertInd;
                                copyArea.EndRow = rowInsertInd;
                                copyArea.StartColumn = columnCellArea.StartColumn;
                                copyArea.EndColumn = columnCellArea.EndColumn;
                                copiedMergedAreas.add(copyArea);

                                // The columns covered by the copied area get the template styles
                                // so the merged block keeps its look.
                                for (int copyMergedColIndex = columnNum + 1;
                                     copyMergedColIndex <= columnCellArea.EndColumn;
                                     copyMergedColIndex++) {
                                    Object oldStyle = rightColumnHash.get(copyMergedColIndex);
                                    if (oldStyle != null) {
                                        Cell copyMergedCell = destRow.b(copyMergedColIndex);

                                        if (oldStyle != null) {
                                            copyMergedCell.b(((Integer) oldStyle));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                rowInsertInd++;
            }

            //////////////////////////////////////////////////////////
            // INSERT rows
            //////////////////////////////////////////////////////////

            if (targetRows.getCount() > 0) {
                // These insert options are used for every row insertion made below.
                InsertOptions insertOps = new InsertOptions();
                insertOps.setCopyFormatType(2);
                insertOps.a = false;

                if (row < 1048575) {
                    Row targetFirstInsertRow = targetRows.getRowByIndex(0);

                    // copy the template's left cells into the first inserted row
                    if (!opts.getShiftFirstRowDown()) {
                        // Without a shift, the first temporary row maps onto the existing start
                        // row, so the template's left cells are copied into it in full.
                        if (templateLeftCells != null) {
                            for (int k = 0; k < templateLeftCells.length; k++) {
                                Cell shadowCell;
                                shadowCell = templateLeftCells[k];
                                targetFirstInsertRow.a(shadowCell.getColumn(), false, false).c(shadowCell, null);
                            }
                        }
                    }

                    // With a shift, all collected rows are inserted below the start row; without
                    // it one fewer, because the first imported row reuses the start row.
                    if (opts.getShiftFirstRowDown()) {
                        cells.a(row + 1, targetRows.getCount(), insertOps);
                    } else {
                        cells.a(row + 1, targetRows.getCount() - 1, insertOps);
                    }

                    // The copied merged areas are registered only after the insertion, so they sit
                    // on their final row positions.
                    if (opts.b) {
                        for (int k = 0; k < copiedMergedAreas.size(); k++) {
                            cells.f.a(((CellArea) copiedMergedAreas.get(k)));
                        }
                    }

                    // move the original row below the inserted rows
                    if (opts.getShiftFirstRowDown()) {
                        // The original row is copied below the inserted block, e.g. start row 10
                        // with 4 collected rows copies it to row 14, and is skipped past the row
                        // limit.
                        int shiftDown = targetRows.getCount();
                        if (row + shiftDown <= 1048575) {
                            cells.copyRow(cells, row, row + shiftDown);
                        }

                        // clear the imported range of the original row
                        cells.clearContents(row, column, row, column + opts.getTotalColumns() - 1);
                    }
                }

                //////////////////////////////////////////////////////////
                // If carrying over formulas and style pass them over now
                //////////////////////////////////////////////////////////
                for (int i = 0; i < targetRows.getCount(); i++) {
                    // Right-hand template cells are carried onto every collected row: on the
                    // template's own row a formula is rebuilt from its parts, on other rows the
                    // cell is copied, and a cell without a formula passes only its style.
                    Row nextRow = targetRows.getRowByIndex(i);

                    if (templateRightCells != null) {
                        for (int k = 0; k < templateRightCells.length; k++) {
                            Cell shadowCell = templateRightCells[k];
                            Cell nextRowCell = nextRow.a(shadowCell.getColumn(), false, false);

                            if (shadowCell.isFormula()) {
                                if (shadowCell.getRow() == nextRowCell.getRow()) {
                                    b7_ s = shadowCell.h();
                                    nextRowCell.a(s.b, null, s.h());
                                    nextRowCell.b(shadowCell.r());
                                } else {
                                    nextRowCell.copy(shadowCell);
                                }
                            } else {
                                nextRowCell.b(shadowCell.r());
                            }
                        }
                    }
                }

                //remove the temporary cells from templaterow
                if (templateLeftCells != null) {
                    // This must stay after the loop above, because that loop still reads these
                    // template cells.
                    for (int i = 0; i < templateLeftCells.length; i++) {
                        Cell shadowCell;
                        shadowCell = templateLeftCells[i];
                        shadowCell.d();
                    }
                }

                if (templateRightCells != null) {
                    for (int i = 0; i < templateRightCells.length; i++) {
                        Cell shadowCell;
                        shadowCell = templateRightCells[i];
                        shadowCell.d();
                    }
                }

                // lastColumnNumber ends as the largest entry of updatedImportColIndexes, e.g. [3,
                // 7, 5] gives 7.
                if (cells.e.a().a.a.getEnableCalculationChain() && cells.b.c != null) {
                    int lastColumnNumber = updatedImportColIndexes[0];

                    for (int i = updatedImportColIndexes.length - 1; i > 0; i--) {
                        if (lastColumnNumber < updatedImportColIndexes[i]) {
                            lastColumnNumber = updatedImportColIndexes[i];
                        }
                    }

                    cells.b.c.b(row, rowInsertInd - row, column, lastColumnNumber);
                }

                // The temporary collection is merged into the sheet's rows last, after all cells
                // and styles are set.
                cells.getRows().a(-1, -1, 0, targetRows);
            }
        }
        ////////////////////////////////////////////////////////////////////
        //no insertrow
        else {
            // Sum of lowerMergedArea.a() over the existing areas met while writing, passed to the
            // final merge call.
            int rowShift = 0;

            if (opts.isFieldNameShown()) {
                //get the default fieldname from the table
                String[] exportCaptions = dataTable.getColumns();

                // Without insertion the header is written straight into the sheet row at the start
                // position.
                Row fieldNameRow = cells.getRows().a(row, false, false, false);

                for (int i = 0; i < updatedImportColIndexes.length; i++) {
                    Cell fieldNameCell = fieldNameRow.a(column + i, false, true);

                    if (opts.getExportCaptionAsFieldName() == true && opts.a != null) {
                        fieldNameCell.putValue(opts.a[updatedImportColIndexes[i]]);
                    } else {
                        fieldNameCell.putValue(exportCaptions[updatedImportColIndexes[i]]);
                    }
                }
                rowInsertInd++;
                rowsImportCount++;
            }

            int currentRowNum = rowInsertInd;
            // A negative lookup result is turned into -result - 1, e.g. -3 becomes 2, and is
            // dropped (-1) when past cells.f().a(-1, true).
            int lowerAreaIndex = cells.f().b(currentRowNum);

            if (lowerAreaIndex < 0) {
                lowerAreaIndex = (-lowerAreaIndex) - 1;
                if (lowerAreaIndex > cells.f().a(-1, true)) {
                    lowerAreaIndex = -1;
                }
            }

            // The temp index moves forward through the areas during the loop, while lowerAreaIndex
            // keeps the starting index for the final merge call.
            int lowerAreaIndexTemp = lowerAreaIndex;

            h0 lowerMergedArea = null;
            if (lowerAreaIndex > -1) {
                lowerMergedArea = cells.f().f(lowerAreaIndex);
            }

            while (dataTable.next() && (
                    (rowsCount != -1) ? (rowsImportCount < rowsCount) : (currentRowNum <= 1048575)
            )) {
                rowsImportCount++;
                boolean createRow = true;
                Row targetRow;
                // when the current row is the start row of the next area, build the row from that area
                if ((lowerAreaIndexTemp > -1) && lowerMergedArea.h() == currentRowNum) {
                    // Reaching the start row of the next area builds the target row from that area
                    // instead of creating a new row, then moves on to the following area.
                    rowShift += lowerMergedArea.a();

                    targetRow = new Row(cells, targetRows, targetRows.c.f(targetRows.c.a(-1, lowerMergedArea, 2)), false);
                    createRow = false;

                    lowerAreaIndexTemp = cells.f().a(lowerAreaIndexTemp, false);
                    if (lowerAreaIndexTemp > -1) {
                        lowerMergedArea = cells.f().f(lowerAreaIndexTemp);
                    }
                } else {
                    targetRow = targetRows.a(currentRowNum, opts.getTotalColumns());
                }

                // For a new row, a cell is made only when the value is not blank or the column has
                // a number format, so empty values leave no cells.
                if (createRow) {
                    //from here, it will have row filled in, the new row will be created one by one.
                    //copy data into cell of the pertinent column of current row 
                    for (int i = 0; i < opts.getTotalColumns(); i++) {
                        Object valObj = dataTable.get(updatedImportColIndexes[i]);
                        boolean isNull = isBlankValue(valObj);

                        Object numberFormat = opts.a(i);

                        //if the value is blank and there is no number format, then no need to create a cell there, keep it empty
                        if (!isNull || numberFormat != null) {
                            Cell destCell = targetRow.b(column + i);

                            setCellValue(destCell, valObj, isNull, numberFormat, opts, i, columnsFormatType, formulas);
                        }
                    }
                } else {
                    // For a row built from an existing area, every column gets a call to
                    // setCellValue; the second argument to targetRow.a is true only for a blank
                    // value without a number format.
                    for (int i = 0; i < opts.getTotalColumns(); i++) {
                        Object valObj = dataTable.get(updatedImportColIndexes[i]);

                        boolean isNull = isBlankValue(valObj);

                        Object numberFormat = opts.a(i);

                        Cell destCell = targetRow.a(column + i, isNull && numberFormat == null, false);

                        setCellValue(destCell, valObj, isNull, numberFormat, opts, i, columnsFormatType, formulas);
                    }
                }

                currentRowNum++;
            }

            // The range registered spans from the first data row to the row after the last one, up
            // to the largest imported column index.
            if (cells.e.a().a.a.getEnableCalculationChain() && cells.b.c != null) {
                int lastColumnNumber = updatedImportColIndexes[0];

                for (int i = updatedImportColIndexes.length - 1; i > 0; i--) {
                    if (lastColumnNumber < updatedImportColIndexes[i]) {
                        lastColumnNumber = updatedImportColIndexes[i];
                    }
                }

                cells.b.c.a(CellArea.createCellArea(rowInsertInd, column, currentRowNum, lastColumnNumber));
            }

            // The written rows are merged in from the first area index to the one found from the
            // final temp index, with the accumulated rowShift.
            if (targetRows.getCount() > 0) {
                int endCellAreaIndex = cells.f().a(lowerAreaIndexTemp, true);

                cells.getRows().a(lowerAreaIndex, endCellAreaIndex, rowShift, targetRows);
            }
        }

        // Import Hyperlink
        if (formulas != null) {
            // Each address/URL pair that setCellValue gathered from HTML strings is added as a 1x1
            // hyperlink after all rows are written.
            for (Object objAddress : formulas.keySet()) {
                String address_ = (String) objAddress;
                String url_ = (String) formulas.get(objAddress);

                cells.e.getHyperlinks().add(address_, 1, 1, url_);
            }
        }
        // The count includes the header row when one was written.
        return rowsImportCount;
    }

    /**
     * A value is blank when it is null or when c4i.a maps its class to 0 or 2.
     */
    static boolean isBlankValue(Object value) {
        if (value == null) {
            return true;
        }

        switch (c4i.a(value.getClass())) {
            case 0:
            case 2:
                return true;
        }

        return false;
    }

    /**
     * Writes one value into destCell, then sets its number format. Precedence: the column's
     * formula flag, then numeric conversion, then HTML parsing. Blank values store numberFormat
     * itself.
     */
    static void setCellValue(Cell destCell, Object value, boolean isNull, Object numberFormat, ImportTableOptions opts, int columnIndex,
                             HashMap columnsFormatType, HashMap formulas) {
        if (destCell == null)
            return;

        if (isNull) {
            destCell.putValue(numberFormat);
        } else {
            boolean isString = value instanceof String;
            // A string becomes a formula only when the formula flags array reaches this column and
            // its flag is true.
            if (isString && opts.isFormulas() != null && columnIndex < opts.isFormulas().length
                    && opts.isFormulas()[columnIndex]) {
                destCell.setFormula((String) value);
            } else if (opts.getConvertNumericData()) {
                if (isString) {
                    // With conversion on, a string is parsed by putValue(value, true), and HTML
                    // parsing runs only when the resulting type is 5 and HTML strings are enabled.
                    destCell.putValue((String) value, true);
                    if ((destCell.getType() == 5) && opts.isHtmlString()) {
                        n32.a(destCell, (String) value, formulas);
                    }
                } else {
                    destCell.putValue(value);
                }
            } else {
                if (isString && opts.isHtmlString()) {
                    n32.a(destCell, (String) value, formulas);
                } else {
                    destCell.putValue(value);
                }
            }
        }

        // A per-column format is used when the array covers the column and b2.b is false for the
        // entry. Otherwise, for values that x0g.a accepts, the date format option or a date check
        // on the cell's style is used.
        if (opts.getNumberFormats() != null && columnIndex < opts.getNumberFormats().length
                && !com.belvovio.signature.internal.c.a.c.b.a.b2.b(opts.getNumberFormats()[columnIndex])) {
            Style s = destCell.o();
            s.b(opts.getNumberFormats()[columnIndex]);
            destCell.a(s);
        } else if (com.belvovio.signature.internal.c.a.c.a.a.x0g.a(value)) {
            if (!com.belvovio.signature.internal.c.a.c.b.a.b2.b(opts.getDateFormat())) {
                Style s = destCell.o();
                s.b(opts.getDateFormat());
                destCell.a(s);
            } else {
                boolean isDateFormatted;
                int sourceStyleIndex = destCell.q();

                // The result is cached per style index for the whole import, so each style is
                // looked up once; a style counts as formatted when its number is non-zero or b2.b
                // is false for r().
                if (columnsFormatType.get(sourceStyleIndex) != null) {
                    isDateFormatted = (Boolean) columnsFormatType.get(sourceStyleIndex);
                } else {
                    Style style = null;

                    style = destCell.d.n().B().a(sourceStyleIndex);

                    isDateFormatted = (style.getNumber() != 0 || !com.belvovio.signature.internal.c.a.c.b.a.b2.b(style.r()));
                    columnsFormatType.put(sourceStyleIndex, isDateFormatted);
                }

                // Unformatted cells get built-in number format 14.
                if (!isDateFormatted) {
                    Style s = destCell.o();
                    s.setNumber(14);
                    destCell.a(s);
                }
            }
        }
    }
}
