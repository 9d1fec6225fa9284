/*
 * Contract for reading a sheet's row and column counts, rows, columns and cells, updating values
 * and obtaining row sources.
 */
package com.belvovio.signature.internal.shapes4;

interface WorksheetView {
	boolean hasData();

	int getRowCount();

	int getColumnCount();

	AbstractBitArray getColumn(int column);

	Row getRow(int row);

	Cell getCell(int row, int column);

	CellValue2 updateValue(int index, CellValue2 value, int options);

	AbstractRowSource getRowSource(int start, int end, boolean flag);
}
