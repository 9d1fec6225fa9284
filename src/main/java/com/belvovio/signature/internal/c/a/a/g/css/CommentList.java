/*
 * Keeps an ordered list of media queries and renders them as one comma-separated string. Each add
 * stores the query and also the string it gives at that moment, so the two lists grow in step.
 * count reads the string list, while joinNames and enumeration read the query list.
 */
package com.belvovio.signature.internal.c.a.a.g.css;

import com.belvovio.signature.internal.collections.sorted.Collection2;
import com.belvovio.signature.internal.collections.sorted.Enumerator;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.codec.collections.Enumerable;
import com.belvovio.signature.internal.c.a.a.g.mediaquery.MediaQuery;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.c.a.a.g.values.Marker;

import java.util.Iterator;

public class CommentList implements Marker, Collection2<MediaQuery>
{
	private ItemList2<String> names = new ItemList2<>();
	private ItemList2<MediaQuery> items = new ItemList2<>();

	/**
	 * Gets the media queries joined by commas.
	 */
	public String joinNames()
	{
		// With no queries, StringUtils.empty is returned without building a buffer.
		if (count() == 0L)
		{
			return StringUtils.empty;
		}

		CharBuffer sb = new CharBuffer();
		// The first query goes in without a separator, so queries a and b give "a, b" with no
		// trailing comma; each is asked for its current text again here.
		sb.append(items.get_Item(0).toQueryString());

		long ln = count();
		for (int i = 1; i < ln; i++)
		{
			sb.append(", ");
			sb.append(items.get_Item(i).toQueryString());
		}

		return sb.toString();
	}
	/**
	 * Gets the actual number of media types.
	 */
	public long count()
	{
		return names.size();
	}
	/**
	 * Adds a new media type.
	 */
	public void add(MediaQuery type)
	{
		items.addItem(type);
		names.addItem(type.toQueryString());
	}

	@Override
	public Enumerator<MediaQuery> getEnumerator()
	{
		return items.enumerate();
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
