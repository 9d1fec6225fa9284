/*
 * Keeps Field items in the inherited list and reparents each added field's container node under
 * the collection's own node.
 */
package com.belvovio.signature.internal.c.a.d;

import com.belvovio.signature.internal.engine.core.diagram.runtime.system.collections.ListHelper;

public class FieldCollection extends Collection 
{
	FieldCollection(ElementNode parent)
	{
		container = parent;
	}

	public int add(Field item)
	{
		// Reparenting before adding makes the field's label node a child of the collection's node;
		// remove does not undo this.
		item.getContainer().setParent(container);
		return ListHelper.add(getInnerList(), item);
	}

	public void remove(Field field)
	{
		getInnerList().remove(field);
	}

	public Field get(int index)
	{
		return (Field)this.getInnerList().get(index);
	}

	Field findByIx(int ix)
	{
		// A linear scan that returns the first field with that index, or null; any later
		// duplicates are never reached.
		for (int i = 0; i < getCount(); i++)
		{
			Field f = (Field)this.getInnerList().get(i);
			if (f.getIX() == ix)
			{
				return f;
			}
		}

		return null;
	}

	private ElementNode container;
}
