/*
 * Interface over a range of cell values that compares a value's position against the range and
 * gives its first, last and current values.
 */
package com.belvovio.signature.internal.shapes4;

interface CellRangeView extends LayoutCallback {
	boolean isAfter(CellValue value);

	boolean isBefore(CellValue value);

	CellValue first();

	CellValue last(boolean skipEmptyCells);

	CellValue current();

	boolean isEmpty();
}
