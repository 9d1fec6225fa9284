/*
 * Specializes KeyedTable to hold only unsigned 32-bit keys: with entry size 0, read takes (length
 * − 4) / 4 + 1 keys and no entries, for example 5 keys for a length of 20, and write emits the
 * keys alone.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.ByteUtils;
import java.util.List;

/**
 * A keyed table that holds only keys and no entries.
 *
 */
public class KeyOnlyTable extends KeyedTable
{
	public KeyOnlyTable(long length)
	{
		super(length);
		this.setEntrySize(0);
	}

	public KeyOnlyTable()
	{
		this.setEntrySize(0);
	}
	
	public List<Long> getKeys()
	{
		return this.keys;
	}

	@Override
	protected Object readKey(BinaryReader reader)
	{
		return ByteUtils.readUInt32(reader);
	}

	@Override
	protected Object readEntry(BinaryReader reader)
    {
		// KeyedTable.read never calls this here, since its entry loop runs only when the entry
		// size is above 0.
		return null;
	}

	@Override
	protected void writeKey(BinaryWriter writer, Object key)
    {
		ByteUtils.writeUInt32(writer, ((Long) key).longValue());
	}

	@Override
	protected void writeEntry(BinaryWriter writer, Object entry)
    {
	}
}
