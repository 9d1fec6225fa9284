/*
 * Holds inclusive column and row bounds of a rectangular cell block, plus a cached cell and key.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;

class CellRange3
{
    int minColumn;
    int minRow;
    int maxColumn;
    int maxRow;

    long cellKey;
    ChartDataCell cell;

    public final boolean containsCell(int col, int row)
    {
        // Negative positions throw; with min 2 and max 4, columns 2, 3 and 4 match.
        if (col < 0)
        {
            throw new ArgumentOutOfRangeException("column");
        }
        if (row < 0)
        {
            throw new ArgumentOutOfRangeException("row");
        }

        return col >= minColumn && col <= maxColumn && row >= minRow && row <= maxRow;
    }
}
