/*
 * Holds a named style entry in binary form: a 16-bit weight, a style byte and a reserved byte; the
 * name is kept in memory but never written.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;

final class StyleRecord
{
	String name;

	int weight;

	int style;

	private int reserved;

	StyleRecord()
	{
	}

	StyleRecord(String name, BaseReader fr) throws Exception
	{
		this.name = name;
		weight = fr.readShort();
		// Masking with 255 keeps byte values above 127 positive.
		style = fr.readByte() & 255;
		reserved = fr.readByte() & 255;
		fr.skipPadding();
	}

	final void writeTo(ByteSink fw) throws Exception
	{
		fw.writeShort((short) weight);
		fw.writeByte((byte) style);
		fw.writeByte((byte) reserved);
		// A zero 32-bit value is written where reading skipped the padding.
		fw.writeInt(0);
	}
}
