/*
 * Keeps CSS properties keyed by name in an attribute set that may be shared with a CssStyle, using
 * copy-on-write. Every mutator calls ensureWritable first, so a read-only set is copied before it
 * is changed. snapshot then freezes the current set and wraps it in a new CssStyle, or returns the
 * shared empty style when there are no items. Each name also carries an integer flags value, set
 * as a bit by markPresent and used as an index by indexOf, setIndex and copyIndexFrom.
 */
package com.belvovio.signature.internal.layout5;

import java.util.Iterator;

final class StyleCollection2 implements Iterable<CssProperty>
{
	private AttributeSet2 items;

	StyleCollection2()
	{
		items = new AttributeSet2();
	}

	StyleCollection2(CssStyle source)
	{
		// The source's map is used as it is. If it is read-only, it gets copied on the first
		// change.
		items = source.getPropertyMap();
	}

	@Override
	public final Iterator<CssProperty> iterator()
	{
		return items.iterator();
	}

	final void add(CssProperty property)
	{
		ensureWritable();
		items.add(property);
	}

	final void addAll(Iterable<CssProperty> source)
	{
		ensureWritable();
		items.addAll(source);
	}

	final void addIfNotNull(CssProperty property)
	{
		if (property != null)
		{
			ensureWritable();
			items.add(property);
		}
	}

	/**
	 * A null property, or one whose name already exists, is ignored.
	 */
	final void addIfMissing(CssProperty property)
	{
		if (property != null && items.get(property.getName()) == null)
		{
			ensureWritable();
			items.add(property);
		}
	}

	/**
	 * Replacing a property also resets its flags to 0.
	 */
	final void setStyle(CssProperty property)
	{
		ensureWritable();
		items.set(property.getName(), property);
		items.setFlags(property.getName(), 0);
	}

	final void setAll(Iterable<CssProperty> source)
	{
		ensureWritable();
		for (CssProperty prop : source)
		{
			items.set(prop.getName(), prop);
			items.setFlags(prop.getName(), 0);
		}
	}

	/**
	 * A new property replaces the stored one unless the stored one is important and the new one is
	 * not. For example, a stored important property and a new normal one keeps the stored value.
	 * Flags are reset to 0 in every case, even when the stored property is kept.
	 */
	final void addOrUpdateAll(Iterable<CssProperty> source)
	{
		ensureWritable();
		for (CssProperty prop : source)
		{
			boolean newImportant = prop.isImportant();
			if (!newImportant)
			{
				CssProperty existing = items.get(prop.getName());
				newImportant = existing == null || !existing.isImportant();
			}

			if (newImportant)
			{
				items.set(prop.getName(), prop);
			}

			items.setFlags(prop.getName(), 0);
		}
	}

	/**
	 * Unlike setStyle, this does not reset the flags for the name.
	 */
	final void insert(CssProperty property)
	{
		ensureWritable();
		items.set(property.getName(), property);
	}

	final void remove(String propertyName)
	{
		com.belvovio.signature.internal.document.layout.internal.StringUtil2.isNotEmpty(propertyName);
		com.belvovio.signature.internal.document.layout.internal.StringUtil.equals(propertyName, com.belvovio.signature.internal.document.layout.internal.StringUtil.toLowerInvariant(propertyName));

		ensureWritable();
		items.remove(propertyName);
	}

	final void markPresent(String propertyName)
	{
		ensureWritable();
		// Turns on flag value 1 for the name, leaving its other flag bits as they are.
		items.enableFlag(propertyName, 1, true);
	}

	final int indexOf(String propertyName)
	{
		return items.getFlags(propertyName);
	}

	final void setIndex(String propertyName, int index)
	{
		ensureWritable();
		items.setFlags(propertyName, index);
	}

	final void copyIndexFrom(String targetName, CssStyle source)
	{
		ensureWritable();
		items.setFlags(targetName, source.getPriority(targetName));
	}

	final CssStyle snapshot()
	{
		if (items.getCount() == 0)
			return CssStyle.empty;

		// Freezing the set makes any later change through this collection copy it first, so the
		// returned CssStyle does not see those changes.
		items.makeReadOnly();
		return new CssStyle(items);
	}

	private void ensureWritable()
	{
		if (items.isReadOnly())
		{
			items = items.copy();
		}
	}

	final int getCount()
	{
		return items.getCount();
	}

	final CssProperty get(String name)
	{
		return items.get(name);
	}
}
