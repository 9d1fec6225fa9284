/*
 * Holds an ordered list with a cursor index, where -1 means no current item; inserts and removals
 * work relative to the cursor, which moveToObject places on the first equal item.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;

import java.util.ArrayList;

final class CursorList<T> implements Cloneable
{
	private int index;
	private ArrayList<T> items = new ArrayList<T>();

	CursorList()
	{
		this.index = -1;
	}

	public final void insert(T item)
	{
		// On an empty list the item is appended and the cursor stays at -1.
		if (this.items.size() == 0)
		{
			addAfterIndex(item);
			return;
		}
		else
		{
			checkCurrent();
			this.items.add(this.index, item);
			this.index++;
		}
	}

	final void addAfterIndex(T item)
	{
		if (this.index == this.items.size() - 1)
			ListUtil.add(this.items, item);
		else
			this.items.add(this.index + 1, item);
	}

	final void removeCurrent()
	{
		checkCurrent();

		Object item = this.items.get(this.index);
		this.items.remove(item);

		// Removing the final item steps the cursor back, e.g. index 2 of 3 becomes 1, and emptying
		// the list gives -1.
		if (this.index > this.items.size() - 1)
			this.index--;
	}

	final int getIndex()
	{
		return this.index;
	}

	final int getCount()
	{
		return this.items.size();
	}

	final T get(int nodeIndex)
	{
		checkCurrent();
		return this.items.get(nodeIndex);
	}

	final boolean moveToObject(T item)
	{
		int index = this.items.indexOf(item);
		if (index == -1)
			return false;

		this.index = index;
		return true;
	}

	private void checkCurrent()
	{
		if (this.index >= 0 && this.index < this.items.size())
			return;

		throw new IllegalStateException("There is no current object.");
	}
}
