package com.belvovio.signature.internal.c.a.a.g.iges;

import com.belvovio.signature.internal.collections.sorted.ItemList2;

/**
 * Keeps fields in insertion order. Readers rely on that order as positional indexes.
 */
class IntermediateRecord implements AsciiIntermediateForm 
{

	/**
	 Record fields
	*/
	private ItemList2<String> fieldValues = new ItemList2<String>();
	@Override
	public final int getFieldCount()
	{
		return this.fieldValues.size();
	}

	/**
	 Provides access to specific record field value
	 
	 @param fieldIndex Field index
	 @return Field value
	*/
	@Override
	public final String getField(int fieldIndex)
	{
		return this.fieldValues.get_Item(fieldIndex);
	}


	/**
	 Adds new field into ordered collection of existing fields
	 
	 @param fieldValue Field value
	*/
	public final void addField(String fieldValue)
	{
		this.fieldValues.addItem(fieldValue);
	}


}
