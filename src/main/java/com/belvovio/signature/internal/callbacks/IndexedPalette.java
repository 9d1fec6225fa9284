/*
 * Palette contract pairing int values with DrawingColor entries, with lookups from an entry or a
 * value to its index and back.
 */
package com.belvovio.signature.internal.callbacks;

import com.belvovio.signature.internal.drawing4.DrawingColor;

public interface IndexedPalette
{
	int getCount();

	int[] getIndices();

	DrawingColor[] getEntries();

	boolean isEmpty();

	int indexOfEntry(DrawingColor value);

	int indexOfValue(int color);

	int getValue(int index);

	DrawingColor getEntry(int index);
}
