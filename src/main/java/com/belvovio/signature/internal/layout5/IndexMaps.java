/*
 * Builds four small pair tables once in the static initializer and answers lookups against them in
 * both directions. The getValue methods read by the first number of each pair and the getKey
 * methods by the second, with the defaults passed here covering numbers not in a table.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.FieldValue;

// Fixed two-way lookup tables between internal codes and their indexes.
final class IndexMaps
{
    private static FieldValue rowToColumn;
    private static FieldValue columnToRow;
    private static FieldValue byteOffsetToIndex;
    private static FieldValue bitOffsetToIndex;
    
    static {
        IndexMaps.rowToColumn = new FieldValue();
        IndexMaps.columnToRow = new FieldValue();
        IndexMaps.byteOffsetToIndex = new FieldValue();
        IndexMaps.bitOffsetToIndex = new FieldValue();
        // rowToColumn pairs 0 with 2, 1 with 0 and 2 with 1, so rowFromColumn(1) gives 0 and
        // columnFromRow(1) gives 2.
        IndexMaps.rowToColumn.add(0, 2);
        IndexMaps.rowToColumn.add(1, 0);
        IndexMaps.rowToColumn.add(2, 1);
        // columnToRow pairs 0, 1 and 2 each with itself, so only the defaults differ from the
        // input: 0 forward and 2 backward.
        IndexMaps.columnToRow.add(0, 0);
        IndexMaps.columnToRow.add(2, 2);
        IndexMaps.columnToRow.add(1, 1);
        // Offsets 0, -1, -4, -8, -12 and -16 map to indexes 1, 0, 2, 3, 4 and 5. So
        // indexToOffset(3) gives -8, and an index not listed gives -1.
        IndexMaps.byteOffsetToIndex.add(-1, 0);
        IndexMaps.byteOffsetToIndex.add(0, 1);
        IndexMaps.byteOffsetToIndex.add(-4, 2);
        IndexMaps.byteOffsetToIndex.add(-8, 3);
        IndexMaps.byteOffsetToIndex.add(-12, 4);
        IndexMaps.byteOffsetToIndex.add(-16, 5);
        // The bit table uses the same offsets plus -20 but pairs 0 with -1, so bitToIndex(-8)
        // gives 2 and indexToBit(5) gives -20.
        IndexMaps.bitOffsetToIndex.add(-1, 0);
        IndexMaps.bitOffsetToIndex.add(0, -1);
        IndexMaps.bitOffsetToIndex.add(-4, 1);
        IndexMaps.bitOffsetToIndex.add(-8, 2);
        IndexMaps.bitOffsetToIndex.add(-12, 3);
        IndexMaps.bitOffsetToIndex.add(-16, 4);
        IndexMaps.bitOffsetToIndex.add(-20, 5);
    }
    
    static int rowFromColumn(final int columnIndex) {
        return IndexMaps.rowToColumn.getValueOrDefault(columnIndex, 2);
    }
    
    static int columnFromRow(final int rowIndex) {
        return IndexMaps.rowToColumn.getKeyOrDefault(rowIndex, 0);
    }
    
    static int rowToColumnIndex(final int rowFlag) {
        return IndexMaps.columnToRow.getValueOrDefault(rowFlag, 0);
    }
    
    static int columnToRowIndex(final int columnFlag) {
        return IndexMaps.columnToRow.getKeyOrDefault(columnFlag, 2);
    }
    
    /**
     * Forward offset lookups pass no default, unlike the reverse ones.
     */
    static int offsetToIndex(final int offset) {
        return IndexMaps.byteOffsetToIndex.getValue(offset);
    }
    
    static int indexToOffset(final int index) {
        return IndexMaps.byteOffsetToIndex.getKeyOrDefault(index, -1);
    }
    
    static int bitToIndex(final int offset) {
        return IndexMaps.bitOffsetToIndex.getValue(offset);
    }
    
    static int indexToBit(final int index) {
        return IndexMaps.bitOffsetToIndex.getKeyOrDefault(index, -1);
    }
}
