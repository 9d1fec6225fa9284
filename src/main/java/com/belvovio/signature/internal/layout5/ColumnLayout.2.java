/*
 * Lays out a math table's columns. Each column item is prepared, its width, offset and index are
 * reported to the table, and the item is applied. Afterwards the matrix's recorded widths are
 * widened to fit. A lone column is centered in the total column width. With two or more columns,
 * the first two get fixed alignments.
 */
package com.belvovio.signature.internal.layout5;

/**
 * Column layout for math tables.
 * Positions each column's layout item and adjusts column widths.
 */
final class ColumnLayout extends TableColumn
{
	ColumnLayout(DocumentContext3 context, MathTableLayout table, OfficeMath column)
    {
        super(context, table, column);
    }

	@Override
	final void computeLayout() throws Exception
    {
        int i = 0;
        while (i < getColumns().size())
        {
            LayoutItem3 item = (LayoutItem3) getColumns().get(i);
            item.prepare();

            // A single column reports width 0 here; its real width is folded into the matrix width
            // afterwards, in adjustColumnWidths.
            float width = isSingleColumn() ? 0f : item.getOutline().getScaledWidth();
            getTable().updateColumnExtents(width, item.getOffset(), i);
            applyItem(item);
            i++;
        }

        adjustColumnWidths();
    }

	@Override
	final float computeOffset(int idx, LayoutItem3 item)
    {
        // For a total width of 40 and an item width of 30 the offset is 5; a wider item is clamped
        // to 0 instead of going negative.
        if (isSingleColumn())
            return Math.max(0f,
                (((MathMatrix) getTable()).getTotalColumnWidth()
                - item.getOutline().getScaledWidth()) / 2f);
        return super.computeOffset(idx, item);
    }

	@Override
	final int getAlignment(int columnIndex)
    {
        if (!isSingleColumn() && columnIndex < 2)
        {
            // Column 0 gets alignment 3 and column 1 gets 2; column 2 onward falls back to the
            // inherited rule.
            return columnIndex == 0 ? 3 : 2;
        }
        return super.getAlignment(columnIndex);
    }

	private void adjustColumnWidths()
    {
        // Nothing changes when the matrix itself is single-column. Otherwise the matrix width is
        // raised to a lone item's width, or, when the first two widths add up to at least the
        // total, for example 25 + 20 against 40, those widths overwrite offsets 0 and 1.
        if (!((MathMatrix) getTable()).isSingleColumn())
        {
            if (isSingleColumn())
            {
                ((MathMatrix) getTable()).setMatrixWidth(Math.max(((MathMatrix) getTable()).getMatrixWidth(), ((LayoutItem3) getColumns().get(0)).getOutline().getScaledWidth()));
            }
            else if (((LayoutItem3) getColumns().get(0)).getOutline().getScaledWidth()
                + ((LayoutItem3) getColumns().get(1)).getOutline().getScaledWidth()
                >= ((MathMatrix) getTable()).getTotalColumnWidth())
            {
                ((MathMatrix) getTable()).getColumnOffsets()[0] = ((LayoutItem3) getColumns().get(0)).getOutline().getScaledWidth();
                ((MathMatrix) getTable()).getColumnOffsets()[1] = ((LayoutItem3) getColumns().get(1)).getOutline().getScaledWidth();
            }
        }
    }

	private boolean isSingleColumn()
    {
        return getColumns().size() == 1;
    }
}
