/*
 * Reads a list of offsets and parses one ContextTable at each, keeping the tables in file order
 * for indexed or array access.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

class ContextTableList extends TableBase
{
	public int getTableCount()
	{
		return this.tables.size();
	}

	public ContextTable getTable(int tableIndex)
	{
		return this.tables.get_Item(tableIndex);
	}

	public ContextTable[] getTables()
	{
		return this.tables.toArray(new ContextTable[0]);
	}

	ContextTableList(long offset)
	{
		super(offset);
		tables = new GenericList<>();
	}

	@Override
	void read(final FontDataReader data)
	{
		data.seek(TypeConverter.castToUnsignedLong(offset, 10));        
		GenericList<Integer> tableOffsets = readIntList(data);

		// Each stored offset is relative to this list's own offset: a list at 100 with entries 20
		// and 48 yields tables at 120 and 148.
		for (int i = 0; i < tableOffsets.size(); i++)
				tables.addItem(TableBase.readTable(
					new ContextTable(TypeConverter.castToUnsignedLong(TypeConverter.castToLong(
						offset, 10) + TypeConverter.castToLong(tableOffsets.get_Item(i), 8), 10)), 
					data));
			}

	private GenericList<ContextTable> tables;
}
