/*
 * Stores index-keyed values in a DashPatternMap and resolves lookups through a chain. Values held
 * by the next list override local ones, and the StyleHolder's defaults answer what neither of them
 * holds. Setting null deletes a key, and getOrNull and isSet see only local values. matches
 * reports whether any local key resolves to something different from a comparison list.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;

class DefaultsBase implements ObjectList, Cloneable
{
	private StyleHolder styleHolder;
	private ObjectList next;
	private DashPatternMap<Object> values;

	DefaultsBase()
	{
		values = new DashPatternMap<Object>();
	}

	@Override
	public final Object get(int index)
	{
		// The lookup order is the next list's own value, then this object's values, then a full
		// get on the style holder's defaults, which may walk further on its own.
		Object value = null;
		if (next != null)
		{
			value = next.getOrNull(index);
		}
		if (value == null)
		{
			if ((value = values.get(index)) == null && styleHolder != null)
			{
				ObjectList defaults;
				if ((defaults = styleHolder.getDefaults()) != null)
				{
					return defaults.get(index);
				}
			}
		}
		return value;
	}

	@Override
	public final void remove(int index)
	{
		values.remove(index);
	}

	@Override
	public final void clear()
	{
		values.clear();
	}

	@Override
	public final Object getOrNull(int index)
	{
		return values.get(index);
	}

	@Override
	public final boolean isSet(int index)
	{
		return values.containsKey(index);
	}

	@Override
	public final void set(int index, Object value)
	{
		// Null is never stored; it removes an existing key instead, so isSet is false for that
		// index afterwards.
		if (value != null)
		{
			values.set(index, value);
		}
		else if (values.containsKey(index))
		{
			remove(index);
		}
	}

	@Override
	public final ObjectList getParent()
	{
		// The clone shares the next reference but gets its own copy of the values map and, when
		// one is present, a copy of the style holder.
		DefaultsBase newDefaults = (DefaultsBase)memberwiseClone();
		newDefaults.values = new DashPatternMap<Object>(values);
		if (styleHolder != null)
		{
			newDefaults.styleHolder = styleHolder.copy();
		}
		return newDefaults;
	}

	@Override
	public final boolean matches(int[] excludedIndexes, ObjectList other)
	{
		// With nothing set locally or in next, no difference can exist.
		if (values.getCount() == 0 && (next == null || next.getCount() == 0))
		{
			return false;
		}
		ObjectList otherDefaults = null;
		if (other != null)
		{
			otherDefaults = other;
		}
		else
		{
			// With no list to compare against, any set value counts as a difference.
			if (styleHolder == null)
			{
				return true;
			}
			else if (styleHolder.getDefaults() == null)
			{
				return true;
			}
			otherDefaults = styleHolder.getDefaults();
		}
		DashPatternMap.KeyEnumerator i = values.keyEnumerator();
		Object otherFormat;

		while (i.moveNext())
		{
			if (!contains(excludedIndexes, i.currentKey()))
			{
				// get is used here, so a value from next takes the place of the local one for the
				// same key. For example, with local {5: "a"}, no exclusions and a comparison list
				// whose get(5) is "b", the result is true; excluding 5 gives false.
				otherFormat = get(i.currentKey());
				if (otherFormat != null && !otherFormat.equals(otherDefaults.get(i.currentKey())))
				{
					return true;
				}
			}
		}
		return false;
	}

	private static boolean contains(int[] excludedIndexes, int index)
	{
		if (excludedIndexes == null)
		{
			return false;
		}
		for (int i : excludedIndexes)
		{
			if (i == index)
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public final StyleHolder getNode()
	{
		return styleHolder;
	}

	@Override
	public final void setNode(StyleHolder node)
	{
		styleHolder = node;
	}

	@Override
	public final ObjectList getNext()
	{
		return next;
	}

	@Override
	public final void setNext(ObjectList value)
	{
		next = value;
	}

	@Override
	public final int getCount()
	{
		return values.getCount();
	}

	private Object memberwiseClone()
	{
		try
		{
			return clone();
		}
		catch (CloneNotSupportedException e)
		{
			// The class implements Cloneable, so Object.clone is not expected to throw here.
			throw new IllegalStateException(e);
		}
	}
}
