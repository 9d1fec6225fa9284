/*
 * Merges a second table into the first, row by row. Rows are compared by text hashes; a shared
 * prefix and suffix are trimmed, and the remaining rows are diffed into ranges. Each range yields
 * deleted rows, added rows, or a finer row-level diff. A single walk over both tables then marks
 * deletions, imports additions and merges matched rows. A mismatch in vertical cell merging is
 * only logged.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;

/**
 * Merges two tables, matching rows by a hash of their text and diffing
 * the row ranges that do not match.
 */
final class TableMerger {
    /**
     * The same settings object that mergeTables also passes to merge; used for marking, importing
     * and row merging.
     */
    private ComparisonSettings options;

    static void mergeTables(Table parent, Table child, ComparisonSettings settings) throws Exception {
        new TableMerger(settings).merge(parent, child, settings);
    }

    private TableMerger(ComparisonSettings options) {
        this.options = options;
    }

    private void merge(Table table1, Table table2, ComparisonSettings settings) throws Exception {
        // Checked in both directions so that a merged cell in either table must have an equal
        // counterpart; the merge proceeds regardless.
        if (!verticalMergesMatch(table1, table2) || !verticalMergesMatch(table2, table1)) {
            SpecialCharEscaper.log("Merged vertically in different way.");
        }

        int[] table1RowHashes = rowHashes(table1);
        int[] table2RowHashes = rowHashes(table2);

        int commonPrefix = commonPrefix(table1RowHashes, table2RowHashes);
        int commonSuffix = commonSuffix(table1RowHashes, table2RowHashes);
        int table1MiddleLength = table1RowHashes.length - commonPrefix - commonSuffix;
        int table2MiddleLength = table2RowHashes.length - commonPrefix - commonSuffix;

        ArrayList<SpacingBox> mismatchRanges;
        if (commonPrefix > 0 || commonSuffix > 0)
        {
            // When either middle is empty, including when prefix and suffix overlap and a length
            // goes negative, the full hash arrays are diffed instead.
            if (table1MiddleLength > 0 && table2MiddleLength > 0)
            {
                int[] modifiedTable1RowHashes = new int[table1MiddleLength];
                ArrayUtil2.copy(table1RowHashes, commonPrefix, modifiedTable1RowHashes, 0, table1MiddleLength);

                int[] modifiedTable2RowHashes = new int[table2RowHashes.length - commonPrefix - commonSuffix];
                ArrayUtil2.copy(table2RowHashes, commonPrefix, modifiedTable2RowHashes, 0, table2MiddleLength);

                mismatchRanges = TableUtil.computeDifferences(modifiedTable1RowHashes, modifiedTable2RowHashes, null, null);
                // Ranges index the trimmed arrays, so left and top are shifted back: with a prefix
                // of 2, a range at 0 starts at row 2.
                for (SpacingBox range : mismatchRanges) {
                    range.left += commonPrefix;
                    range.top += commonPrefix;
                }
            } else {
                mismatchRanges = TableUtil.computeDifferences(table1RowHashes, table2RowHashes, null, null);
            }
        } else {
            mismatchRanges = TableUtil.computeDifferences(table1RowHashes, table2RowHashes, null, null);
        }

        ArrayList<Row> addedRows = new ArrayList<Row>();
        ArrayList<Row> deletedRows = new ArrayList<Row>();

        // Each range covers right table1 rows starting at left and bottom table2 rows starting at
        // top.
        for (SpacingBox range : mismatchRanges) {
            if (range.hasOnlyRight()) {
                for (int i = 0; i < range.right; i++) {
                    ListUtil.add(deletedRows, table1.getRows().get(range.left + i));
                }
            } else if (range.hasOnlyBottom()) {
                for (int i = 0; i < range.bottom; i++) {
                    ListUtil.add(addedRows, table2.getRows().get(range.top + i));
                }
            } else {
                ArrayList<Row> mismatchTrable1Rows = new ArrayList<Row>();
                ArrayList<Row> mismatchTrable2Rows = new ArrayList<Row>();
                for (int i = 0; i < range.right; i++)
                    ListUtil.add(mismatchTrable1Rows, table1.getRows().get(range.left + i));
                for (int i = 0; i < range.bottom; i++)
                    ListUtil.add(mismatchTrable2Rows, table2.getRows().get(range.top + i));
                // Ranges with rows on both sides are diffed row by row, which fills both lists.
                RowDiffer.diffRows(mismatchTrable1Rows, mismatchTrable2Rows, addedRows, deletedRows, settings);
            }
        }

        int ownRowIndex = 0;
        int mergingRowIndex = 0;

        RowCollection table1Rows = table1.getRows();
        RowCollection table2Rows = table2.getRows();

        while (ownRowIndex < table1Rows.getCount() || mergingRowIndex < table2Rows.getCount()) {
            Row ownRow = null;
            if (ownRowIndex < table1Rows.getCount()) {
                ownRow = table1Rows.get(ownRowIndex);
                if (deletedRows.contains(ownRow)) {
                    TableUtil.markAsDeleted(ownRow, options);
                    ownRowIndex++;
                    continue;
                }
                // Once table2 is exhausted, every remaining table1 row is marked deleted.
                if (mergingRowIndex >= table2Rows.getCount()) {
                    TableUtil.markAsDeleted(ownRow, options);
                    ownRowIndex++;
                    continue;
                }
            }

            Row row = table2.getRows().get(mergingRowIndex);
            if (addedRows.contains(row)) {
                // Added rows are inserted before the current table1 row, or appended once table1
                // is exhausted.
                Row importedRow = (Row)TableUtil.importNode(row, options, true);
                if (ownRow != null) {
                    ownRow.getParentNode().insertBefore(importedRow, ownRow);
                } else {
                    table1.appendChild(importedRow);
                }
                ParagraphMerger.copyRowProperties(importedRow, row);
                // The imported row now sits at ownRowIndex, so incrementing moves back onto
                // ownRow, which is then compared with the next table2 row.
                ownRowIndex++;
                mergingRowIndex++;
                continue;
            }

            // Rows in neither list are treated as matching: properties are merged first, then
            // content inside an escaper scope.
            ParagraphMerger.mergeRowProperties(ownRow, row, options);
            SpecialCharEscaper.enterScope();
            RowMerger.mergeRows(ownRow, row, options);
            SpecialCharEscaper.exitScope();
            ownRowIndex++;
            mergingRowIndex++;
        }
    }

