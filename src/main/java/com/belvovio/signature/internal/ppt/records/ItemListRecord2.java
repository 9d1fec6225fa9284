/*
 * Record whose payload is a 16-bit count followed by that many PersistDirectory2 entries. Reading
 * clears and rebuilds the list, and writing takes the count from the current list size.
 * getDataSize adds 2 bytes for the count to each entry's record size.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.compat.ported.slides.Collections.Generic.List;

public class ItemListRecord2 extends RecordListContainer
{
	/**
	 * Holds the count last read; writeFields ignores it and uses the list size instead.
	 */
	private int itemCount = 0xFFFF;

	private final List<PersistDirectory2> items7 = new List<PersistDirectory2>();

	public final List<PersistDirectory2> getItems3()
	{
		return items7;
	}

	public ItemListRecord2()
	{
		getHeader().setType(4013);
	}

	@Override
	protected void readFields(BinaryReader reader)
	{
		itemCount = reader.readUInt16();

		getItems3().clear();

		// Masking treats the count as unsigned, so up to 65535 entries are read.
		for (int i = 0; i < (itemCount & 0xFFFF); i++)
		{
			PersistDirectory2 item = new PersistDirectory2();
			item.read(reader);

			items7.addItem(item);
		}
	}

	@Override
	public void writeFields(BinaryWriter writer)
	{
		int itemCount = items7.size();
		// Only the low 16 bits of the list size fit in the count field.
		writer.writeUInt16((short) itemCount);

		for (int i = 0; i < itemCount; i++)
		{
			PersistDirectory2 item = items7.get_Item(i);
			item.write(writer);
		}
	}

    @Override
    public int getDataSize() {
        int size = 2;
        for (int i = 0; i < items7.size(); i++)
        {
            PersistDirectory2 item = items7.get_Item(i);
            size += item.getRecordSize();
        }
        return size;
    }
}
