/*
 * Declares access to a cell-like record: a number, type and index that can be read and written,
 * plus write-only layout fields.
 */
package com.belvovio.signature.internal.shapes4;

interface CellValueAccessor
{
	double getNumber();
	void setNumber(double value);

	void setFlag(int flag);
	int getType();
	void setType(int value);
	int getIndex();
	void setIndex(int value);
	void setRow(int value);
	void setColumn(int value);
	void setStyle(int value);
	void setWidth(int value);
	void setHeight(int value);
	void setOffset(int value);
	void setLength(int value);
}
