/*
 * Holds a list of 32-bit positions plus per-entry data items of a fixed byte size. The list is
 * read from a stream region and written back as all positions followed by all items. readRange is
 * the ValueReader hook that read hands to ChainProcessor: its first call also records the start
 * position, and every call adds the item from readItem through addItem. Subclasses whose items are
 * neither 0 nor 4 bytes override readItem.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.layout5.internal.PositionDataList;

class PlcfList extends PositionDataList implements ValueReader
{
	private int itemSize;

	PlcfList(int itemSize)
	{
		this.itemSize = itemSize;
	}

	/**
	 * Example: 3 positions and 2 items of 4 bytes give 3*4 + 2*4 = 20 bytes.
	 */
	final int getSize()
	{
		return getPositionCount() * 4 + getDataCount() * itemSize;
	}

	/**
	 * Measured against getSize: while there is no data, an entry adds two positions (8 bytes) plus
	 * the item; after that, each entry adds one position (4 bytes) plus the item.
	 */
	final int getEntrySize()
	{
		if (getDataCount() == 0)
			return itemSize + 8;
		else
			return itemSize + 4;
	}

	/**
	 * Seeks to entry.first, then passes entry.second and the item size to ChainProcessor.
	 */
	final void read(BaseReader reader, IntPair3 entry) throws Exception
	{
		reader.getStream().setPosition(entry.first);
		ChainProcessor.processSegments(reader, entry.second, itemSize, this, getClass().getName());
	}

	/**
	 * Size 0 stores no data object, size 4 wraps one Int32, and any other size throws unless a
	 * subclass overrides this method.
	 */
	protected ThrowingAction readItem(BaseReader reader) throws Exception
	{
		switch (itemSize)
		{
			case 0:
				return null;
			case 4:
				return new IntValueAction(reader.readInt32());
			default:
				throw new IllegalStateException("You need to override this method to read PLCF data.");
		}
	}

	@Override
	public final void readRange(BaseReader reader, int startIndex, int entrySize) throws Exception
	{
		if (getPositionCount() == 0)
			add(startIndex);

		addItem(entrySize, readItem(reader));
	}

	/**
	 * Returns 0 and writes nothing when there are no items; otherwise returns getSize(). Null
	 * items are skipped while writing.
	 */
	int writeTo(ByteSink output) throws Exception
	{
		if (getDataCount() == 0)
			return 0;

		int i,
			entryCount = getPositionCount(),
			dataCount = getDataCount();

		for (i = 0; i < entryCount; i++)
			output.writeInt32(getPosition(i));

		for (i = 0; i < dataCount; i++)
		{
			Object item;
			if ((item = getData(i)) != null)
			{
				ThrowingAction action;
				if ((action = ObjectUtil.tryCast(item, ThrowingAction.class)) == null)
					throw new IllegalStateException("Cannot write PLCF item because it does not expose IWritable interface.");
				else
					action.run(output);
			}
		}

		return getSize();
	}

	/**
	 * Each position is doubled, then delta is added. Example: position 100 with delta 4 becomes
	 * 204.
	 */
	final void shiftOffsets(int delta)
	{
		for (int i = 0; i < getPositionCount(); i++)
			setPosition(i, delta + (getPosition(i) << 1));
	}
}
