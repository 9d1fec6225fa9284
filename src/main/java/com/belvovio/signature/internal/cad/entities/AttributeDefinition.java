/*
 * Entity of type code 122 that sets its owner to DwgObjectType.FIELDLIST and starts with an empty
 * list of string fields. It also carries an optional integer read through getAttribute90.
 */
package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.cad.dwg.DwgObjectType;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class AttributeDefinition extends OwnedObjectEntity
{

	@EntityLabel(value = "getAttribute90")
	public final Integer getAttribute90()
	{
		// Integer.MIN_VALUE marks the value as unset, so the getter reports null instead of that
		// number.
		if (Integer.MIN_VALUE == handleValue)
		{
			return null;
		}
		else
		{
			return handleValue;
		}
	}
	private int handleValue = Integer.MIN_VALUE;

	private ItemList2<String> fields;

	public final ItemList2<String> getFields()
	{
		return fields;
	}
	
	public final void setFields(ItemList2<String> value)
	{
		fields = value;
	}

	public AttributeDefinition()
	{
		setOwner(DwgObjectType.FIELDLIST);
		setFields(new ItemList2<String>());
	}

	@Override
	public int getTypeCode()
	{
		return 122;
	}

}
