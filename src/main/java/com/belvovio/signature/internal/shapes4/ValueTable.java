/*
 * Declares lookups of int, double and ratio values by one or two offsets, plus bulk fill and load
 * from int arrays.
 */
package com.belvovio.signature.internal.shapes4;

interface ValueTable
{
	int getInt(int Offset1);
	double getDouble(int Offset1);
	double getRatio(int Offset1);
	int getInt(int Offset1, int Offset_3);
	double getDouble(int Offset1, int Offset_3);
	void fill(int[] pFillValues);
	void load(int[] buffer);
}
