/*
 * Holds a sort-entities table record with two string lists, object ids and sort keys, which the
 * constructor creates empty after stamping the owner object type. Setters replace whole lists by
 * reference and getters return the stored lists themselves, so callers edit them in place.
 * handleToOwner has only a getter and no initializer, so it reads as null unless assigned;
 * getTypeCode returns 107.
 */
package com.belvovio.signature.internal.cad.records;

import com.belvovio.signature.internal.cad.dwg.DwgObjectType;
import com.belvovio.signature.internal.cad.entities.OwnedObjectEntity;
import com.belvovio.signature.internal.cad.engine.core.common.util.MemberName;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class SortEntsTableRecord extends OwnedObjectEntity
{	
	private ItemList2<String> ownedObjectIds;	
	private ItemList2<String> sortKeys;
	private String handleToOwner;

	public SortEntsTableRecord()
	{
		this.setOwner(DwgObjectType.SORTENTSTABLE);

		this.setSortKeys(new ItemList2<String>());
		this.setOwnedObjectIds(new ItemList2<String>());		
	}

	public final ItemList2<String> getOwnedObjectIds()
	{
		return this.ownedObjectIds;
	}
	
	public final void setOwnedObjectIds(ItemList2<String> value)
	{
		this.ownedObjectIds = value;
	}

	public final ItemList2<String> getSortKeys()
	{
		return this.sortKeys;
	}

	public final void setSortKeys( ItemList2<String> value)
	{
		this.sortKeys = value;
	}

	@MemberName(name = "getHandleToOwner")
	public final String getHandleToOwner()
	{
		return this.handleToOwner;
	}

	@Override
	public int getTypeCode()
	{
		return 107;
	}
}
