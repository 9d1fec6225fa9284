/*
 * An ordered, iterable list of XmlName items whose deepCopy builds a new collection from each
 * item's copy().
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;
import java.util.Iterator;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;

final class ItemCollection3 implements Iterable<XmlName>
{
	private ArrayList<XmlName> items;

	ItemCollection3()
	{
		this.items = new ArrayList<XmlName>();
	}

	final void add(XmlName item)
	{
		ListUtil.add(this.items, item);
	}

	@Override
	public final Iterator<XmlName> iterator()
	{
		// This is the live list's iterator, so adding or clearing while iterating makes the
		// ArrayList iterator fail.
		return this.items.iterator();
	}

	final void clear()
	{
		this.items.clear();
	}

	final int getCount()
	{
		return this.items.size();
	}

	final ItemCollection3 deepCopy()
	{
		ItemCollection3 prs = new ItemCollection3();
		for (XmlName level : this)
		{
			prs.add(level.copy());
		}

		return prs;
	}
}
