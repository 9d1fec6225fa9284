package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

/**
 * Represents name record table.
 */
public class NameRecordTable extends OffsetTable
{
	private List<IndexTable> records = new List<IndexTable>();

	/**
	 * Gets the records.
	 *
	 */
	public final IndexTable[] getRecords()
	{
		return records.toArray(new IndexTable[0]);
	}

	/**
	 * Initializes a new instance of the <see cref="NameRecordTable" /> class.
	 *
	 * @param parent The parent.
	 * @param offset The offset.
	 */
	public NameRecordTable(long parent, long offset)
	{
	    super(parent, offset);
	}

	/**
	 * Reads the specified reader.
	 *
	 * @param reader The reader.
	 */
	@Override
	public void read(BigEndianReader reader)
	{
		// The offset is read as unsigned 32-bit before the seek.
		reader.seek(offset & 0xFFFFFFFFL);
		List<Integer> ids = this.readIntList(reader);
		for (int i = 0; i < ids.size(); i++)
		{
			// Records are appended and never cleared, so calling read twice lists every record
			// twice.
			records.addItem(readTable(new IndexTable(offset & 0xFFFFFFFFL, ids.get_Item(i) & 0xFFFF), reader));
		}
	}
}
