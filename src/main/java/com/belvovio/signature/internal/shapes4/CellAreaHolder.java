/*
 * Holds one cell area together with its row and column indices and a style reference, all bound to
 * a worksheet. Setting the row index also raises the worksheet's recorded maximum row index.
 * shiftArea moves the held area when cells are shifted, handing the work to AreaShifter according
 * to a direction code.
 */
package com.belvovio.signature.internal.shapes4;

class CellAreaHolder
{

	private int rowIndex;
	CellArea area;
	private int columnIndex = 0;

	int getRowIndex()
	{
		return rowIndex;
	}

	/**
	 * The sheet's maximum row index only ever grows here. Setting a smaller value leaves it
	 * unchanged.
	 */
	void setRowIndex(int value)
	{
		rowIndex = value;

		if (sheet.cellsData.maxRowIndex < rowIndex)
		{
			sheet.cellsData.maxRowIndex = rowIndex;
		}
	}
	String getAreaName()
	{
		return area.getName();
	}

	/**
	 * The area is replaced by one parsed from its name. getAreaName needs this to have been called
	 * first, since area starts as null.
	 */
	void setArea(String value)
	{
		area = CellArea.fromName(value);
	}
	int getColumnIndex()
	{
		return columnIndex;
	}

	void setColumnIndex(int value)
	{
		this.columnIndex = value;
	}

	private StyleReference styleRef;

	StyleReference getStyleRef()
	{
		return styleRef;
	}

	void setStyleRef(StyleReference value)
	{
		styleRef = value;
	}

	private Worksheet sheet;

	/**
	 * The sheet must be non-null, because setRowIndex dereferences it.
	 */
	CellAreaHolder(Worksheet sheet)
	{
		super();
		this.sheet = sheet;
	}

	/**
	 * Code 0 shifts rows by +n from the changed area's start row and code 4 shifts them by -n.
	 * Code 3 shifts columns by +n and code 1 by -n. Any other code leaves the area as it is and
	 * returns false. The one-element array carries AreaShifter's changed result back.
	 */
	boolean shiftArea(CellArea cellAreaBeingChanged, int shiftedByRows, int shiftCurrentAreaDown)
	{
		boolean[] changedRef = new boolean[1];
		boolean isChanged = false;

		switch (shiftCurrentAreaDown)
		{
			case 0:
				area = AreaShifter.shiftRows(area, cellAreaBeingChanged.StartRow,
					shiftedByRows, changedRef);
				isChanged = changedRef[0];
				break;
			case 3:
				area = AreaShifter.shiftColumns(area, cellAreaBeingChanged.StartColumn,
					shiftedByRows, changedRef);
				isChanged = changedRef[0];
				break;
			case 4:
				area = AreaShifter.shiftRows(area,
					cellAreaBeingChanged.StartRow, -shiftedByRows, changedRef);
				isChanged = changedRef[0];
				break;
			case 1:
				area = AreaShifter.shiftColumns(area, cellAreaBeingChanged.StartColumn,
					-shiftedByRows, changedRef);
				isChanged = changedRef[0];
				break;
		}		

		return isChanged;
	}
}
