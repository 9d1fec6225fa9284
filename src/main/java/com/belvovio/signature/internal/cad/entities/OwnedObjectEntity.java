/*
 * Base for owned objects that record the DWG object type owning them and keep a list of reactor
 * DatabaseObject items. ColorObjectEntity and DictionaryVariableEntity set the owner type in their
 * constructors through setOwner. The reactor list is created empty, and getReactors2 returns that
 * list object itself.
 */
package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.cad.dwg.DwgObjectType;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public abstract class OwnedObjectEntity extends OwnedObject
{
	public OwnedObjectEntity()
	{
		this.reactors2 = new ItemList2<DatabaseObject>();
	}

	private DwgObjectType ownerObjectType;

	public final void setOwner(DwgObjectType value)
	{
		this.ownerObjectType = value;
	}

	private ItemList2<DatabaseObject> reactors2;

	public final ItemList2<DatabaseObject> getReactors2()
	{
		return this.reactors2;
	}
}