    /**
     * Counts equal leading hashes: [1,2,3] and [1,2,4] give 2, and an empty array gives 0.
     */
    private static int commonPrefix(int[] table1Hashes, int[] table2Hashes) {
        int i = 0;
        while (i < table1Hashes.length && i < table2Hashes.length) {
            if (table1Hashes[i] != table2Hashes[i]) {
                break;
            }
            i++;
        }
        return i;
    }

    /**
     * Counts equal trailing hashes: [1,2,3] and [9,3] give 1. The result can overlap the prefix,
     * as with [5,5] and [5], where both are 1.
     */
    private static int commonSuffix(int[] table1Hashes, int[] table2Hashes) {
        int i = 0;
        while (table1Hashes.length - 1 - i >= 0 && table2Hashes.length - 1 - i >= 0) {
            if (table1Hashes[table1Hashes.length - 1 - i] !=
                    table2Hashes[table2Hashes.length - 1 - i]) {
                break;
            }
            i++;
        }
        return i;
    }

    /**
     * True only if every vertically merged cell of table1 has a cell at the same row and cell
     * index in table2 with the same merge value.
     */
    private static boolean verticalMergesMatch(Table table1, Table table2) {
        for (Row row : table1.getRows()) {
            for (Cell cell : row.getCells()) {
                if (cell.getInternalCellFormat().getVerticalMerge() != 0) {
                    if (table2.getRows().getCount() <= row.getRowIndex()) {
                        return false;
                    }
                    if (table2.getRows().get(row.getRowIndex()).getCells().getCount() <= cell.getCellIndex()) {
                        return false;
                    }
                    if (table2.getRows().get(row.getRowIndex()).getCells().get(cell.getCellIndex()).getInternalCellFormat().getVerticalMerge() !=
                            cell.getInternalCellFormat().getVerticalMerge()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /** Returns a hash code per row, computed from the row's plain-text content (cell markers stripped). */
    private static int[] rowHashes(Table table1) {
        // Equal text gives equal hashes, so rows that differ only in formatting still match.
        int[] rowHashes = new int[table1.getRows().getCount()];
        for (int i = 0; i < table1.getRows().getCount(); i++) {
            rowHashes[i] = table1.getRows().get(i).getText().replace(ControlChar.CELL, "").hashCode();
        }
        return rowHashes;
    }
}
