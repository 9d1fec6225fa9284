/*
 * A VBA module record of type 0x33 that carries an extra library ID string. read takes that string
 * first and, only when the next unsigned short is 0x2F, consumes it and lets the base record read
 * the rest.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

final class TypeLibRef extends VbaModuleRecord
{
	TypeLibRef(String name)
	{
		super(name);
	}

	private String libId2;

	@Override
	public final int getType()
	{
		return 0x33;
	}

	@Override
	public final String getLibId()
	{
		return libId2;
	}

	@Override
	final void read(ReaderWrapper reader) throws Exception
	{
		libId2 = reader.readString();
		if (reader.readUnsignedShortAndRewind() == 0x2F)
		{
			reader.readShort();
			super.read(reader);
		}
	}

	@Override
	final void write(RecordWriter writer) throws Exception
	{
		writer.writeNamedString((short) 0x16, getName());
		writer.writeStringRecord((short) 0x3E, TextEncoding.getDefault(), getName());
		writer.writeShort((short) getType());
		writer.writeString(libId2);
	}
}
