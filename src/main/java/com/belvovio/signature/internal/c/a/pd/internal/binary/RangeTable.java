/*
 * Specializes KeyedTable with unsigned 32-bit keys and FrameInfo entries in 26-byte slots. Besides
 * reading and writing, it looks up an entry by exact key and drops a processed batch from the
 * front, keeping a running total of dropped entries.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.ByteUtils;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter;
import java.util.List;

/**
 * A mapping from ranges of keys to entries, stored as an array of nr+1
 * keys followed by an array of nr entries.
 *
 */
public class RangeTable extends KeyedTable
{
	public void computeBatchSize()
	{
		// Must run before discardConsumed; a table of 6 keys and 5 entries gives a batch of 5.
		this.batchSize = this.keys.size() - 1;
	}

	public void discardConsumed()
	{
		this.consumed += this.batchSize;
		// Removing batchSize keys leaves the last key, so 6 keys and 5 entries shrink to 1 key and
		// 0 entries; with batchSize still 0, nothing is removed.
		this.keys.subList(0, batchSize).clear();
		this.entries.subList(0, batchSize).clear();
	}

	private int batchSize;
	private int consumed;

	public RangeTable(long length)
	{
		super(length);
		this.setEntrySize(26);
	}

	public RangeTable()
	{
		this.setEntrySize(26);
	}

	public List<Long> getKeys()
	{
		return this.keys;
	}

	public List<AbstractMlVisitor> getEntries()
	{
		return this.entries;
	}

	@Override
	protected Object readKey(BinaryReader reader)
	{
		return ByteUtils.readUInt32(reader);
	}

	@Override
	protected Object readEntry(BinaryReader reader)
    {
		long startingPosition = reader.lc().getPosition();
        FrameInfo entry = new FrameInfo();
        entry.visitTextRun(reader);
		// Jumps to the end of the 26-byte slot so the next FrameInfo starts on its boundary.
		reader.lc().setPosition(startingPosition + this.getEntrySize());
		return entry;
	}

	@Override
	protected void writeKey(BinaryWriter writer, Object key)
    {
		ByteUtils.writeUInt32(writer, ((Long) key).longValue());
	}

	@Override
	protected void writeEntry(BinaryWriter writer, Object entry)
    {
		long startingPosition = writer.lI().getPosition();
        ((FrameInfo) entry).visitTextRange(writer);
		long written = writer.lI().getPosition() - startingPosition;

		if (written < 22)
			writer.lI(new byte[(int) written]);
	}

	public FrameInfo findEntry(long fc)
	{
		// indexOf boxes fc to a Long and matches only an equal key, so a value that falls between
		// two keys finds nothing and null is returned.
		int index = this.keys.indexOf(fc);
		if (index != -1)
			return TypeConverter.convert(this.getEntries().get(index), FrameInfo.class);

		return null;
	}
}
