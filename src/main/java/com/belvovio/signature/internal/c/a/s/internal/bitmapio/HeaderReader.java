package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.c.a.s.internal.records3.SizeF2;
import com.belvovio.signature.internal.io4.BinaryReader;

public class HeaderReader
{
	/**
	 * Reads a object.
	 *
	 * @param reader The binary reader.
	 * @return The object.
	 */
	public
	static SizeF2 read(BinaryReader reader)
	{
		SizeF2 size = new SizeF2();

		size.setWidth(reader.readSingle());
		size.setHeight(reader.readSingle());

		return size;
	}
}
