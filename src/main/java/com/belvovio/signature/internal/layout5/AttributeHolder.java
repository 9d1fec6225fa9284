/*
 * Holds one optional ColorSpec, where null means empty; deepClone gives a copy whose spec is
 * copied rather than shared with the original.
 */
package com.belvovio.signature.internal.layout5;

final class AttributeHolder implements Cloneable
{
	private ColorSpec attributes;

	final AttributeHolder deepClone()
	{
		final AttributeHolder result = (AttributeHolder)this.memberwiseClone();
		if (this.attributes != null)
		{
			result.attributes = this.attributes.copy();
		}
		return result;
	}

	public final boolean isEmpty()
	{
		return this.attributes == null;
	}

	public final ColorSpec getAttributes()
	{
		return this.attributes;
	}

	/**
	 * A null argument is ignored, so once a spec is set this setter can never make the holder
	 * empty again.
	 */
	public final void setAttributes(final ColorSpec colorSpec)
	{
		if (colorSpec == null)
		{
			return;
		}
		this.attributes = colorSpec;
	}

	private Object memberwiseClone()
	{
		try
		{
			return this.clone();
		}
		catch (CloneNotSupportedException ex)
		{
			throw new IllegalStateException(ex);
		}
	}
}
