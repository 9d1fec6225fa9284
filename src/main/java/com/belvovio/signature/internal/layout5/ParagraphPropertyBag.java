/*
 * Holds a paragraph's attribute collection, a level, and optional borders and shading values that
 * are created on first request. copy() returns a clone whose attributes, borders, shading and
 * extensions are separate copies, while the level is copied by value.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class ParagraphPropertyBag extends ChartElement implements Cloneable
{
	private CellCollection2 attributes;

	private int level;

	private ValueWithDirection borders;

	private ValueWithDirection shading;

	ParagraphPropertyBag(int initialCapacity)
	{
		this.attributes = new CellCollection2(initialCapacity);
	}

	ParagraphPropertyBag(CellCollection2 attributes)
	{
		this.attributes = attributes;
	}

	final ParagraphPropertyBag copy()
	{
		// The shallow clone copies the level and all references. The following steps replace the
		// shared mutable parts so that edits to the copy do not reach the original.
		ParagraphPropertyBag newBag = (ParagraphPropertyBag)memberwiseClone();

		newBag.attributes = attributes.deepCopy();

		if (borders != null)
		{
			newBag.borders = borders.copy();
		}

		if (shading != null)
		{
			newBag.shading = shading.copy();
		}

		newBag.setExtensions(getExtensionsCopy());
		return newBag;
	}

	/**
	 * Emptiness depends only on borders, so shading and attributes are kept. Borders with a blank
	 * value are dropped and any extensions are cleared.
	 */
	final void resetIfEmpty()
	{
		if (!isEmpty())
		{
			return;
		}

		borders = null;

		if (getExtensions() != null)
		{
			getExtensions().clear();
		}
	}

	final ValueWithDirection getOrCreateBorders()
	{
		if (borders == null)
		{
			borders = new ValueWithDirection();
		}
		return borders;
	}

	/**
	 * Empty when borders are absent or their value is blank; shading is not considered.
	 */
	final boolean isEmpty()
	{
		if (borders != null && !StringUtil2.isBlank(borders.getValue()))
		{
			return false;
		}
		return true;
	}

	final ValueWithDirection getOrCreateShading()
	{
		if (shading == null)
		{
			shading = new ValueWithDirection();
		}
		return shading;
	}

	final CellCollection2 getAttributes()
	{
		return attributes;
	}

	final int getLevel()
	{
		return level;
	}
	final void setLevel(int value)
	{
		level = value;
	}

	/**
	 * Wraps Object.clone, which copies field by field because the class implements Cloneable; the
	 * checked exception becomes an unchecked one.
	 */
	private Object memberwiseClone()
	{
		try
		{
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			// This should never happen, but just in case, let's rethrow as unchecked exception
			throw new java.lang.IllegalStateException(e);
		}
	}
}
