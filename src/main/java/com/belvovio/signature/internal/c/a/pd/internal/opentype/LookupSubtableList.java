/*
 * Holds a list of layout tables read from an array of offsets. readWithContext seeks to this
 * list's offset and reads the offset array. For each entry it asks the context for a new table
 * through getTable() and loads that table with the list's offset and the entry's offset.
 * readSubtables reads an offset array at the reader's current position and builds one such list
 * per entry through TableBase.readSubtable.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class LookupSubtableList<RuleTableType extends LayoutTable2> extends TableBase
{
	private GenericList<RuleTableType> tables = new GenericList<RuleTableType>();

	LookupSubtableList(long offset, long length)
	{
		super(offset, length);
	}

	public int getCount()
   	{
	   return tables.size();
   	}
	
	
	public RuleTableType getTable(int index)
	{
		return tables.get_Item(index);
	}

	public GenericList<RuleTableType> getTables()
	{
		return tables;
	}

	 
	@Override
	void read(FontDataReader reader)
	{
		// Reading is supported only through readWithContext, because each entry's table object
		// comes from the context.
		throw new NotSupportedException3();
	}


	@Override
	void readWithContext(FontDataReader reader, LayoutTable2 context)
	{
		reader.seek(TypeConverter.toLong(offset, 10));
		GenericList lookupOffsetArray = readIntList(reader);
		int numLookups = lookupOffsetArray.size();
		for (int count = 0; count < numLookups; count++)
		{
			// Each entry gets a new table from the context, so the element type of the list is
			// decided by the caller's context rather than by this class.
			LayoutTable2 lookup = context.getTable();
			lookup.load(TypeConverter.toLong(offset, 10), TypeConverter.toLong(lookupOffsetArray.get_Item(count), 8), reader);
			((GenericList) tables).addItem(lookup);
		}
	}

	 
	static <RTT extends LayoutTable2> GenericList<LookupSubtableList<RTT>> readSubtables(long offset, FontDataReader reader, LayoutTable2 context, boolean nullable)
	{
		GenericList subtables = new GenericList<LookupSubtableList<RTT>>();
		GenericList subtableOffsets = readIntList(reader);
		for (int i = 0; i < subtableOffsets.size(); i++)
		{
			int subtableOffset = (Integer) subtableOffsets.get_Item(i);
			// With nullable set, a zero offset keeps its slot as a null entry, so the result stays
			// index-aligned with the offset array. Without it, a zero offset is read like any
			// other.
			if (nullable)
			{
				if (TypeConverter.toInt(subtableOffset, 8) == 0)
				{
					subtables.addItem(null);
				}
				else
				{
					subtables.addItem(TableBase.readSubtable(new LookupSubtableList<RTT>(offset, TypeConverter.toLong(subtableOffset, 8)), reader, context));
				}
			}
			else
			{
				subtables.addItem(TableBase.readSubtable(new LookupSubtableList<RTT>(offset, TypeConverter.toLong(subtableOffset, 8)), reader, context));
			}
		}

		return subtables;
	}


}
