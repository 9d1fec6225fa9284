/*
 * Keeps the distinct names of a font together with one name per locale identifier, and picks a
 * default name among them. Adding a name fills both maps, but each map keeps only the first entry
 * for a given key.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class NameTable
{
	private Dictionary<Integer, String> namesByLcid;
	private Dictionary<String, String> names;

	public NameTable()
	{
		namesByLcid = new Dictionary<Integer, String>();
		names = new Dictionary<String, String>();
	}

	public NameTable(String name)
	{
		namesByLcid = new Dictionary<Integer, String>();
		names = new Dictionary<String, String>();
		add(name, 1033);
	}

	/**
	 * A repeated lcid keeps its earlier name, so add("A", 1033) then add("B", 1033) leaves 1033
	 * mapped to A while both names are listed.
	 */
	public final void add(String name, int lcid)
	{
		if (!names.containsKey(name))
		{
			names.addItem(name, name);
		}

		if (!namesByLcid.containsKey(lcid))
		{
			namesByLcid.addItem(lcid, name);
		}
	}

	public final boolean contains(String name)
	{
		return names.containsKey(name);
	}

	/**
	 * Copies the keys into a new array in the dictionary's iteration order; the iterator is
	 * disposed if it supports that.
	 */
	public final String[] getNames()
	{
		int i = 0;
		String[] array = new String[names.getKeys().size()];
		Iterator iterator = names.getKeys().iterator();
		try
		{
			while (iterator.hasNext())
			{
				String key = (String) iterator.next();
				array[i++] = key;
			}
		} finally {if (TypeHelper.isInstance(iterator, IDisposable.class)) {((IDisposable)iterator).dispose();}}
		return array;
	}

	/**
	 * Returns the name of the first of the five listed lcids met during iteration. Otherwise it
	 * returns the first non-empty name seen, or the empty string when nothing was added.
	 */
	public final String getDefaultName()
	{
		String defaultName = StringHelper.EMPTY;

		Iterator iterator = namesByLcid.getKeys().iterator();
		try
		{
			while (iterator.hasNext())
			{
				int lcid = TypeHelper.unbox(iterator.next(), int.class);

				if (StringHelper.isNullOrEmpty(defaultName))
				{
					defaultName = namesByLcid.get_Item(lcid);
				}

				if (lcid == 1033 || lcid == 3081 || lcid == 2057 || lcid == 4105 || lcid == 5129)
				{
					return namesByLcid.get_Item(lcid);
				}
			}

			return defaultName;
		} finally {if (TypeHelper.isInstance(iterator, IDisposable.class)) {((IDisposable)iterator).dispose();}}
	}

	/**
	 * A String argument is compared by membership among the names; any other object is compared by
	 * reference identity.
	 */
	@Override
	public boolean equals(Object obj) {
		String str;
		if ((str = TypeHelper.as(obj, String.class)) != null)
		{
			return contains(str);
		}
		else
		{
			return ObjectUtils.referenceEquals(this, obj);
		}
	}

}
