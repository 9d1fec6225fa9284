package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ColumnInfo2;

/**
 * Fills the inherited primaryMasks slots 0 and 1 and secondaryMasks slot 0 with fixed integer
 * lists at construction.
 */
final class SymbolRangeTables extends ObjectCollector
{
    SymbolRangeTables()
    {
        primaryMasks[0] = new ColumnInfo2(new int[] { 3, 4, 5, 6,
                25, 26 });
        primaryMasks[1] = new ColumnInfo2(new int[] { 17, 18, 19,
                20, 21, 22 });
        secondaryMasks[0] = new ColumnInfo2(new int[] { 28, 29, 30,
                31 });

    }
}
