/*
 * Filters the rows of a database range by evaluating a DGET formula over it and reading back
 * matching row offsets. It then either hides non-matching rows in place or copies the header and
 * matching rows to a destination. An optional uniqueness pass keeps only the first of rows with
 * equal cell contents. The flag cells.e.m is set at the start of applyDgetFilter and cleared at
 * its end.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import com.belvovio.signature.internal.office.spreadsheet.cells.runtime.system.FormulaCasting;
import com.belvovio.signature.internal.office.spreadsheet.cells.runtime.system.StringBuilderUtil;
import com.belvovio.signature.internal.office.spreadsheet.cells.runtime.system.StringUtil;

class DgetFilter {

    private final Cells cells;

    DgetFilter(Cells cells) {
        this.cells = cells;
    }

    /**
     * db is an area reference such as A1:C10; the formula built is =DGET(db,A1,name), its second
     * argument being db up to its colon, or all of db when there is none.
     */
    public void applyDgetFilter(boolean makeCopy, String db, String name, String dbPos, boolean isUnique) {
        this.cells.e.m = true;
        StringBuilder sb = new StringBuilder();
        sb.append("=DGET(");
        sb.append(db);
        sb.append(",");
        int colonPos = db.indexOf(":");
        sb.append(colonPos == -1 ? db : db.substring(0, 0 + colonPos));
        sb.append(",");
        sb.append(name);
        sb.append(")");
        String s = StringBuilderUtil.asString(sb);
        Object result = this.cells.e.calculateFormula(s);
        int[] rows = null;
        CellArea area = CellArea.a(db);
        Object[][] val = FormulaCasting.castAs(result, Object[][].class);
        if (val != null) {
            // Matches are relative to the first data row below the header.
            rows = new int[val[0].length];
            for (int i = 0; i < rows.length; i++) {
                // Example: with area.StartRow 2, offset 0 maps to row 3, the first row under the
                // header. The scan below walks rows in order and advances rowIndex only on a
                // match, so offsets must be ascending to be matched.
                rows[i] = (int) ((Double) val[0][i]).doubleValue() + 1 + area.StartRow;
            }
        }
        int rowIndex = 0;
        ArrayList<Row> referenceRows = null;
        if (isUnique) {
            referenceRows = new ArrayList<Row>();
        }
        int destRowOffset = -1;
        int maxColumn = -1;
        int minColumn = -1;
        // The header row is copied first: below the range when dbPos is null, else to dbPos's
        // top-left with the range's width. Example: rows 0 to 9 and no dbPos put the header in row
        // 10 and matches from row 11.
        if (!makeCopy) {
            if (dbPos == null) {
                destRowOffset = area.EndRow + 1;
                minColumn = area.StartColumn;
                maxColumn = area.EndColumn;
            } else {
                CellArea destArea = CellArea.a(dbPos);
                destRowOffset = destArea.StartRow;
                minColumn = destArea.StartColumn;
                maxColumn = minColumn + area.EndColumn - area.StartColumn;
            }
            copyRow(this.cells, area.StartRow, destRowOffset, minColumn, maxColumn);
            destRowOffset++;
        }
        for (int i = area.StartRow + 1; i <= area.EndRow; i++) {
            boolean isCopied = false;
            if (rows != null && rowIndex < rows.length && rows[rowIndex] == i) {
                isCopied = true;
                rowIndex++;
            }
            if (isCopied && isUnique && !this.isRowUnique(referenceRows, i, area.StartColumn, area.EndColumn)) {
                isCopied = false;
            }
            Row nextRow = null;
            // With makeCopy set the range is filtered in place: matching rows are made visible,
            // the others hidden.
            if (makeCopy) {
                if (isCopied) {
                    nextRow = this.cells.getRows().a(i, true, false, false);
                    if (nextRow != null && nextRow.isHidden()) {
                        nextRow.setHidden(false);
                    }
                } else {
                    this.cells.getRows().get(i).setHidden(true);
                }
            } else if (isCopied) {
                copyRow(this.cells, i, destRowOffset, minColumn, maxColumn);
                destRowOffset++;
            }
        }
        this.cells.e.m = false;
    }

    /**
     * Copies columns startColumn to endColumn. Where the source row or a source cell does not
     * exist, the existing destination row gets c() or the destination cell gets f() instead of a
     * copy.
     */
    private static void copyRow(Cells cells, int src, int dest, int startColumn, int endColumn) {
        Row srcRow = cells.getRows().a(src, true, false, false);
        if (srcRow == null) {
            Row destRow = cells.getRows().a(dest, true, false, false);
            if (destRow != null) {
                destRow.c();
            }
        } else {
            Row destRow = cells.getRows().get(dest);
            for (int i = startColumn; i <= endColumn; i++) {
                Cell srcCell = srcRow.a(i, true, false);
                if (srcCell == null) {
                    Cell destCell = destRow.a(i, true, false);
                    if (destCell != null) {
                        destCell.f();
                    }
                } else {
                    destRow.get(i).copy(srcCell);
                }
            }
        }
    }

    /**
     * Each accepted row, even a null one for a missing row, is kept in list, so only the first of
     * a set of equal rows passes.
     */
    private boolean isRowUnique(ArrayList<Row> list, int rowIndex, int startColumn, int endColumn) {
        Row currentRow = this.cells.getRows().a(rowIndex, true, false, false);
        boolean isEmpty = currentRow == null || currentRow.isBlank();
        for (Row row : list) {
            if (rowsMatch(row, currentRow, isEmpty, startColumn, endColumn)) {
                return false;
            }
        }
        list.add(currentRow);
        return true;
    }

    /**
     * Two blank or missing rows match, and a blank row never matches a non-blank one. Otherwise
     * every column must agree: absent or type-3 cells count as empty, types must be equal, and
     * values compare as booleans for type 0, doubles for types 1 and 4 and strings for the rest.
     */
    private static boolean rowsMatch(Row row1, Row row2, boolean isEmpty, int startColumn, int endColumn) {
        if ((row1 == null) || row1.isBlank()) {
            if (isEmpty) {
                return true;
            }
            return false;
        }
        if (isEmpty) {
            return false;
        }
        for (int i = startColumn; i <= endColumn; i++) {
            Cell c1 = row2.a(i, false, false);
            Cell c2 = row1.a(i, false, false);
            boolean isEmpty1 = c1 == null || c1.getType() == 3;
            boolean isEmpty2 = c2 == null || c2.getType() == 3;
            if (isEmpty2) {
                if (!isEmpty1) {
                    return false;
                }
            } else {
                if (isEmpty1) {
                    return false;
                }
                if (c2.getType() != c1.getType()) {
                    return false;
                }
                switch (c2.getType()) {
                    case 0:
                        if (c2.getBoolValue() != c1.getBoolValue()) {
                            return false;
                        }
                        break;
                    case 1:
                    case 4:
                        if (c2.getDoubleValue() != c1.getDoubleValue()) {
                            return false;
                        }
                        break;
                    default:
                        if (!StringUtil.areEqual(c2.getStringValue(), c1.getStringValue())) {
                            return false;
                        }
                        break;
                }
            }
        }
        return true;
    }
}
