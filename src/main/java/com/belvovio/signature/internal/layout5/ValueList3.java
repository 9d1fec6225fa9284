/*
 * Extends NumericValue3 with an ordered item list, counted by getCount, and a cached string built
 * from inserted String values.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

import java.util.ArrayList;

abstract class ValueList3 extends NumericValue3
{
	protected ValueList3(int size, int type)
	{
		super(size, type);
		items = new ArrayList<Object>();
	}

	@Override
	final NumericValue3 deepCopy()
	{
		// The copy gets its own list holding the same item references.
		final ValueList3 copy = (ValueList3)super.deepCopy();
		copy.items = new ArrayList<Object>();

		for (Object item : items)
		{
			ListUtil.addItem(copy.items, item);
		}

		return copy;
	}

	private String cachedString;

	/**
	 * A non-negative index pads with nulls up to that position and overwrites it; a negative index
	 * appends. Example: index 3 on an empty list gives null, null, null, value. A non-empty String
	 * value rebuilds cachedString from itself and the previous cache, and notifyChanged always
	 * runs.
	 */
	final void insert(Object value, int index)
	{
		if (index >= 0)
		{
			while (items.size() <= index)
			{
				ListUtil.addItem(items, (Object)null);
			}

			items.set(index, value);
		}
		else
		{
			ListUtil.addItem(items, value);
		}

		String aux;

		if (!StringUtil.isEmpty(aux = ObjectUtil.castTo(value, String.class)))
		{
			cachedString = StringUtil.replaceChar(aux, ControlChar.REPLACEMENT, cachedString);
		}

		notifyChanged();
	}

	private ArrayList<Object> items;

	final ArrayList<Object> getItems()
	{
		return items;
	}

	@Override
	final int getCount()
	{
		final ValueList3 valueList = this;
		return items.size();
	}

	@Override
	String getStringValue()
	{
		return cachedString;
	}
}
