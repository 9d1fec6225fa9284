/*
 * Specializes KeyedTable with unsigned 32-bit keys and NestedRecord entries held in four-byte
 * slots; both constructors set the slot size to 4.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.ByteUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter;
import java.util.List;

public class IndexedEntryTable extends KeyedTable
{
	public IndexedEntryTable(long length)
	{
		super(length);
		this.setEntrySize(4);
	}

	public IndexedEntryTable()
	{
		this.setEntrySize(4);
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
		// KeyedTable casts the returned object to Long, so the key must come back as a Long.
		return ByteUtils.readUInt32(reader);
	}

	@Override
	protected Object readEntry(BinaryReader reader)
    {
		long startingPosition = reader.lc().getPosition();
        NestedRecord entry = new NestedRecord();
        entry.visitTextRun(reader);
		// Jumps to the end of the four-byte slot after the NestedRecord is read, keeping later
		// entries aligned however much the record consumed.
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
        ((NestedRecord) entry).visitTextRange(writer);
	}
}
