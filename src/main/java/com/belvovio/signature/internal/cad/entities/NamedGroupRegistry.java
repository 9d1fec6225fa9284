/*
 * Maps names to lists of NamedEntityGroup in a GenericDictionary that the constructor creates
 * empty. getGroups converts it through toHashMap on every call.
 */
package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.cad.records.GenericDictionary;

import java.util.HashMap;

public class NamedGroupRegistry
{
	public NamedGroupRegistry()
	{
		this.groups = new GenericDictionary<String, ItemList2<NamedEntityGroup>>();
	}

	private GenericDictionary<String, ItemList2<NamedEntityGroup>> groups;

	public HashMap<String, ItemList2<NamedEntityGroup>> getGroups()
	{
		return this.groups.toHashMap();
	}
}
