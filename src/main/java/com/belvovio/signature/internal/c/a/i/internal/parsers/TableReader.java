/*
 * Reads a size field and then a stroke definition, and requires the definition to fill that size
 * exactly.
 */
package com.belvovio.signature.internal.c.a.i.internal.parsers;

import com.belvovio.signature.internal.c.a.i.internal.emfplus.ColorTable;
import com.belvovio.signature.internal.c.a.i.internal.exceptions.ParseException;
import com.belvovio.signature.internal.wmf.internal.io.BinaryReader;

/**
 * Reads the index tables.
 */

class TableReader 
{
	/**
	 * Reads the color table.
	 *
	 *
	 * @param stream
	 *            The data stream.
	 *
	 * @return
	 *            The color table.
	 */
	public static ColorTable readTable(BinaryReader stream)
	{
		ColorTable colorTable = new ColorTable();
		colorTable.setSize(stream.readInt32());

		// The position is taken after the size field, so those four bytes are not counted.
		long startOffset = stream.getBaseStream().getPosition();
		colorTable.setDefinition(StrokeReader.readStroke(stream));

		int readedBytes = (int)(stream.getBaseStream().getPosition() - startOffset);
		// Equality is required, so for a size of 40 both 36 and 44 bytes read throw
		// ParseException.
		if (colorTable.getSize() != readedBytes)
		{
			throw new ParseException("Readed more bytes than the object size.");
		}

		return colorTable;
	}
}
