/*
 * Identifies an element by name and by its node's schema type, for hash-based lookups. When the
 * type's name is empty, the owning node is also stored and compared by reference, so anonymous
 * types from different nodes never match.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.core.shared.lib.internal.arrayutil.RuntimeType;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class ElementKey
{
	public String name;
	public RuntimeType type;
	public CopyContext owner;

	/**
	 * Zero means not yet computed. The sum is cached on first use, so the public fields must not
	 * change after the key is placed in a hash structure.
	 */
	private int hash;

	public ElementKey(String name, CopyContext node)
	{
		this.name = name;
		this.type = node.getSchemaType();

		// A type without a name is keyed by its owning node as well.
		if (this.type.getName().length() == 0)
		{

			this.owner = node;

		}
	}

	@Override
	public int hashCode()
	{
		if (hash == 0)
		{
			hash = name.hashCode() + type.hashCode() + (owner == null ? 0 : owner.hashCode());
		}
		return hash;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (ObjectTypes.referenceEquals(this, obj))
		{
			return true;
		}
		else
		{
			ElementKey eid = TypeHelper.<ElementKey>castAs(obj, ElementKey.class);
			if (eid != null)
			{
				// The owner is compared by reference. For named types both owners are null and so
				// count as equal.
				return StringHelper.isEqual(name, eid.name) && type.equals(eid.type)
					&& ObjectTypes.referenceEquals(owner, eid.owner);

			}

		}
			return false;
	}
}
