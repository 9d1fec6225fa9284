/*
 * Base for tables laid out as n+1 keys followed by n fixed-size entries. Subclasses set the entry
 * size and define how one key or one entry is read and written. Read derives n from the byte
 * length given to the constructor; write emits whatever keys and entries the lists hold, with no
 * check on their counts.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * A table of keys followed by entries of a fixed size.
 *
 */
public abstract class KeyedTable extends AbstractMlVisitor
{
	protected List<Long> keys = new ArrayList<Long>();
	protected long length;
	protected List<AbstractMlVisitor> entries = new ArrayList<AbstractMlVisitor>();
	
	private long entrySize;

	public long getEntrySize()
	{
		return entrySize;
	}

	public void setEntrySize(long const$value)
	{
		this.entrySize = const$value;
	}

	protected abstract Object readKey(BinaryReader reader);

	protected abstract Object readEntry(BinaryReader reader);

	protected abstract void writeKey(BinaryWriter writer, Object key);

	protected abstract void writeEntry(BinaryWriter writer, Object entry);

	public KeyedTable(long length)
	{
		this.length = length;
	}

	/**
	 * Length stays 0 here, so in read the count truncates to 0 for any positive entry size,
	 * reading one key, and to −1 for entry size 0, reading none.
	 */
	public KeyedTable()
	{
	}

	@Override
	protected void read(BinaryReader reader)
    {
		// Each entry pairs with one 4-byte key and one extra key closes the table; for length 64
		// and entry size 8, (64 − 4) / 12 = 5 entries and 6 keys.
		long count = (this.length - 4) / (4 + this.entrySize);

		for (long i = 0; i < count + 1; i++)
			this.keys.add((Long) readKey(reader));

		if (this.entrySize > 0)
			for (long i = 0; i < count; i++)
				this.entries.add((AbstractMlVisitor) readEntry(reader));
	}

	@Override
	protected void write(BinaryWriter writer)
    {
		for (Long key : this.keys)
			writeKey(writer, key);

		for (Object entry : this.entries)
			writeEntry(writer, entry);
	}
}
