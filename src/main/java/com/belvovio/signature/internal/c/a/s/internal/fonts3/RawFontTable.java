/*
 * A font table kept as an uninterpreted byte array. readContents fills the array after the base
 * reading, and getData triggers loading before returning it. readChecksummed writes the array back
 * for an in-memory table and defers to the base class otherwise.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.io4.MemoryStream2;

public class RawFontTable extends FontTableEntry
{
	public byte[] data;

	public RawFontTable(FontTables owner, TrueTypeFont sourceFont)
	{
		super(owner, sourceFont);
	}

	public RawFontTable(TreeNode parentNode, long tag, long length, long offset)
	{
		super(parentNode, tag, length, offset);
	}

	public final byte[] getData()
	{
		// load runs on every call before data is returned, so callers need not read the table
		// first.
		super.load();
		return this.data;
	}

	@Override
	public void readPayload(BigEndianReader stream)
	{
		super.readPayload(stream);
	}

	@Override
	public void readContents(BigEndianReader buffer)
	{
		super.readContents(buffer);

		buffer.seek(getLength() & 0xFFFFFFFFL);
		// Seeks to getLength taken as unsigned, then reads as many bytes as getDataOffset gives,
		// cast to int.
		this.data = buffer.readBytes((int)this.getDataOffset());
	}

	@Override
	public void readChecksummed(byte[][] fragments, long[] offsets, long[] sizes)
	{
		if (!isInMemory())
		{
			super.readChecksummed(fragments, offsets, sizes);
		}
		else
		{
			MemoryStream2 stream = new MemoryStream2();
			try
			{
				BinaryWriter2 writer = new BinaryWriter2(stream, true);
				try
				{
					// A null array writes nothing, which leaves an empty payload for readPadded.
					if (this.data != null)
					{
						writer.writeBytes(this.data);
					}

					readPadded(writer, stream, fragments, offsets, sizes);
				}
				finally
				{
					if (writer != null)
					{
						writer.dispose();
					}
				}
			}
			finally
			{
				if (stream != null)
				{
					stream.dispose();
				}
			}
		}
	}
}
