/*
 * Precomputes which columns are hidden between startIndex and endIndex, so isColumnVisible can
 * answer by column index. The constructor finds the last stored column at or before endIndex and
 * moves back to the nearest hidden column. It then marks each hidden column in a bit array offset
 * by firstHiddenIndex. Past the bit array, columns at or beyond trailingStart take their
 * visibility from trailingHidden.
 */
package com.belvovio.signature.internal.shapes4;

class HiddenColumnRange {
    private final int trailingStart;
    private final boolean trailingHidden;
    private final int firstHiddenIndex;
    private final BitArray2 hiddenBits;

    HiddenColumnRange(ColumnCollection columns, int startIndex, int endIndex)

    {
        // The last column supplies the trailing values only when the range is open-ended or ends
        // at or after that column. Otherwise trailingStart is 16384 and trailingHidden is false.
        if (columns.lastColumn != null && (endIndex < 0 || columns.lastColumn.getIndex() <= endIndex)) {
            trailingStart = columns.lastColumn.getIndex();
            trailingHidden = columns.lastColumn.isHidden();
        } else {
            trailingStart = 16384;
            trailingHidden = false;
        }

        if (columns.getCount() < 1) {
            firstHiddenIndex = -1;
            hiddenBits = null;
            return;
        }

        int idx;
        if (endIndex < 0) {
            idx = columns.getCount() - 1;
        } else {
            idx = columns.findIndex(endIndex);
            if (idx == -1) {
                firstHiddenIndex = -1;
                hiddenBits = null;
                return;
            }

            // A negative search result is mapped to the entry just before the insertion point. For
            // example, -4 gives insertion point 3 and entry 2; -1 would give no entry, and that
            // case returned early above.
            if (idx < 0) {
                idx = -idx - 2;
            }
        }

        Column column = columns.getColumnByIndex(idx);
        if (column.getIndex() < startIndex) {
            firstHiddenIndex = -1;
            hiddenBits = null;
            return;
        }

        if (!column.isHidden()) {
            if (startIndex < 0)
                startIndex = 0;

            while (idx >= 0) {
                column = columns.getColumnByIndex(idx);
                if (column.getIndex() < startIndex) {
                    firstHiddenIndex = -1;
                    hiddenBits = null;
                    return;
                }

                if (column.isHidden())
                    break;

                --idx;
            }

            if (idx < 0) {
                firstHiddenIndex = -1;
                hiddenBits = null;
                return;
            }
        }

        if (startIndex < 0) {
            startIndex = 0;
        } else if (startIndex > 0) {
            int i = columns.findIndexInRange(startIndex, 0, idx);
            // startIndex changes here from a column index to a position in the collection, found
            // by searching positions 0 to idx.
            startIndex = i < 0 ? (-i - 1) : i;
        }

        int firstHiddenColumnIndex = -1;
        BitArray2 bits = null;
        for (int i = startIndex; i <= idx; ++i) {
            column = columns.getColumnByIndex(i);
            if (column.isHidden()) {
                if (firstHiddenColumnIndex < 0) {
                    firstHiddenColumnIndex = column.getIndex();
                    // The array spans from the first hidden column's index to the index of the
                    // column at idx, which the scan above leaves hidden, so both end bits are set.
                    // For example, hidden columns 3 and 8 give 6 bits with bits 0 and 5 set.
                    bits = BitArray2.create2(columns.getColumnByIndex(idx).getIndex() - firstHiddenColumnIndex + 1);
                    bits.setBit10(0, true);
                    bits.setBit10(bits.size() - 1, true);
                } else
                    bits.setBit10(column.getIndex() - firstHiddenColumnIndex, true);
            }
        }
        firstHiddenIndex = firstHiddenColumnIndex;
        hiddenBits = bits;
    }

    public boolean isColumnVisible(int columnIndex) {
        if (columnIndex < trailingStart) {
            if (firstHiddenIndex > -1 && columnIndex >= firstHiddenIndex) {
                int idx = columnIndex - firstHiddenIndex;
                if (idx < hiddenBits.size())
                    return !hiddenBits.getBit2(idx);
            }

            return true;
        }

        if (firstHiddenIndex < 0 || columnIndex < firstHiddenIndex)
            return true;

        int idx = columnIndex - firstHiddenIndex;
        return idx < hiddenBits.size() ? !hiddenBits.getBit2(idx) : !trailingHidden;
    }
}
