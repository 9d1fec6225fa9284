/*
 * Visitor that merges each visited style update with the current style of the cell at its row and
 * column. For pending updates the merged style is cached, so each combination of row, style index
 * and column is built only once.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.HashMap;

class StyleCopyingSink implements CellVisitor2
{
    private ListObjectCollection worksheets;
    private HashMap styleCache;

    public StyleCopyingSink(ListObjectCollection worksheets) {
        this.worksheets = worksheets;
        styleCache = new HashMap();
    }

    @Override
    public void visitCell(int row, int column, StyleUpdate item) {
        if (item.pending) {
            // Packs row, style index and column into one long: row 2, index 5 and column 3 give
            // 0x0002000005000003. The fields overlap once the column or the index reaches 2^24.
            long key = ((long) row << 48) | ((long) item.styleIndex << 24) | (long) column;
            Object obj = styleCache.get(key);
            Style style;
            if (obj != null) {
                style = (Style) obj;
            } else {
                Style cellStyle = worksheets.get(row).getCellStyle(column);
                style = new Style(item.style.getData());
                style.applyFrom(item.style, null);
                StyleHelper.merge(style, cellStyle, cellStyle.getData().getFontData());
                styleCache.put(key, style);
            }

            item.pending = false;
            // The item gets a fresh Style filled from the cached one, so the cached instance
            // itself is not handed to the item.
            item.style = new Style(item.style.getData());
            item.style.applyFrom(style, null);
        } else {
            worksheets.get(row).getCellStyle(column);
            StyleHelper.merge(item.style, worksheets.get(row).getCellStyle(column), item.style.getData().getFontData());
        }
    }
}
