package com.belvovio.signature.internal.rendering7;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;

/// <summary>List enumerator with cursor support.</summary>
/// <typeparam name="T">Type of enumerated objects.</typeparam>
public class ListEnumerator<T> implements Enumerator<T>, ListCursor<T>
{
	private List<T> items;
	private int index = 0;
	private int lastIndex = -1;

	/// <summary>
	/// </summary>
	/// <param name="items">List to enumerate.</param>
	public ListEnumerator(List<T> items)
	{
		this.items = items;
	}

	/// <summary>
	/// </summary>
	/// <param name="items">List to enumerate.</param>
	/// <param name="current">Current position in list.</param>
	public ListEnumerator(List<T> items, int current)
	{
		this.items = items;
		this.index = current;
	}

	/// <summary>Removes object from enumeration.</summary>
	@Override
	public final void remove()
	{
		if (lastIndex >= 0)
		{
			items.removeAt(lastIndex);
			if (lastIndex < index) index--;
			lastIndex = -1;
		}
		else
		{
			throw new InvalidOperationException();
		}
	}

	@Override
	public final void set(T value)
	{
		items.set_Item(lastIndex, value);
	}

	@Override
	public final void add(T value)
	{
		items.insertItem(index++, value);
	}

	/// <summary>Checks if there are any objects in enumeration.</summary>
	/// <returns>True if cursor not at last object, otherwise - false.</returns>
	@Override
	public final boolean hasNext()
	{
		return items != null && index < items.size();
	}

	/// <summary>Gets next object in enumeration.</summary>
	/// <returns>Next object in enumeration.</returns>
	@Override
	public final T next()
	{
		if (index < items.size())
		{
			lastIndex = index;
			return items.get_Item(index++);
		}
		else
		{
			throw new InvalidOperationException();
		}
	}

	/// <summary>Checks if there are any objects before cursor position.</summary>
	/// <returns>True if cursor not at first object, otherwise - false.</returns>
	@Override
	public final boolean hasPrevious()
	{
		return index > 0;
	}

	/// <summary>Gets previous object in enumeration.</summary>
	/// <returns>Previous object in enumeration.</returns>
	@Override
	public final T previous()
	{
		if (index > 0)
		{
			lastIndex = index - 1;
			return items.get_Item(--index);
		}
		else
		{
			throw new InvalidOperationException();
		}
	}

	@Override
	public final int getIndex()
	{
		return this.index;
	}

	/// <summary>Gets index of the last element in enumeration.</summary>
	/// <returns>Index of the last element in enumeration.</returns>
	@Override
	public final int getLastIndex()
	{
		return this.index - 1;
	}
}
