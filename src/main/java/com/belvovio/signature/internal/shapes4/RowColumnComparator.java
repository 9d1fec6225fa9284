/*
 * Orders ChartOptions by ascending row, then ascending column; for example, (2, 5) comes before
 * (3, 0), and (3, 1) before (3, 4). Equal row and column compare as 0.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.Comparator;

class RowColumnComparator implements Comparator {
    @Override
    public int compare(Object l, Object r) {
        ChartOptions lhs = (ChartOptions) l;
        ChartOptions rhs = (ChartOptions) r;

        if (lhs.getRow() > rhs.getRow())
            return 1;

        if (lhs.getRow() == rhs.getRow()) {
            if (lhs.getColumn() < rhs.getColumn())
                return -1;
            else if (lhs.getColumn() > rhs.getColumn())
                return 1;
            else
                return 0;
        }

        return -1;
    }
}
