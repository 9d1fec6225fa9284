/*
 * Holds an element's attributes keyed by name. getValue and findValue both return the stored
 * value, or null when the name was never added, and containsKey tests whether a name is present
 * without reading its value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xmlresources;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

public class WriterCollection
{
	private Dictionary2<String,V4Header> items = new Dictionary2<String,V4Header>();

	public int size()
	{
		return this.items.size();
	}

	public String getValue(String name)
	{
		String result = null;

		if (this.items.containsKey(name))
		{
			V4Header item = this.items.get_Item(name);
			result = item.getValue();
		}

		return result;
	}

	public void add(V4Header item)
	{
		// The key comes from the header's own name.
		this.items.addItem(item.getName(), item);
	}

	public String findValue(String name)
	{
		String result = null;

		if (this.items.containsKey(name))
		{
			V4Header node = this.items.get_Item(name);
			result = node.getValue();
		}

		return result;
	}

	public boolean containsKey(String key)
	{
		return this.items.containsKey(key);
	}
}
