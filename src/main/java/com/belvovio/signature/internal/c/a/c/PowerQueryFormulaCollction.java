/*
 * Keeps PowerQueryFormula items in the inherited InnerList for the DataMashup passed in; add is
 * package-private, and lookups go by index or by name.
 */
package com.belvovio.signature.internal.c.a.c;

import com.belvovio.signature.internal.c.a.c.compat.lang.StringHelper;
import com.belvovio.signature.internal.c.a.c.compat.lang.collections.ListHelper;

public class PowerQueryFormulaCollction extends CollectionBase
{
	
	private final DataMashup mashup;
	
	PowerQueryFormulaCollction(DataMashup mashup)
	{
		this.mashup = mashup;
	}
	
	void add(PowerQueryFormula item)
	{
		ListHelper.add(this.InnerList, item);
	}
	
	@Override
	public PowerQueryFormula get(int index)
	{
		return (PowerQueryFormula)this.InnerList.get(index);
	}
	
	/**
	 * Linear scan comparing names with StringHelper.areEqual; returns the first match, or null
	 * when no formula has that name.
	 */
	public PowerQueryFormula get(String name)
	{
		for (PowerQueryFormula f : (Iterable<PowerQueryFormula>) this)
		{
			if (StringHelper.areEqual(f.getName(), name))
			{
				return f;
			}
		}
	
		return null;
	}
	
	String name;
	byte[] content;

}
