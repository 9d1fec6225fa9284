/*
 * A table element with a fixed column count. Rows are made through the builder's NodesFactory and
 * then added as children of the table. copy builds a new table with the same width, column count
 * and builder, and takes its nodes from copyRoot.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tables2;

import com.belvovio.signature.internal.c.a.pd.internal.layout9.Margin2;

public class Table2 extends AnnotationData
{
	protected int columnCount;

	public Table2(float width, Margin2 margin, int columnCount, TableBuilder builder)
	{
		super(width, margin.copy(), builder);
		this.columnCount = columnCount;
	}

	public TableRow addRow()
	{
		// The factory gets the column count and this table, so every row is built for the same
		// number of columns.
		TableRow r = builder.getNodesFactory().createRow(this.columnCount, this);
		this.addElement(r);
		return r;
	}

	@Override
	public AnnotationData copy()
	{
		Table2 t = new Table2(width, getMargin().copy(), columnCount, builder);
		t.setNodes(copyRoot().getNodes());
		return t;
	}
}
