/*
 * Font table whose contents are read as 16-bit values with BigEndianReader.readShort. readContents
 * keeps the raw bytes and decodes them into a short array, which getValue and setValue reach
 * through load. readChecksummed writes the kept raw bytes back when the table is in memory and
 * defers to the base otherwise.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.io4.MemoryStream2;

public class ShortValueTable extends FontTableEntry
{
	private short[] values;
	public byte[] rawBytes;


	public ShortValueTable(TreeNode parent, long offset, long length, long checksum)
	{
		super(parent, offset, length, checksum);
	}

	public ShortValueTable(FontTables parent, TrueTypeFont font)
	{
		super(parent, font);
	}


	private short[] getValues()
	{
		load();
		return values;
	}

	@Override
	public void readPayload(BigEndianReader reader)
	{
		super.readPayload(reader);
	}

	@Override
	public void readContents(BigEndianReader reader)
	{
		super.readContents(reader);
		reader.seek(getLength() & 0x00000000ffffffffL);
		// After seeking to getLength, the number of bytes read comes from getDataOffset.
		rawBytes = reader.readBytes((int)getDataOffset());
		BigEndianReader innerReader = new BigEndianReader(new ByteArrayFontData(rawBytes));
		try
		{
			// An odd byte count leaves the last byte undecoded, e.g. 7 bytes give 3 values read at
			// positions 0, 2 and 4.
			values = new short[rawBytes.length / 2];
			int i = 0;
			while (innerReader.getPosition() <= rawBytes.length - 2)
			{
				values[i++] = innerReader.readShort();
			}
		}
		finally
		{
			if (innerReader != null)
			{
				innerReader.dispose();
			}
		}
	}

	public final short getValue(int index)
	{
		// An index at or past the end returns 0 instead of throwing.
		if (index < getValues().length)
		{
			return getValues()[index];
		}
		else
		{
			return 0;
		}
	}

	public final void setValue(int index, short value)
	{
		// Writes at or past the end are ignored.
		if (index < getValues().length)
		{
			// Only the decoded array changes; rawBytes keeps the bytes as read, and those are what
			// readChecksummed writes.
			getValues()[index] = value;
		}
	}



	@Override
	public void readChecksummed(byte[][] rawBlocks, long[] blockNameTags, long[] blockOffsets)
	{
		if (isInMemory())
		{
			MemoryStream2 memory = new MemoryStream2();
			try
			{
				BinaryWriter2 writer = new BinaryWriter2(memory, true);
				try
				{
					// With no raw bytes kept, nothing is written before readPadded.
					if (rawBytes != null)
					{
						writer.writeBytes(rawBytes);
					}
					readPadded(writer, memory, rawBlocks, blockNameTags, blockOffsets);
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
				if (memory != null)
				{
					memory.dispose();
				}
			}
		}
		else
		{
			super.readChecksummed(rawBlocks, blockNameTags, blockOffsets);
		}
	}
}
