/*
 * Reads and writes a 512-byte block holding entryCount+1 unsigned 32-bit keys, then entryCount
 * ShortRecord entries, then zero padding. Read fetches the count first and returns to the start to
 * parse keys and entries. Write checks the list sizes against the count before laying out the
 * block.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.ByteUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l5if;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter;
import java.util.ArrayList;
import java.util.List;

public class IndexedBlock extends AbstractMlVisitor
{
	private final List<ShortRecord> entries = new ArrayList<ShortRecord>();
	private final List<Long> keys = new ArrayList<Long>();
	private short entryCount;

	public List<ShortRecord> getEntries()
	{
		return entries;
	}

	public List<Long> getKeys()
	{
		return keys;
	}

	public short getEntryCount()
	{
		return entryCount;
	}

	public void setEntryCount(short const$value)
	{
		this.entryCount = const$value;
	}

	@Override
	protected void read(BinaryReader reader)
	{
		// The entry count sits in the last byte of the 512-byte block.
		reader.lc().setPosition(reader.lc().getPosition() + 0x1FF);
		this.setEntryCount(ByteUtils.readByte(reader));
		// After the count byte the position is 0x200 past the start, so stepping back 0x200 lands
		// on the first key.
		reader.lc().setPosition(reader.lc().getPosition() - 0x200);

		for (short i = 0; i <= entryCount; ++i)
			keys.add(ByteUtils.readUInt32(reader));

		for (short i = 0; i < this.entryCount; ++i)
		{
			ShortRecord sr = new ShortRecord();
			sr.visitTextRun(reader);
			entries.add(sr);
		}
	}

	@Override
	protected void write(BinaryWriter writer)
    {
		// Write requires exactly one more key than entries and entryCount equal to the number of
		// entries, for example 4 keys, 3 entries and a count of 3.
		if (keys.size() - 1 != entries.size() || entries.size() != this.entryCount)
            throw new l5if("Add exception");

        long entryStartPosition = writer.lI().getPosition();

		for (Long key : keys)
			ByteUtils.writeUInt32(writer, key);

		for (ShortRecord e : entries)
			e.visitTextRange(writer);

		short entryLength = (short) (writer.lI().getPosition() - entryStartPosition);
		// Keys and entries must take fewer than 0x1FF bytes; if they take 100 bytes, 411 zero
		// bytes follow and the count byte completes 512.
		if (entryLength >= 0x1FF)
            throw new l5if("Error: position is wrong");
		writer.lI(new byte[0x1FF - entryLength]);

		ByteUtils.writeByte(writer, entryCount);
	}


}
