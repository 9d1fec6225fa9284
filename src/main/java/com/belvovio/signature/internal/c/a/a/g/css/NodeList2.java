package com.belvovio.signature.internal.c.a.a.g.css;

import com.belvovio.signature.internal.collections.sorted.Enumerator;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.codec.collections.Enumerable;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.c.a.a.g.values.Described;
import com.belvovio.signature.internal.c.a.a.g.values.LongValued;

import java.util.Iterator;

public class NodeList2 implements LongValued
{
	private ItemList2<Described> items = new ItemList2<>();
	private StyleSheet document;

	public NodeList2(StyleSheet document)
	{
		this.document = document;
	}

	/**
	 * Gets the length of the list.
	 */
	@Override
	public long getLength()
	{
		return items.size();
	}

	/**
	 * Gets the item with the given index.
	 */
	public Described get(int index)
	{
		// A negative index or one at or past the size gives null instead of throwing. On an empty
		// list, size - 1 is -1, so every index gives null.
		if (index >= 0 && index <= items.size() - 1)
		{
			return items.get_Item(index);
		}
		return null;
	}

	@Override
	public Enumerator<Described> getEnumerator()
	{
		return items.enumerate();
	}

	/**
	 * Adds the specified node to the list.
	 * 
	 * @param item The node to add to the list.
	 */
	public void add(Described item)
	{
		items.addItem(item);
	}

	/**
	 * Returns a string that represents the current object.
	 * 
	 * @return 
	 *  <p>A string that represents the current object.</p>
	 */
	@Override
	public String toString()
	{
		// An empty list gives the empty string. Otherwise the titles are joined by ", ", so nodes
		// titled "a", "b" and "c" give "a, b, c".
		if (this.getLength() == 0L)
		{
			return StringUtils.empty;
		}

		CharBuffer sb = new CharBuffer();
		sb.append(get(0).getTitle());

		long len = this.getLength();
		// Starts at 1 because item 0 was appended before the loop with no leading separator.
		for (int i = 1; i < len; i++)
		{
			sb.append(", ");
			sb.append(this.get(i).getTitle());
		}
		return sb.toString();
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
