/*
 * Reads a counted kernel: one 32-bit count, then that many floats, then that many 32-bit integers,
 * so a count of 3 spans 28 bytes.
 */
package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.c.a.s.internal.readers.ArrayReader;
import com.belvovio.signature.internal.c.a.s.internal.records3.IntArrayValue;
import com.belvovio.signature.internal.io4.BinaryReader;

class FilterReader
{
	/** 
	 Reads a container.
	 
	 @param reader The binary reader.
	 @return The container.
	*/
	public static IntArrayValue read(BinaryReader reader)
	{
		IntArrayValue kernel = new IntArrayValue();

		kernel.setCount(reader.readInt32());
		kernel.setFloatValues(ArrayReader.readFloatArray(kernel.getCount(), reader));
		// IntReader throws on a negative count or one needing more bytes than remain.
		kernel.setValues(IntReader.readIntArray(kernel.getCount(), reader));

		return kernel;
	}
}
