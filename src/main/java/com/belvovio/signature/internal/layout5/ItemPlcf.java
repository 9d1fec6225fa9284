/*
 * Item-table PLCF with no per-entry data, read from the location in data.fileInfo.itemTable. It
 * turns consecutive positions into ranges and detects an extra trailing position from the expected
 * position count.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;

final class ItemPlcf extends PlcfList
{
	/**
	 * Used only to predict the position count that signals a trailer.
	 */
	private int entryCount;

	private static boolean enabled = false;

	ItemPlcf()
	{
		super(0);
	}

	/**
	 * entrySize is stored as the entry count that hasTrailer uses.
	 */
	ItemPlcf(DocumentData data, BaseReader reader, int entrySize) throws Exception
	{
		this();

		this.entryCount = entrySize;
		super.read(reader, data.fileInfo.itemTable);
	}

	/**
	 * Writes only when there are more than 6 data items; otherwise writes nothing and returns 0.
	 */
	@Override
	final int writeTo(ByteSink output) throws Exception
	{
		return getDataCount() > 6 ? super.writeTo(output) : 0;
	}

	final IntRange getRange(int index)
	{
		return computeRange(index);
	}

	/**
	 * A range runs from position index to index+1, for index up to count-2, or up to count-3 when
	 * there is a trailer. Without a trailer, the last range ends one short. Example: with 5
	 * positions and no trailer, index 3 gives pos(3) to pos(4)-1, and index 4 gives null.
	 */
	final IntRange computeRange(int index)
	{
		int lastIndex = getPositionCount() - 1;
		if (hasTrailer())
			lastIndex--;

		if (index <= --lastIndex)
		{
			var range = new IntRange(getPosition(index), getPosition(index + 1));
			if (index == lastIndex && !hasTrailer())
				range.setEnd(range.getEnd() - 1);

			return range;
		}

		return null;
	}

	/**
	 * A trailer is assumed when the position count equals 6*entryCount + 8, for example 20 for two
	 * entries.
	 */
	private boolean hasTrailer()
	{
		int size;
		if ((size = 6 + entryCount * 6 + 1 + 1) == getPositionCount())
			return true;
		else
			return false;
	}
}
