/*
 * Base for cursors over the sorted row store in rows.rowStore, which finds rows by row index and
 * adds missing ones. rowStore.search returns a match's position, or minus the insertion point
 * minus one: a result of -3 means "not found, would go at 2". Each lookup moves the cursor by
 * calling moveTo, both on a hit and on a miss.
 */
package com.belvovio.signature.internal.shapes4;

abstract class RowAccessBase
{
	protected final Cells cells;
	protected final RowCollection rows;
	/**
	 * One scratch buffer per accessor, reloaded before each insertion and handed to
	 * rowStore.insert.
	 */
	private final RowBuffer cellBuffer;

	RowAccessBase(Cells cells, RowCollection rows) {
		this.cells = cells;
		this.rows = rows;
		this.cellBuffer = new RowBuffer();
	}

	public abstract void reset();

	public abstract Row getRow(int index);

	public abstract Row getRow(int index, boolean create);

	public abstract Row getRow(int index, boolean create, boolean clear, boolean updateCurrentRow);

	public abstract int getCount();

	public abstract void moveTo(int index);

	void applyOptions(IndexedStore state)
	{
	}

	/**
	 * The cursor moves to the match or to the insertion point, but the raw search result is
	 * returned, so a caller can still tell a miss by its sign.
	 */
	public int findRowIndex(int rowIndex)
	{
		int index = rows.rowStore.search(rowIndex, this.getCount());
		if (index < 0)
		{
			this.moveTo(-index - 1);
		}
		else
		{
			this.moveTo(index);
		}

		return index;
	}

	/**
	 * A negative store index means the row is not stored yet. With dryRun, only the cursor moves
	 * and false is returned; otherwise the row is inserted and row.data is switched to the stored
	 * data.
	 */
	public boolean updateRowData(Row row, boolean dryRun, boolean clearData)
	{
		int index = row.data.getStoreIndex();
		if (index < 0)
		{
			index = -index - 1;
			if (dryRun)
			{
				this.moveTo(index);
				return false;
			}

			this.cellBuffer.load(row.data.getRowIndex(), cells);
			index = rows.rowStore.insert(index, this.cellBuffer, -1);
			this.moveTo(index);
			AbstractBitArray data = rows.rowStore.getData(index);
			if (clearData)
			{
				this.cells.invalidate();
			}

			row.data = data;
		}
		else
		{
			this.moveTo(index);
		}

		return true;
	}

	/**
	 * Like updateRowData but searches by row index and wraps the result in a new Row; a dry run on
	 * a missing row returns null instead.
	 */
	public Row createRow(int rowIndex, boolean dryRun, boolean clearData, boolean registerRow)
	{
		int index = rows.rowStore.search(rowIndex, this.getCount());

		AbstractBitArray data;
		if (index < 0)
		{
			index = -index - 1;
			if (dryRun)
			{
				this.moveTo(index);
				return null;
			}

			cellBuffer.load(rowIndex, this.cells);
			index = rows.rowStore.insert(index, cellBuffer, -1);
			this.moveTo(index);
			data = rows.rowStore.getData(index);
			if (clearData)
			{
				this.cells.invalidate();
			}
		}
		else
		{
			this.moveTo(index);
			data = this.rows.rowStore.getData(index);
		}

		return new Row(this.cells, this.rows, data, registerRow);
	}
}
