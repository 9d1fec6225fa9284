/*
 * Gives read access to a named grid of chart settings addressed by column index, then row index,
 * as single cells, merged cells or a range between start and end corners.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;

interface CellGrid {
	ChartElementAccessor getRoot();
	String getName();

	ChartSettings getCell(final int colIndex, final int rowIndex);

	ChartSettings getMergedCell(final int colIndex, final int rowIndex);

	IGenericList<ChartSettings> getCellRange(final int startCol, final int startRow, final int endCol, final int endRow);

	ShapeCollection2 resolveItem(final ShapeContext2 shapeContext);

}
