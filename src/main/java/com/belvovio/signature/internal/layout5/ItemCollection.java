package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Keeps item lists keyed by their id and can produce a deep copy of itself. Iteration follows
 * hash-map order, not insertion order.
 */
final class ItemCollection extends ChartElement implements Cloneable, Iterable<ItemList4>
{
	private HashMap<Integer, ItemList4> items;

	ItemCollection()
	{
		this.items = new HashMap<Integer, ItemList4>();
	}

	final ItemCollection deepCopy()
	{
		final ItemCollection itemCollection = (ItemCollection)this.memberwiseClone();
		// The memberwise clone still points at this map, so it needs a fresh map; otherwise both
		// collections would share and change the same entries.
		itemCollection.items = new HashMap<Integer, ItemList4>();
		final Iterator<ItemList4> iterator = this.items.values().iterator();
		while (iterator.hasNext())
		{
			// Each list is deep-copied and then added again under its own id.
			itemCollection.add(iterator.next().deepCopy());
		}
		itemCollection.setExtensions(this.getExtensionsCopy());
		return itemCollection;
	}

	@Override
	public final Iterator<ItemList4> iterator()
	{
		return this.items.values().iterator();
	}

	final void add(final ItemList4 item)
	{
		ObjectUtil.put(this.items, item.getId(), item);
	}

	final void remove(final int i)
	{
		ObjectUtil.remove(this.items, i);
	}

	final ItemList4 get(final int i)
	{
		return ObjectUtil.get(this.items, i);
	}

	private Object memberwiseClone()
	{
		try
		{
			return this.clone();
		}
		catch (CloneNotSupportedException ex)
		{
			throw new IllegalStateException(ex);
		}
	}
}
