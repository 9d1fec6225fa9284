/*
 * Presents one DataRow as a single-row view named after the row's table, and getCurrentRow returns
 * that row at every index.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.c.a.w.net.System.Data.DataRow;

final class DataRowSource extends AbstractDataRowView  {
	DataRowSource(DataRow row)
	{
		super(row.getTable().getTableName());
		this.row = row;
	}

	@Override
	protected final boolean isAtEnd()
	{
		// Any index above zero counts as the end, so only index 0 sees the row.
		return getIndex() > 0;
	}

	private DataRow row;

	@Override
	protected final DataRow getCurrentRow()
	{
		return row;
	}
}
