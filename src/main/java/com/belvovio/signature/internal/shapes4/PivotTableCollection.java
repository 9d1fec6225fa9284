/*
 * Keeps the pivot tables of one worksheet in InnerList and keeps them in step with the workbook's
 * shared list of pivot caches. The add overloads either register a cache or reuse one, then go
 * through createTable. Every removal path ends in remove(PivotTable, boolean), which drops a cache
 * once no other table uses it. applyInsert and deleteRange let each table shift itself and discard
 * those that report they must go. getPivotData answers a lookup by a data field name plus
 * field/item argument pairs: it narrows the matching worksheet rows and columns level by level and
 * returns a cell reference or an error value.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.common.system.DisposableState;
import com.belvovio.signature.internal.shapes4.common.system.ResourceHelper;
import com.belvovio.signature.internal.shapes4.common.system.StringUtil;
import com.belvovio.signature.internal.shapes4.common.system.collections.EntryCursor;
import com.belvovio.signature.internal.shapes4.common.system.collections.IndexedMap;
import com.belvovio.signature.internal.shapes4.common.system.collections.ListUtil;
import com.belvovio.signature.internal.shapes4.common.system.collections.MapUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/// <summary>
/// Represents a collection of pivot tables in a worksheet.
/// </summary>
public class PivotTableCollection extends CollectionBase implements DisposableState {
    /**
     * Owning sheet, used for its cells, the workbook pivot caches and the settings. dispose sets
     * it to null, so no method that reaches the sheet can run after dispose.
     */
    Worksheet worksheet;

    @Override
    public void dispose() {
        // Disposes each table from last to first. The list itself is not emptied here, and caches
        // are not touched.
        for (int i = getCount() - 1; i >= 0; i--) {
            get(i).dispose();
        }
        worksheet = null;
        ResourceHelper.release(this);
    }

    /**
     * The sheet given here is where every table's cells and the shared pivot cache list are
     * reached from.
     */
    PivotTableCollection(Worksheet sheet) {
        worksheet = sheet;
    }

    /**
     * Builds a new table owned by this collection for each table of the source collection, in the
     * same order. A table whose copy throws a message of exactly "Unknown Area" is skipped and
     * never added. Other checked exceptions are wrapped in a RuntimeException, which stops the
     * rest of the copy.
     */
    void copyTables(PivotTableCollection tables, CopyOptions options) {
        for (int i = 0; i < tables.getCount(); i++) {
            // The table is created with this collection as owner before copying, so copy can
            // resolve against this sheet.
            PivotTable pivot = new PivotTable(this);
            try {
                pivot.copy(tables.get(i), options);
            } catch (Exception e) {
                if ("Unknown Area".equals(e.getMessage())) {
                    continue;
                }
                if (e instanceof RuntimeException) {
                    throw (RuntimeException) e;
                }
                throw new RuntimeException(e);
            }
            // Only reached when copy returned normally, so a skipped table leaves no half-copied
            // entry in the list.
            ListUtil.add(InnerList, pivot);
        }
    }

    /**
     * shiftForInsert moves a table for the inserted block and returns true when the table has to
     * be dropped. removeAt already clears the table's data and drops an unshared cache through
     * remove(PivotTable, boolean). The extra check afterwards then purges the cache from the
     * workbook list by identity when no remaining table on this sheet refers to it.
     */
    void applyInsert(int startRow, int startColumn, int totalRows, int totalColumns, InsertOptions options) {
        for (int i = 0; i < getCount(); i++) {
            PivotTable pivotTable = get(i);
            if (pivotTable.shiftForInsert(startRow, startColumn, totalRows, totalColumns, options)) {
                // Remove pivot table
                removeAt(i);
                // Steps back so the table that moved into slot i is still visited. For tables
                // [A,B,C] with A dropped at i=0: i becomes -1, then 0, and B is checked next.
                i--;
                // remove Cache
                if (!containsCache(pivotTable.cache)) {
                    removeCache(pivotTable.cache);
                }
            }
        }
    }

    /**
     * Same removal pattern as applyInsert, but shiftForDelete decides from the deleted rectangle
     * given by its start and end corners.
     */
    void deleteRange(int startRow, int startColumn, int endRow, int endColumn) {
        for (int i = 0; i < getCount(); i++) {
            PivotTable pivotTable = get(i);

            if (pivotTable.shiftForDelete(startRow, startColumn, endRow, endColumn)) {
                // Remove pivot table
                removeAt(i);
                // Keeps the index on the element that slid into the removed slot.
                i--;

                // remove Cache
                if (!containsCache(pivotTable.cache)) {
                    removeCache(pivotTable.cache);
                }
            }
        }
    }

    /**
     * Compares by reference, not by content. Two caches with equal data still count as different.
     */
    boolean containsCache(StyleInfo cache) {
        for (int i = 0; i < getCount(); i++) {
            if (get(i).cache == cache) {
                return true;
            }
        }
        return false;
    }

    /**
     * Treats args[0] and args[1] as fixed arguments and reads the rest as name/item pairs starting
     * at index 2. Each name is looked up among the base fields. A pair goes to rowsMap when
     * axisType is 1, to colsMap when it is 2, and to datasMap otherwise, keyed by the field's
     * position. The pairs are copied back as all row pairs, then all column pairs, then the rest,
     * each in IndexedMap's iteration order.
     */
    CellValue[] groupArgsByField(PivotTable pivotTable, CellValue[] args, EvalContext context) {
        IndexedMap<Integer, int[]> rowsMap = new IndexedMap<Integer, int[]>();
        IndexedMap<Integer, int[]> colsMap = new IndexedMap<Integer, int[]>();
        IndexedMap<Integer, int[]> datasMap = new IndexedMap<Integer, int[]>();

        PivotField pivotField = null;
        String fieldName = null;

        // Example: with six args, indexes 2/3 and 4/5 form the two pairs.
        int len = args.length;
        for (int i = 2; i < len; i += 2) {
            fieldName = args[i].evaluate(context).asString();
            // A name with no matching base field is dropped here. Its two slots in target stay
            // null at the end of the array.
            pivotField = pivotTable.getBaseFields().findByName(fieldName);
            if (pivotField != null) {
                if (pivotField.axisType == 1) {
                    // The same field position given twice overwrites the earlier pair, so only the
                    // later item is kept.
                    rowsMap.put(Integer.valueOf(pivotField.getPosition()), new int[]{i, i + 1});
                } else if (pivotField.axisType == 2) {
                    colsMap.put(Integer.valueOf(pivotField.getPosition()), new int[]{i, i + 1});
                } else {
                    datasMap.put(Integer.valueOf(pivotField.getPosition()), new int[]{i, i + 1});
                }
            }
        }

        // Sized for every pair, even dropped ones. Callers must therefore accept trailing null
        // entries.
        CellValue[] target = new CellValue[len - 2];
        int j = 0;
        if (rowsMap.size() > 0) {
            for (int[] pair : rowsMap.values()) {
                target[j++] = args[pair[0]];
                target[j++] = args[pair[1]];
            }
        }

        if (colsMap.size() > 0) {
            for (int[] pair : colsMap.values()) {
                target[j++] = args[pair[0]];
                target[j++] = args[pair[1]];
            }
        }

        if (datasMap.size() > 0) {
            for (int[] pair : datasMap.values()) {
                target[j++] = args[pair[0]];
                target[j++] = args[pair[1]];
            }
        }
        return target;
    }

    /**
     * Returns a reference to one cell of the first table covering (row, col) whose data field name
     * or display name ends with fieldData. args from index 2 are name/item pairs that narrow which
     * data cell is meant. ErrorValue.INVALID is returned when a pair names an unknown field,
     * matches no cell, or leaves an ambiguous row, and also when no table or data field fits.
     */
    CellValue getPivotData(int row, int col, String fieldData, CellValue[] args, EvalContext context) {
        String fieldName = null;
        //Find datafield
        ArrayList<int[]> findedCellPositions = new ArrayList<int[]>();
        ArrayList<int[]> currentlevel = new ArrayList<int[]>();
        ArrayList<int[]> fourcolFilters = new ArrayList<int[]>();
        //The map of the column, no ordered.
        HashMap<Integer, Integer> colsMap = new HashMap<Integer, Integer>();
        //The map of the row, no ordered
        HashMap<Integer, Integer> rowsMap = new HashMap<Integer, Integer>();

        // Set when the table's data field sits on the column axis. The column results then also
        // have to match the data field's own level.
        boolean getOneColumn = false;

        // Index of the data field among the column fields. It is used as an extra level in the
        // columnItems entries.
        int colPosition = -1;
        // Index of the matched data field among the data fields. The no-argument branch reuses it
        // to hold the output column.
        int dotPosition = -1;
        int currlevel = -1;
        // Count of column pairs seen, starting at -1. The first column pair brings it to 0 and
        // seeds colsMap instead of refining it.
        int fourColRow = -1;
        // Same counter for row pairs; its first value of 0 seeds rowsMap.
        int fourRowRow = -1;

        // Collects the item of every pair processed so far, in order. findCellPositions therefore
        // filters on the whole path down to the current field.
        ReferenceChain filter = ReferenceChain.create();

        // The first two arguments are not filter pairs.
        int startIndex = 2;

        for (int i = 0, size = getCount(); i < size; i++) {
            PivotTable pivotTable = get(i);
            // Bounds are inclusive, so a cell on the table's edge counts as inside.
            if (row < pivotTable.startRow || row > pivotTable.endRow
                    || col < pivotTable.startColumn || col > pivotTable.endColumn) {
                continue;
            }
            PivotFieldCollection pivotFields = pivotTable.getDataFields();
            int length = pivotFields.getCount();
            for (int j = 0; j < length; j++) {
                PivotField pivotField = pivotFields.get(j);
                // Match is case-insensitive and by suffix. For example, fieldData "Sales" matches
                // a field named "Sum of Sales".
                if ((pivotField.getName() != null && pivotField.getName().toUpperCase().endsWith(fieldData.toUpperCase()))
                        || (pivotField.getDisplayName() != null && pivotField.getDisplayName().toUpperCase().endsWith(fieldData.toUpperCase()))) {
                    CellValue tempCell;
                    if (pivotTable.getDataField() != null) {
                        dotPosition = j;

                        if (pivotTable.getDataField().axisType == 2) {
                            getOneColumn = true;
                            colPosition = pivotTable.getColumnFields().indexOf(pivotTable.getDataField());

                            // With the data field as the only column field, the data field's own
                            // column is seeded into colsMap, with key and value both that column.
                            if (pivotTable.getColumnFields().getCount() == 1) {
                                colsMap.put(dotPosition + pivotTable.dataFirstColumn,
                                        dotPosition + pivotTable.dataFirstColumn);
                            }
                        } else {
                            currlevel = pivotTable.getRowFields().indexOf(pivotTable.getDataField());
                        }
                    }

                    if (args.length > startIndex) {
                        // Puts row pairs before column pairs. The row and column maps are
                        // therefore built in that order.
                        CellValue[] argsCopy = groupArgsByField(pivotTable, args, context);
                        int limit = argsCopy.length;
                        for (int c = 0; c < limit; c += 2) {
                            // Null slots left by groupArgsByField are read as an empty name, which
                            // then goes through the normal lookup.
                            if (argsCopy[c] != null) {
                                fieldName = argsCopy[c].evaluate(context).asString();
                            } else {
                                fieldName = "";
                            }

                            PivotField symbleField = pivotTable.getBaseFields().findByName(fieldName);

                            // Added before the unknown-field check, so the filter always holds
                            // every item up to the current pair.
                            filter.add(argsCopy[c + 1]);

                            if (symbleField == null) {
                                return ErrorValue.INVALID;
                            }

                            if (symbleField.axisType == 2) {
                                fourColRow++;
                                // locateField yields a header row for a column field, and this
                                // turns it into a level. Example: startRow 3 and locateField 5
                                // give colLevel 1 and fixColPosition 5.
                                int colLevel = pivotTable.locateField(symbleField) - pivotTable.startRow - 1;
                                int fixColPosition = colLevel + pivotTable.startRow + 1;
                                tempCell = filter.getCurrent();
                                String temp = tempCell.evaluate(context).asString();
                                // An empty item asks for the field's grand total. The index of the
                                // first item with a null or empty value becomes grandTotalIntex,
                                // which stays -1 when there is none.
                                if ("".equals(temp)) {
                                    // All
                                    PivotItemCollection pics = symbleField.getPivotItems();
                                    int picCount = pics.getCount();
                                    int grandTotalIntex = -1;
                                    for (int j1 = 0; j1 < picCount; j1++) {
                                        Object value = pics.get(j1).getValue();
                                        //the index of grand total
                                        if (value == null || (value instanceof String && StringUtil.isNullOrEmpty((String) value))) {
                                            grandTotalIntex = j1;
                                            break;
                                        }
                                    }

                                    findedCellPositions.clear();
                                    // In each columnItems entry, the slot at 4 + level holds the
                                    // item index for that level. The first entry holding the grand
                                    // total item gives the single position [header row, column].
                                    for (int j1 = 0, length1 = pivotTable.columnItems.size(); j1 < length1; j1++) {
                                        if ((pivotTable.columnItems.get(j1))[4 + colLevel] == grandTotalIntex) {
                                            ListUtil.add(findedCellPositions, new int[]{fixColPosition, pivotTable.dataFirstColumn + j1});
                                            break;
                                        }
                                    }
                                } else {
                                    findedCellPositions = pivotTable.findCellPositions(filter, true, context, 0);
                                }

                                if (findedCellPositions.size() == 0) {
                                    return ErrorValue.INVALID;
                                }

                                // Starting from the first found column, this collects the
                                // consecutive columnItems entries that share the same item at
                                // colLevel. Of those, it keeps the ones whose data-field slot
                                // equals dotPosition. Example: entries 2, 3 and 4 share the item
                                // and 5 differs, so levelRows is [2,3,4].
                                if (pivotTable.getDataField() != null && getOneColumn) {
                                    int start = findedCellPositions.get(0)[1] - pivotTable.dataFirstColumn;
                                    int rowCount = pivotTable.columnItems.size();
                                    ArrayList<Integer> levelRows = new ArrayList<Integer>();
                                    ListUtil.add(levelRows, Integer.valueOf(start));
                                    for (int i1 = start + 1; i1 < rowCount; i1++) {
                                        if ((pivotTable.columnItems.get(i1))[4 + colLevel]
                                                == (pivotTable.columnItems.get(start))[4 + colLevel])//current level is the same
                                        {
                                            ListUtil.add(levelRows, Integer.valueOf(i1));
                                        } else {
                                            break;
                                        }
                                    }
                                    findedCellPositions.clear();

                                    //set filter
                                    int length1 = levelRows.size();
                                    for (int i1 = 0; i1 < length1; i1++) {
                                        start = levelRows.get(i1);
                                        if ((pivotTable.columnItems.get(start))[colPosition + 4] == dotPosition) {
                                            int rowNum = start + pivotTable.dataFirstColumn;
                                            int colNum = pivotTable.startRow + 1 + colPosition;
                                            // Switches to the data field's level so that
                                            // filterByFirst below matches the header row these
                                            // positions were built on.
                                            colLevel = colPosition;
                                            fixColPosition = colLevel + pivotTable.startRow + 1;
                                            ListUtil.add(findedCellPositions,
                                                    new int[]{colNum, rowNum});
                                        }
                                    }
                                }

                                // Keeps only positions on header row fixColPosition, as [column,
                                // colLevel].
                                ArrayList<int[]> results = filterByFirst(findedCellPositions, fixColPosition, colLevel);

                                int resultlength = results.size();
                                // The first column pair with nothing seeded yet takes every result
                                // as it is.
                                if (colsMap.size() == 0 && fourColRow == 0) {
                                    for (int k = 0; k < resultlength; k++) {
                                        if (!colsMap.containsKey((results.get(k))[1])) {
                                            colsMap.put(results.get(k)[0], results.get(k)[1]);
                                        }
                                    }
                                } else {
                                    // Iterates a copy so the removals and puts on colsMap don't
                                    // disturb the cursor. Example: map {7→0} and new result [9,1];
                                    // columns 7 and 9 agree at level 0, and 0 < 1, so 7 is
                                    // replaced by 9→1. Only the first replacement is made, and
                                    // results that replace nothing are dropped.
                                    HashMap<Integer, Integer> currentColLevel = MapUtil.copy(colsMap);
                                    boolean find = false;
                                    for (int k = 0; k < resultlength; k++) {
                                        int[] cellPoint = results.get(k);
                                        //replace the higher level by the new low level
                                        int rowNo = cellPoint[0];
                                        int clsNo = cellPoint[1];
                                        int indexInMap = 0;
                                        for (EntryCursor<Integer, Integer> current = MapUtil.entries(currentColLevel); current.hasNext(); ) {
                                            indexInMap = current.key();
                                            int levelIndex = current.value();
                                            int muchIndex = Math.min(levelIndex, clsNo);
                                            boolean determin = false;
                                            // Compares levels 0 through the shallower of the two.
                                            // Any difference means the two columns lie on
                                            // different branches.
                                            for (int j2 = 0; j2 <= muchIndex; j2++) {
                                                if ((pivotTable.columnItems.get(rowNo - pivotTable.dataFirstColumn))[4 + j2]
                                                        != (pivotTable.columnItems.get(indexInMap - pivotTable.dataFirstColumn))[4 + j2]) {
                                                    determin = true;
                                                    break;
                                                }
                                            }

                                            if (determin) {
                                                continue;
                                            }
                                            if (levelIndex < clsNo) {
                                                colsMap.remove(indexInMap);
                                                if (colsMap.containsKey(rowNo)) {
                                                    colsMap.remove(rowNo);
                                                }
                                                colsMap.put(rowNo, clsNo);

                                                find = true;
                                                break;
                                            }
                                        }
                                        if (find) {
                                            break;
                                        }
                                    }
                                }


                                if (colsMap.size() == 1) {
                                    EntryCursor<Integer, Integer> single = MapUtil.entries(colsMap);
                                    if (single.hasNext() && fixColPosition != -1
                                            && single.value() != fixColPosition - pivotTable.startRow - 1) {
                                        //two columns filter, one is the field, the other is the date field
                                        return ErrorValue.INVALID;
                                    }
                                }
                            } else {
                                // Only row fields are left for this branch. Fields on any other
                                // axis end the lookup with INVALID.
                                if (symbleField.axisType != 1) {
                                    return ErrorValue.INVALID;
                                }
                                fourRowRow++;
                                int rowFieldIndex = pivotTable.locateField(symbleField);

                                int empty = -1;
                                // Starts from the field's index and subtracts each earlier row
                                // field shown in outline and compact form, because those share a
                                // column with the next field. Example: index 2 with only field 0
                                // compact and outline gives 1.
                                int notShowCompactCount = rowFieldIndex;
                                for (int m = rowFieldIndex - 1; m >= 0; m--) {
                                    if (pivotTable.getRowFields().get(m).getShowInOutlineForm()
                                            && pivotTable.getRowFields().get(m).getShowCompact()) {
                                        notShowCompactCount--;
                                    }
                                }

                                findedCellPositions = pivotTable.findCellPositions(filter, false, context, notShowCompactCount);
                                if (findedCellPositions.size() == 0) {
                                    return ErrorValue.INVALID;
                                }
                                // The worksheet column where this field's items appear when it is
                                // compacted into an earlier field's column.
                                int compactColumn = notShowCompactCount + pivotTable.startColumn;

                                ArrayList<Integer> outlineRows = new ArrayList<Integer>();

                                // When the preceding field, or field 0 itself when the index is 0,
                                // is compact and outline, results are paired with getOutlineRows
                                // on compactColumn. Otherwise empty takes the same column offset
                                // as notShowCompactCount and positions are filtered by column.
                                if (rowFieldIndex > 0) {
                                    if (pivotTable.getRowFields().get(rowFieldIndex - 1).getShowInOutlineForm()
                                            && pivotTable.getRowFields().get(rowFieldIndex - 1).getShowCompact()) {
                                        outlineRows = pivotTable.getOutlineRows(rowFieldIndex);
                                    } else {
                                        empty = rowFieldIndex;
                                        for (int m = rowFieldIndex - 1; m >= 0; m--) {
                                            if (pivotTable.getRowFields().get(m).getShowInOutlineForm()
                                                    && pivotTable.getRowFields().get(m).getShowCompact()) {
                                                empty--;
                                            }
                                        }
                                    }
                                } else if (pivotTable.getRowFields().get(0).getShowInOutlineForm()
                                        && pivotTable.getRowFields().get(0).getShowCompact()) {
                                    outlineRows = pivotTable.getOutlineRows(rowFieldIndex);
                                } else {
                                    empty = 0;
                                }
                                ArrayList<int[]> results;
                                if (empty >= 0) {
                                    // Converts the offset to a worksheet column. This keeps empty
                                    // at -1 or above, which selects the branch below.
                                    empty = empty + pivotTable.startColumn;
                                    results = filterBySecond(findedCellPositions, empty, rowFieldIndex);
                                } else {
                                    results = pairItems(findedCellPositions, outlineRows, rowFieldIndex, compactColumn);
                                }

                                int rowCount = results.size();
                                if (rowsMap.size() == 0 && fourRowRow == 0) {
                                    // When the field repeats item labels, only the first matching
                                    // row is kept, so the label on later rows does not add more
                                    // candidates.
                                    if (rowCount > 1 && symbleField.isRepeatItemLabels()) {
                                        rowCount = 1;
                                    }
                                    for (int k = 0; k < rowCount; k++) {
                                        if (!rowsMap.containsKey((results.get(k))[0])) {
                                            rowsMap.put(results.get(k)[0], results.get(k)[1]);
                                        }
                                    }
                                } else {
                                    // Same level-by-level refinement as for columns, comparing
                                    // rowItems entries offset by dataFirstRow.
                                    HashMap<Integer, Integer> currentRowLevel = MapUtil.copy(rowsMap);
                                    boolean find = false;
                                    for (int k = 0; k < rowCount; k++) {
                                        int[] cellPoint = results.get(k);
                                        //replace the higher level by the new low level
                                        int rowNo = cellPoint[0];
                                        int clsNo = cellPoint[1];
                                        int indexInMap = 0;
                                        for (EntryCursor<Integer, Integer> current = MapUtil.entries(currentRowLevel); current.hasNext(); ) {
                                            indexInMap = current.key();
                                            int levelIndex = current.value();
                                            int muchIndex = Math.min(levelIndex, clsNo);
                                            boolean determin = false;
                                            for (int j2 = 0; j2 <= muchIndex; j2++) {
                                                if ((pivotTable.rowItems.get(rowNo - pivotTable.dataFirstRow))[4 + j2] != (pivotTable.rowItems.get(indexInMap - pivotTable.dataFirstRow))[4 + j2]) {
                                                    determin = true;
                                                    break;
                                                }
                                            }
                                            if (determin)//if not the same current level, get out
                                            {
                                                continue;
                                            }

                                            if (levelIndex < clsNo) {
                                                rowsMap.remove(indexInMap);
                                                if (rowsMap.containsKey(rowNo)) {
                                                    rowsMap.remove(rowNo);
                                                }

                                                rowsMap.put(rowNo, clsNo);
                                                find = true;
                                                break;
                                            }
                                        }
                                        if (find) {
                                            break;
                                        }
                                    }
                                }

                                // A single remaining row whose level differs from the column
                                // offset of the non-compact case is rejected.
                                if (rowsMap.size() == 1) {
                                    EntryCursor<Integer, Integer> single = MapUtil.entries(rowsMap);
                                    if (single.hasNext() && empty != -1
                                            && single.value() != empty - pivotTable.startColumn) {
                                        return ErrorValue.INVALID;
                                    }
                                }
                            }
                        }
                        // Only row pairs narrowed the result. Exactly one row must remain, and its
                        // value is taken from the table's last column.
                        if (colsMap.size() == 0) {
                            if (rowsMap.size() == 0 || rowsMap.size() > 1) {
                                return ErrorValue.INVALID;
                            } else {
                                int rowint = -1;
                                int colint = -1;
                                for (Iterator<Integer> k = rowsMap.keySet().iterator(); k.hasNext(); ) {
                                    int rowint2 = k.next();
                                    rowint = rowint2;
                                    colint = rowsMap.get(rowint2);
                                }

                                // Unless the field shows subtotals at the top in outline form, a
                                // row of any field but the last is moved to that field's subtotal
                                // row.
                                if (
                                        !(pivotTable.getRowFields().get(colint).getShowSubtotalAtTop()
                                                && pivotTable.getRowFields().get(colint).getShowInOutlineForm())) {
                                    if (colint != pivotTable.getRowFields().getCount() - 1) {
                                        rowint = pivotTable.getSubtotalRow(rowint, colint);
                                    }
                                }

                                tempCell = CellRangeFactory.create(worksheet.getCells(), rowint, pivotTable.endColumn, true, context);
                                return tempCell;
                            }
                        } else {
                            int clsPosition = -1;
                            int clsint = -1;
                            // Takes whichever key the HashMap iteration yields last, which is the
                            // only one when the map has a single entry.
                            for (Iterator<Integer> k = colsMap.keySet().iterator(); k.hasNext(); ) {
                                int keyint = k.next();
                                clsPosition = keyint;
                                clsint = colsMap.get(keyint);
                            }

                            // The last column field, or a level past the field count, keeps its
                            // column. Any other level moves to its subtotal column.
                            if (
                                    clsint == pivotTable.getColumnFields().getCount() - 1 || clsint >= pivotTable.getColumnFields().getCount()) {
                            } else {
                                clsPosition = pivotTable.getSubtotalColumn(clsPosition, clsint);
                            }

                            if (rowsMap.size() == 0) {
                                // With no row pair, the row comes from the matched data field's
                                // offset below dataFirstRow.
                                int rowTemp1 = pivotTable.locateField(pivotField);
                                int rowPosit = pivotTable.getDataRowOffset(rowTemp1);
                                tempCell = CellRangeFactory.create(worksheet.getCells(), rowPosit + pivotTable.dataFirstRow, clsPosition, true, context);
                                return tempCell;
                            } else if (rowsMap.size() > 1) {
                                return ErrorValue.INVALID;
                            } else {
                                int rowint = -1;
                                int clsint2 = -1;
                                for (Iterator<Integer> k = rowsMap.keySet().iterator(); k.hasNext(); ) {
                                    rowint = k.next();
                                    clsint2 = rowsMap.get(rowint);
                                }

                                if (
                                        !(pivotTable.getRowFields().get(clsint2).getShowSubtotalAtTop()
                                                && pivotTable.getRowFields().get(clsint2).getShowInOutlineForm())) {
                                    if (clsint2 != pivotTable.getRowFields().getCount() - 1) {
                                        rowint = pivotTable.getSubtotalRow(rowint, clsint2);
                                    }
                                }
                                tempCell = CellRangeFactory.create(worksheet.getCells(), rowint,
                                        clsPosition, true, context);
                                return tempCell;
                            }
                        }
                    } else {
                        // With no filter pairs, the answer lies on the table's last row. The
                        // column is the one seeded into colsMap when there is one, otherwise the
                        // last column of the table.
                        dotPosition = -1;
                        if (colsMap.size() == 0) {
                            dotPosition = pivotTable.endColumn;
                        } else {
                            // the last key is taken
                            for (Iterator<Integer> ki = colsMap.keySet().iterator(); ki.hasNext(); ) {
                                int keyii = ki.next();
                                dotPosition = keyii;
                            }
                        }

                        // EMPTY is only returned when the chosen column is negative.
                        if (dotPosition >= 0) {
                            tempCell = CellRangeFactory.create(worksheet.getCells(), pivotTable.endRow,
                                    dotPosition, true, context);
                            return tempCell;
                        }
                        return EmptyValue.EMPTY;
                    }
                }
            }
        }
        return ErrorValue.INVALID;
    }

    /**
     * Keeps found positions that sit in column other2 and whose row is one of the rows in arr2,
     * emitting [row, other]. A row listed twice in arr2 yields duplicate entries.
     */
    ArrayList<int[]> pairItems(ArrayList<int[]> arr1, ArrayList<Integer> arr2, int other, int other2) {
        ArrayList<int[]> result = new ArrayList<int[]>();

        int length1 = arr1.size();
        int length2 = arr2.size();

        for (int i = 0; i < length1; i++) {
            for (int j = 0; j < length2; j++) {
                if ((arr1.get(i))[0] == arr2.get(j).intValue() && (arr1.get(i))[1] == other2) {
                    ListUtil.add(result, new int[]{arr2.get(j).intValue(), other});
                }
            }
        }

        return result;
    }

    //private function for GetPivotData
    ArrayList<int[]> filterByFirst(ArrayList<int[]> positions, int rowNum, int clsPosition) {
        ArrayList<int[]> result = new ArrayList<int[]>();

        for (int k = 0, length1 = positions.size(); k < length1; k++) {
            int[] ml = positions.get(k);

            if (ml[0] == rowNum) {
                ListUtil.add(result, new int[]{ml[1], clsPosition});
            }
        }
        return result;
    }

    //private function for GetPivotData
    ArrayList<int[]> filterBySecond(ArrayList<int[]> positions, int rowNum, int clsPosition) {
        ArrayList<int[]> result = new ArrayList<int[]>();

        for (int k = 0, length1 = positions.size(); k < length1; k++) {
            int[] ml = positions.get(k);

            if (ml[1] == rowNum) {
                ListUtil.add(result, new int[]{ml[0], clsPosition});
            }
        }
        return result;
    }

    /**
     * Removes every entry of the workbook cache list that is this exact object. It runs backwards
     * so each removeAt leaves unvisited indexes in place. A null list means a count of 0, so
     * nothing is removed.
     */
    void removeCache(StyleInfo cache) {
        int pivotCaches = 0;
        if (worksheet.getWorkbookInternal().getWorksheets().getPivotCaches() != null) {
            pivotCaches = worksheet.getWorkbookInternal().getWorksheets().getPivotCaches().getCount();
        }

        // Example: with three caches and a match at index 1, indexes 2, 1 and 0 are checked and
        // only 1 is removed.
        for (int i = pivotCaches - 1; i >= 0; i--) {
            if (cache == worksheet.getWorkbookInternal().getWorksheets().getPivotCaches().get(i)) {
                worksheet.getWorkbookInternal().getWorksheets().getPivotCaches().removeAt(i);
            }
        }
    }

    /// <summary>
    /// get cell ranges
    /// </summary>
    ArrayList<CellArea> getCellAreas() {
        // One new inclusive rectangle per table, in collection order. Changing one does not move
        // the table.
        ArrayList<CellArea> ca = new ArrayList<CellArea>();
        for (int i = 0; i < getCount(); i++) {
            PivotTable pvt = get(i);
            CellArea c = new CellArea();
            c.StartRow = pvt.startRow;
            c.EndRow = pvt.endRow;
            c.StartColumn = pvt.startColumn;
            c.EndColumn = pvt.endColumn;
            ListUtil.add(ca, c);
        }
        return ca;
    }


    /// <summary>
    /// Adds a new pivot table to the worksheet.
    /// </summary>
    /// <param name="sourceData">source data range.</param>
    /// <param name="destCell">Upper left cell of the pivot table.</param>
    /// <param name="tableName">name of pivot table.</param>
    /// <returns>Return index of new pivot table in thePivotTableCollection.</returns>
    public int add(String sourceData, String destCell, String tableName) {
        int row = 0, clm = 0;
        int[] r = new int[]{0};
        int[] c = new int[]{0};
        // Parses the cell name into one-element arrays for row and column, then goes on to the
        // index-based overload.
        CellsHelper.cellNameToIndex(destCell, r, c);
        return add(sourceData, r[0], c[0], tableName);
    }

    /// <summary>
    /// Adds a new pivot table to the worksheet.
    /// </summary>
    /// <param name="sourceData">source data range.</param>
    /// <param name="destCell">Upper left cell of the pivot table.</param>
    /// <param name="tableName">name of pivot table.</param>
    /// <param name="saveData">save the pivot table data</param>
    /// <returns>Return index of new pivot table in thePivotTableCollection.</returns>
    public int add(String sourceData, String destCell, String tableName, boolean saveData) {
        int row = 0, clm = 0;
        int[] r = new int[]{0};
        int[] c = new int[]{0};
        CellsHelper.cellNameToIndex(destCell, r, c);
        return add(sourceData, r[0], c[0], tableName, saveData);
    }

    /// <summary>
    /// Adds a new pivot table to the worksheet.
    /// </summary>
    /// <param name="sourceData">source data range.</param>
    /// <param name="destRow">Upper left cell row of the pivot table.</param>
    /// <param name="destColumn">Upper left cell column of the pivot table.</param>
    /// <param name="tableName">name of pivot table.</param>
    /// <returns>Return index of new pivot table inPivotTableCollection.</returns>
    public int add(String sourceData, int destRow, int destColumn, String tableName) {
        // Registers the source range as a new entry in the workbook cache list with its save flag
        // set to true, then builds the table on that cache.
        ReferenceCollection c = worksheet.worksheets.getPivotCaches();
        int index = c.add(sourceData, worksheet, true);
        StyleInfo cache = c.get(index);
        return createTable(cache, destRow, destColumn, tableName);
    }


    /// <summary>
    /// Adds a new pivot table to the worksheet.
    /// </summary>
    /// <param name="sourceData">source data range.</param>
    /// <param name="destRow">Upper left cell row of the pivot table.</param>
    /// <param name="destColumn">Upper left cell column of the pivot table.</param>
    /// <param name="tableName">name of pivot table.</param>
    /// <param name="saveData">save the pivot table data</param>
    /// <returns>Return index of new pivot table inPivotTableCollection.</returns>
    public int add(String sourceData, int destRow, int destColumn, String tableName, boolean saveData) {
        ReferenceCollection c = worksheet.worksheets.getPivotCaches();
        // Same as the four-argument overload, except the caller's saveData is passed to the cache.
        int index = c.add(sourceData, worksheet, saveData);
        StyleInfo cache = c.get(index);
        return createTable(cache, destRow, destColumn, tableName);
    }


    /// <summary>
    /// Adds a new pivot table to the worksheet.
    /// </summary>
    /// <param name="sourcePivotTable">source PivotTable</param>
    /// <param name="destCell">Upper left cell of the pivot table.</param>
    /// <param name="tableName">name of pivot table.</param>
    /// <returns>Return index of new pivot table in thePivotTableCollection.</returns>
    public int add(PivotTable sourcePivotTable, String destCell, String tableName) {
        int row = 0, clm = 0;
        int[] r = new int[]{0};
        int[] c = new int[]{0};
        CellsHelper.cellNameToIndex(destCell, r, c);
        return add(sourcePivotTable, r[0], c[0], tableName);
    }

    /// <summary>
    /// Adds a new pivot table to the worksheet.
    /// </summary>
    /// <param name="sourcePivotTable">source PivotTable</param>
    /// <param name="destRow">Upper left cell row of the pivot table.</param>
    /// <param name="destColumn">Upper left cell column of the pivot table.</param>
    /// <param name="tableName">name of pivot table.</param>
    /// <returns>Return index of new pivot table inPivotTableCollection.</returns>
    public int add(PivotTable sourcePivotTable, int destRow, int destColumn, String tableName) {
        // Reuses the source table's cache instead of registering a new one. Removing either table
        // then leaves the cache in place while the other still uses it.
        StyleInfo cache = sourcePivotTable.cache;
        return createTable(cache, destRow, destColumn, tableName);
    }

    /// <summary>
    /// Adds a new pivot table to the worksheet.
    /// </summary>
    /// <param name="sourceRanges">the array of source cell ranges.</param>
    /// <param name="layout">the report layout.</param>
    /// <param name="pages">the page field.</param>
    /// <param name="destCell">Upper left cell of the pivot table.</param>
    /// <param name="tableName">the name of pivot table.</param>
    /// <returns>Return index of new pivot table in thePivotTableCollection.</returns>
    public int add(String[] sourceRanges, boolean layout, PivotPageFields pages, String destCell, String tableName) {
        int row = 0, clm = 0;
        int[] r = new int[]{0};
        int[] c = new int[]{0};
        CellsHelper.cellNameToIndex(destCell, r, c);
        return add(sourceRanges, layout, pages, r[0], c[0], tableName);
    }


    /// <summary>
    /// Adds a new pivot table to the worksheet.
    /// </summary>
    /// <param name="sourceRanges">the array of source cell ranges.</param>
    /// <param name="layout">the report layout.</param>
    /// <param name="pages">the page field.</param>
    /// <param name="destRow">Upper left cell row of the pivot table.</param>
    /// <param name="destColumn">Upper left cell column of the pivot table.</param>
    /// <param name="tableName">the name of pivot table.</param>
    /// <returns>Return index of new pivot table in thePivotTableCollection.</returns>
    public int add(String[] sourceRanges, boolean layout, PivotPageFields pages, int destRow, int destColumn, String tableName) {
        ReferenceCollection c = worksheet.worksheets.getPivotCaches();
        // Registers a cache over several ranges with the given layout and page fields.
        int index = c.add((byte) 4, sourceRanges, layout, pages);
        StyleInfo cache = c.get(index);
        return createTable(cache, destRow, destColumn, tableName);
    }

    int createTable(StyleInfo cache, int destRow, int destColumn, String tableName) {
        // destColumn is narrowed to short, so a column above 32767 would wrap to a negative value.
        PivotTable p = new PivotTable(this, cache, destRow, (short) destColumn, tableName);
        // Settings are invalidated before the table joins the list.
        worksheet.getWorkbookInternal().getSettings().invalidate();
        ListUtil.add(InnerList, p);

        // The table was appended, so the last index is its index.
        return getCount() - 1;
    }

    /// <summary>
    /// get pivot table by index.
    /// </summary>
    @Override
    public PivotTable get(int index) {
        // The cast relies on InnerList holding only PivotTable objects, which every add path here
        // keeps.
        return (PivotTable) InnerList.get(index);
    }

    /// <summary>
    /// get pivot table by table name.
    /// </summary>
    /// <param name="tableName">name of pivot table.</param>
    public PivotTable get(String tableName) {
        // A null name matches no table instead of throwing.
        if (null == tableName) {
            return null;
        }

        // Upper-casing both sides makes the match case-insensitive. The first table in list order
        // with that name wins, and tables with a null name are skipped.
        tableName = tableName.toUpperCase();

        for (int i = 0; i < getCount(); i++) {
            PivotTable p = (PivotTable) InnerList.get(i);
            if (p.getName() != null && p.getName().toUpperCase().equals(tableName)) {
                return p;
            }
        }

        return null;
    }

    /// <summary>
    /// get pivot table by cell name.
    /// </summary>
    /// <param name="row">Row index in the worksheet.</param>
    /// <param name="column">Column index in the worksheet.</param>
    public PivotTable get(int row, int column) {
        // Returns the first table in list order whose inclusive rectangle contains the cell, or
        // null when none does.
        for (int i = 0; i < getCount(); i++) {
            PivotTable p = (PivotTable) InnerList.get(i);
            if (row >= p.startRow && row <= p.endRow
                    && column >= p.startColumn && column <= p.endColumn) {
                return p;
            }
        }

        return null;
    }


    /// <summary>
    /// Removes all pivot tables.
    /// </summary>
    @Override
    public void clear() {
        // Removes from the end so each index stays valid. Every table goes through remove(pivot,
        // false), so its data is cleared and an unshared cache is dropped.
        for (int i = getCount() - 1; i >= 0; i--) {
            removeAt(i);
        }
    }

    void insertTable(PivotTable pivotTable) {
        // Adds an already-built table the same way createTable does, including the settings
        // invalidation.
        worksheet.getWorkbookInternal().getSettings().invalidate();
        ListUtil.add(InnerList, pivotTable);
    }

    /// <summary>
    /// Removes a specified pivot table from the collection.
    /// </summary>
    /// <param name="pivotTable">Pivot table.</param>
    /// <remarks>If the cache is not used by any other pivot table, it will be removed from the worksheet and workbook.</remarks>
    public void remove(PivotTable pivotTable) {
        // saveData false means the table's cells are cleared as it is removed.
        remove(pivotTable, false);
    }

    /// <summary>
    /// Removes a specified pivot table from the collection.
    /// </summary>
    /// <param name="pivotTable">Pivot table.</param>
    /// <param name="saveData">save the data of pivot table into sheet.</param>
    /// <remarks>If the cache is not used by any other pivot table, it will be removed from the worksheet and workbook.</remarks>
    public void remove(PivotTable pivotTable, boolean saveData) {
        // The cache is dropped before the table leaves the list, and only when isUsedByOtherTable
        // reports no other user. A table with no cache skips this step.
        if (pivotTable.cache != null && !pivotTable.cache.isUsedByOtherTable(pivotTable)) {
            worksheet.worksheets.getPivotCaches().removeCache(pivotTable.cache);
        }

        if (!saveData) {
            pivotTable.clearData();
        }

        InnerList.remove(pivotTable);
    }

    /// <summary>
    /// Removes a pivot from the collection at the specified index.
    /// </summary>
    /// <param name="index">index.</param>
    /// <remarks>If the cache is not used by any other pivot table, it will be removed from the worksheet and workbook.</remarks>
    @Override
    public void removeAt(int index) {
        // Takes the same path as remove, so the cache and data rules above apply.
        remove((PivotTable) InnerList.get(index));
    }

    /// <summary>
    /// Removes a pivot from the collection at the specified index.
    /// </summary>
    /// <param name="index">index.</param>
    /// <param name="saveData">save the data of pivot table into sheet.</param>
    /// <remarks>If the cache is not used by any other pivot table, it will be removed from the worksheet and workbook.</remarks>
    public void removeAt(int index, boolean saveData) {
        // Same as removeAt(int) but lets the caller keep the table's cells.
        remove((PivotTable) InnerList.get(index), saveData);
    }


    private String getRowLabelsName() {
        // Localized caption used to detect the row-label header cell.
        return worksheet.getWorkbook().getSettings().getGlobalizationSettings().getRowLabelsNameOfPivotTable();
    }

    private String getColumnLabelsName() {
        // Localized caption used to detect the column-label header cell.
        return worksheet.getWorkbook().getSettings().getGlobalizationSettings().getColumnLabelsOfPivotTable();
    }

    /**
     * Only tables with header labels are checked. The cell must lie in the inclusive band from
     * startRow to dataFirstRow and from startColumn to dataFirstColumn plus the number of column
     * fields. It counts as a header when its text equals either label caption, or a field name of
     * the matching axis. Columns left of the data area are compared with row fields; the rest with
     * column fields.
     */
    boolean isInTableHeader(int rowIndex, int colIndex) {
        PivotTable pvt = null;
        for (int i = 0, len = getCount(); i < len; i++) {
            pvt = get(i);
            if (!pvt.hasHeaderLabels) {
                continue;
            }
            if (!(rowIndex >= pvt.startRow && rowIndex <= pvt.dataFirstRow
                    && colIndex >= pvt.startColumn && colIndex <= pvt.dataFirstColumn + pvt.getColumnFields().getCount())) {
                continue;
            }

            Cell c = this.worksheet.getCells().getCell(rowIndex, colIndex, false);
            if (getRowLabelsName().equals(c.getStringValue()) || getColumnLabelsName().equals(c.getStringValue())) {
                return true;
            }

            // Cells left of the first data column hold row field captions, so they are compared
            // against row fields only.
            if (colIndex < pvt.dataFirstColumn) {
                if (isRowFieldName(c.getStringValue(), pvt)) {
                    return true;
                }
            } else {
                if (isColumnFieldName(c.getStringValue(), pvt)) {
                    return true;
                }
            }
        }


        return false;
    }

    /**
     * Exact, case-sensitive comparison against each row field's name and, when set, its display
     * name. The first hit returns true.
     */
    boolean isRowFieldName(String fieldName, PivotTable pvt) {
        PivotFieldCollection fields = pvt.getRowFields();
        PivotField field = null;
        for (int j = 0, len = fields.getCount(); j < len; j++) {
            field = fields.get(j);
            if (field.getName().equals(fieldName)) {
                return true;
            }
            if (field.getDisplayName() != null && field.getDisplayName().equals(fieldName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same check as isRowFieldName, applied to the column fields.
     */
    boolean isColumnFieldName(String fieldName, PivotTable pvt) {
        PivotFieldCollection fields = pvt.getColumnFields();
        PivotField field = null;
        for (int j = 0, len = fields.getCount(); j < len; j++) {
            field = fields.get(j);
            if (field.getName().equals(fieldName)) {
                return true;
            }
            if (field.getDisplayName() != null && field.getDisplayName().equals(fieldName)) {
                return true;
            }
        }
        return false;
    }
}
