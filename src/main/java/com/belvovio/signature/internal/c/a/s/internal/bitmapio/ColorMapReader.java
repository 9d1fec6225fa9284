package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.c.a.s.internal.readers.ArrayReader;
import com.belvovio.signature.internal.c.a.s.internal.records3.FloatList;
import com.belvovio.signature.internal.io4.BinaryReader;

class ColorMapReader
{
	/**
	 * Reads a color path.
	 *
	 * @param reader The binary reader.
	 * @return The color path.
	 */
	public
	static FloatList read(BinaryReader reader)
	{
		FloatList colorMap = new FloatList();

		colorMap.setCount(reader.readInt32());
		colorMap.setValues(ArrayReader.readFloatArray(colorMap.getCount(), reader));

		return colorMap;
	}
}
