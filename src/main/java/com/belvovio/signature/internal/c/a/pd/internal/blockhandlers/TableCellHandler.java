/*
 * Opens a table cell state for an element, copying its column span and a row span clipped to the
 * rows left in its table, and closes both levels in finishElement.
 */
package com.belvovio.signature.internal.c.a.pd.internal.blockhandlers;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLTableCellElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLTableElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLTableRowElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.htmlrender.StyleBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.visitors.PseudoElementDecorator;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.IntDimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class TableCellHandler extends PseudoElementDecorator
{
	/** 
 Begins a table cell; the row span is limited to the rows left in the table.
 */
	@Override
	public boolean shouldProcess(Element element)
	{
		StyleBuilder style = new StyleBuilder();
		// For an element that is not a table cell, the cell begins with a style on which neither
		// span is set.
		HTMLTableCellElement cellElement = TypeConverter.<HTMLTableCellElement>tryCast(element, HTMLTableCellElement.class);
		if (cellElement != null)
		{
			style.setColumnSpan(new IntDimensionValue(cellElement.getColSpan(), 1));
			int rowSpan = cellElement.getRowSpan();
			if (rowSpan > 1)
			{
				// The clip relies on the cell's parent being a table row inside a table element,
				// and it runs only when rowSpan exceeds 1.
				HTMLTableRowElement rowElement = TypeConverter.<HTMLTableRowElement>tryCast(cellElement.getParentElement(), HTMLTableRowElement.class);
				int rowIndex = rowElement.getRowIndex();
				// Rows left counts the current row: in a 5-row table, a cell in row index 3 with
				// rowspan 4 gets 5 - 3 = 2.
				int numberRowsLeft = rowElement.getParentOfType(HTMLTableElement.class).getRows().getLength() - rowIndex;
				if (rowSpan > numberRowsLeft) rowSpan = numberRowsLeft;
			}
			style.setRowSpan(new IntDimensionValue(rowSpan, 1));
		}
		getContext().getStateFactory().beginTableCell(element).withStyle(style).content();
		return true;
	}
	
	@Override
	public void finishElement(Element element)
	{
		// finish is chained twice, pairing with the beginTableCell and content calls made in
		// shouldProcess.
		getContext().getStateFactory().finish().finish();
	}
}
