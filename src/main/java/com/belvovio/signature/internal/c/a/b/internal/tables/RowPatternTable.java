package com.belvovio.signature.internal.c.a.b.internal.tables;

import com.belvovio.signature.internal.collections2.GenericList;

/**
 * Holds WidthPattern entries. The same pattern may appear in several rows, so a lookup is always
 * limited to one row.
 */
public class RowPatternTable extends GenericList<WidthPattern> {
    /**
     * Finds the pattern in the given row.
     *
     * @param pattern Pattern
     * @param row Row Index
     * @return Column Number or -1 if not found
     */
    public int indexOfPatternInRow(int[] pattern, int row) {
        // Entries from other rows are skipped. The first full match in the row wins, and its
        // getIndex() is returned rather than its list position.
        for (WidthPattern widthPattern : this) {
            if (widthPattern.getRow() != row) {
                continue;
            }
            if (widthPattern.getPattern().length == pattern.length) {
                boolean same = true;
                for (int i = 0; i < pattern.length; i++) {
                    if (pattern[i] != widthPattern.getPattern()[i]) {
                        same = false;
                        break;
                    }
                }
                if (same) {
                    return widthPattern.getIndex();
                }
            }
        }

        return -1;
    }
}
