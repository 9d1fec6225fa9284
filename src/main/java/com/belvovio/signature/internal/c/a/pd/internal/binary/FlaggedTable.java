/*
 * Specializes KeyedTable with unsigned 32-bit keys and FlaggedEntry entries that each occupy a
 * fixed eight-byte slot when read.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.ByteUtils;
import java.util.List;

public class FlaggedTable extends KeyedTable
{
	public FlaggedTable(long length)
	{
		super(length);
		this.setEntrySize(8);
	}

	public FlaggedTable()
	{
	}

	public int getByteLength()
	{
        // Four bytes per key plus eight per entry; for 6 keys and 5 entries this is 24 + 40 = 64,
        // the length from which read would derive 5 entries.
        return getKeys().size() * 4 + getEntries().size() * 8;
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
        FlaggedEntry entry = new FlaggedEntry();
        entry.visitTextRun(reader);
		// Jumps to the end of the eight-byte slot however much the entry consumed, so the next
		// entry starts on its slot boundary.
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
        ((FlaggedEntry) entry).visitTextRange(writer);
	}
}
