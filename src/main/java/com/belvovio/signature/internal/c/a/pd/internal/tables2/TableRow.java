/*
 * A table row of cells made by the builder's NodesFactory. Each added cell is moved horizontally
 * by the row's left bound plus the cell offset, and vertically to the row's top plus its own
 * height. The row's height is the tallest cell.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tables2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.layout9.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.layout9.Margin2;

public class TableRow extends AnnotationData
{
        private final int rowIndex;
	
	public int getRowIndex()
	{
		return this.rowIndex;
	}

	public TableRow(float width, Margin2 margin, int rowIndex, TableBuilder builder)
	{
		super(width, margin.copy(), builder);
		this.rowIndex = rowIndex;
	}
	
	public TableCell addCell()
	{
		TableCell r = builder.getNodesFactory().createCell(this);
		this.addElement(r);
		return r;
	}

	@Override
	public Element2 addElement(Element2 element)
	{
		// The indent is read before the base add changes the row.
		float indent = getBounds().getLeft() + getCellOffset();
		Element2 added = super.addElement(element);
		// The y position is the row's top plus the cell's own height, so taller cells sit lower.
		added.moveTo(new FloatPoint(indent, getBounds().getTop() + added.getSize().getHeight()).copy());
		
		return added;
	}

	@Override
	public float getHeight()
	{
		//get max cell height
		float mx = 0;
		// An empty row has height 0. Cells of height 10 and 14 give 14.
		for (Element2 cell : this)
		{
			mx = cell.getSize().getHeight() > mx ? cell.getSize().getHeight() : mx;
		}
		return mx;
	}
}
