/*
 * Holds one HundredthValue and produces copies whose value is duplicated, so changing a copy's
 * style data leaves the original untouched.
 */
package com.belvovio.signature.internal.layout5;

class CloneableStyle extends AbstractCopyable implements Cloneable
{
	private HundredthValue styleData;

	CloneableStyle()
	{
		this(new HundredthValue());
	}

	CloneableStyle(HundredthValue value)
	{
		this.styleData = new HundredthValue();
		this.styleData = value;
	}

	@Override
	final AbstractCopyable copy()
	{
		// Object.clone copies only the field reference; replacing it with a duplicate breaks the
		// sharing, while a null value simply stays null in the copy.
		CloneableStyle clonedStyle = (CloneableStyle) this.memberwiseClone();
		if (this.styleData != null)
		{
			clonedStyle.styleData = this.styleData.duplicate();
		}

		return clonedStyle;
	}

	final HundredthValue getStyleData()
	{
		return this.styleData;
	}

	private Object memberwiseClone()
	{
		try
		{
			return this.clone();
		}
		catch (CloneNotSupportedException exception)
		{
			// Not reached in practice, because the class implements Cloneable.
			throw new IllegalStateException(exception);
		}
	}
}
