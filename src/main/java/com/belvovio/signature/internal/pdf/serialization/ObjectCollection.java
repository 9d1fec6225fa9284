/*
 * Keeps a typed list of PdfObject wrappers built from raw source objects, and raises a change
 * event whenever an item is set or appended or the list is replaced. getDictionaries goes the
 * other way and collects each item's entries. It therefore reflects the current items, not
 * sourceObjects, which the mutators never change.
 */
package com.belvovio.signature.internal.pdf.serialization;

import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.Activator2;
import com.belvovio.signature.internal.vendor.imaging.core.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class ObjectCollection<T extends PdfObject> extends NotifyingBase
{
	protected final List<Object> sourceObjects;
	protected final List<T> items;

	public ObjectCollection(Class<? extends PdfObject> type, List<Object> dictionaries)
	{
		sourceObjects = dictionaries;
		items = new List<T>();
		AbstractType itemType = TypeHelper.typeOf(type);

		// Wraps each source object in a new instance of the item type.
		for (Object obj : sourceObjects)
		{
			// Activator2 creates the wrapper reflectively with the source object as its single
			// constructor argument, so the given type needs a matching one-argument constructor;
			// the cast to T is unchecked.
			T item = (T)Activator2.invoke(itemType, new Object[] { obj });

			items.addItem(item);
		}
	}

	public ObjectCollection()
	{
		items = new List<T>();
		sourceObjects = new List<Object>();
	}

	public final int getCount()
	{
		return items.size();
	}

	public final T getItem(int index)
	{
		return items.get_Item(index);
	}
	public final void setItem(int index, T value)
	{
		items.set_Item(index, value);
		notifyChanged();
	}

	public final void addItem2(T item)
	{
		items.addItem(item);
		notifyChanged();
	}

	public final void copyFrom(ObjectCollection<T> other)
	{
		items.clear();
		// The same item objects are added, so both collections then share those instances.
		items.addRange(other.items);
		notifyChanged();
	}

	public final List<Object> getDictionaries()
	{
		List<Object> result = new List<Object>();

		for (T item : items)
		{
			result.addItem(item.getEntries());
		}

		return result;
	}
}
