/*
 * Holds an ordered list of selectors for one rule and writes them back as CSS text. Adding a
 * selector first sets its owner to the rule given at construction, so every selector stored by add
 * points back to that rule.
 */
package com.belvovio.signature.internal.c.a.a.g.css;

import com.belvovio.signature.internal.collections.sorted.Collection2;
import com.belvovio.signature.internal.collections.sorted.Enumerator;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.codec.collections.Enumerable;
import com.belvovio.signature.internal.c.a.a.g.selectors.CssNode;
import com.belvovio.signature.internal.c.a.a.g.selectors.Selector2;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

import java.util.Iterator;

public class SelectorList implements Collection2<CssNode>
{
	private ItemList2<CssNode> items = new ItemList2<>();
	private BaseStyle owner;

	public SelectorList(BaseStyle owner)
	{
		this.owner = owner;
	}

	/**
	 * Gets the length of the list.
	 */
	public int count()
	{
		return items.size();
	}

	/**
	 * Gets the item with the given index.
	 */
	public CssNode get(int index)
	{
		// Indices out of range, including negatives and any index on an empty list, return null
		// instead of throwing.
		if (index >= 0 && index <= items.size() - 1)
		{
			return items.get_Item(index);
		}
		return null;
	}

	@Override
	public Enumerator<CssNode> getEnumerator()
	{
		return items.enumerate();
	}

	/**
	 * Returns a string that represents the current object.
	 */
	@Override
	public String toString()
	{
		if (this.count() == 0)
		{
			return StringUtils.empty;
		}

		CharBuffer sb = new CharBuffer();
		// Selectors are joined with ", ": CSS texts a and .b give "a, .b"; an empty list gives
		// StringUtils.empty.
		sb.append(this.get(0).toCss());

		int len = this.count();
		for (int i = 1; i < len; i++)
		{
			sb.append(", ");
			sb.append(this.get(i).toCss());
		}
		return sb.toString();
	}

	public void add(Selector2 selector)
	{
		selector.setOwner(owner);
		items.addItem(selector);
	}

	@Override
	public Enumerable enumerable()
	{
		return getEnumerator();
	}

	@Override
	public Iterator iterator()
	{
		return getEnumerator();
	}
}
