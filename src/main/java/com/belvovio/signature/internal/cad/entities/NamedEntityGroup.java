/*
 * Pairs a name fixed in the constructor with a list of PropertyValue items that starts empty and
 * can be replaced. getEntities returns the list object itself, so items added through it belong to
 * the group.
 */
package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.c.a.a.e.c.property.PropertyValue;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class NamedEntityGroup
{
	public NamedEntityGroup(String name)
	{
		setEntities(new ItemList2<PropertyValue>());
		this.name = name;
	}

	private ItemList2<PropertyValue> entities;

	public ItemList2<PropertyValue> getEntities()
	{
		return entities;
	}

	/**
	 * Replaces the list the constructor created with whatever is passed, null included.
	 */
	public void setEntities(ItemList2<PropertyValue> value)
	{
		entities = value;
	}

	private final String name;

	public String getName()
	{
		return this.name;
	}
}
