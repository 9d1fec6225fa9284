/*
 * Loads and writes back the TrueType loca table of glyph data offsets. readContents reads
 * numGlyphs + 1 entries, using the glyph count from maxp. They are either 16-bit values doubled
 * (indexToLocFormat 0) or 32-bit values (any other format), and all are stored as longs in
 * LocaOffsets. getOffsets loads the table on demand, and readChecksummed re-encodes the offsets in
 * the head table's format before passing the bytes to readPadded.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.io4.MemoryStream2;

public class LocaTable extends FontTableEntry
{
	private LocaOffsets locaOffsets;


	public LocaTable(TreeNode parent, long offset, long length, long checksum)
	{
		super(parent, offset, length, checksum);
	}

	public LocaTable(FontTables parent, TrueTypeFont font)
	{
		super(parent, font);
	}

	public LocaOffsets getOffsets()
	{
		load();
		return locaOffsets;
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
		if (!isInMemory())
		{
			// The reader is positioned at getLength() taken as an unsigned 32-bit value before the
			// entries are read.
			reader.seek(getLength() & 0x00000000ffffffffL);
			int numGlyphs = getSource().getMaxpTable().getNumGlyphs() & 0x0000ffff;
			short indexToLocFormat = getSource().getHeadTable().getIndexToLocFormat();

			// The extra entry marks the end of the last glyph, e.g. 3 glyphs need 4 offsets.
			locaOffsets = new LocaOffsets(numGlyphs + 1);

			if (indexToLocFormat == 0)
			{
				for (int i = 0; i < numGlyphs + 1; i++)
				{
					// Short entries store half the byte offset, so a stored 16 means byte offset
					// 32.
					locaOffsets.add((reader.readUInt16() & 0x0000ffff) * 2 & 0x00000000ffffffffL);
				}
			}
			else
			{
				for (int i = 0; i < numGlyphs + 1; i++)
				{
					locaOffsets.add(reader.readUInt32());
				}
			}
		}
		else
		{
			// In-memory tables get an empty LocaOffsets sized for one entry instead of parsed
			// entries.
			locaOffsets = new LocaOffsets(1);
		}
	}

	@Override
	public void readChecksummed(byte[][] rawBlocks, long[] blockNameTags, long[] blockOffsets)
	{
		// For tables not in memory the base runs first, and the offsets are still re-encoded below
		// in both cases.
		if (!isInMemory())
		{
			super.readChecksummed(rawBlocks, blockNameTags, blockOffsets);
		}
		MemoryStream2 memory = new MemoryStream2();
		BinaryWriter2 writer = new BinaryWriter2(memory, true);
		try
		{
			for (int i = 0; i < getOffsets().size(); i++)
			{
				// An indexToLocFormat other than 0 or 1 writes nothing for that entry.
				switch (getSource().getHeadTable().getIndexToLocFormat())
				{
					case 0:
						// Halving reverses the doubling done on read, e.g. offset 32 is written as
						// 16.
						writer.writeInt16((short)((getOffsets().get(i) & 0x00000000ffffffffL) / 2));
						break;
					case 1:
						writer.writeInt32((int)(getOffsets().get(i)));
						break;
				}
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

	/**
	 * Growable list of offsets held as longs; addInt widens an int as unsigned, so -1 becomes
	 * 4294967295.
	 */
	public static class LocaOffsets
	{
		private List<Long> values;

		public LocaOffsets(int size)
		{
			values = new List<Long>(size);
		}

		public final int size()
		{
			return values.size();
		}

		public final long get(int index)
		{
			return values.get_Item(index);
		}

		public final void set(int index, long value)
		{
			values.set_Item(index, value);
		}

		public final void add(long value)
		{
			values.addItem(value);
		}

		public final void addInt(int value)
		{
			values.addItem(value & 0x00000000ffffffffL);
		}
	}
}
