/*
 * Holds one table row while it is built: an ordered list of cells and a row format made with the
 * row, a span that starts at 1, and a label and child slot that stay null until set.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;

final class CellRow
{
    private ArrayList<CellItem> cells;
    private RowFormat rowFormat;
    private int span;
    private String label;
    private ChildSlot slot;

    CellRow()
    {
        cells = new ArrayList<CellItem>();
        rowFormat = new RowFormat();
        span = 1;
    }

    final void add(CellItem cell)
    {
        ListUtil.add(cells, cell);
    }

    public final CellItem get(int index)
    {
        // Index is zero-based and must be below getCount. An index out of range makes ArrayList
        // throw.
        return (CellItem)cells.get(index);
    }

    public final void set(int index, CellItem value)
    {
        // set only replaces an existing cell and cannot grow the row, so new cells must go through
        // add.
        cells.set(index, value);
    }

    final RowFormat getRowFormat()
    {
        return rowFormat;
    }

    final int getSpan()
    {
        return span;
    }

    final void setSpan(int value)
    {
        span = value;
    }

    final String getLabel()
    {
        return label;
    }

    final void setLabel(String value)
    {
        label = value;
    }

    final ChildSlot getSlot()
    {
        return slot;
    }

    final void setSlot(ChildSlot value)
    {
        slot = value;
    }

    final int getCount()
    {
        return cells.size();
    }
}
