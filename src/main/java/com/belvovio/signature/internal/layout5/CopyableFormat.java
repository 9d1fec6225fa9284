/*
 * Base for format objects that can be duplicated. copy() makes a shallow clone, then gives the
 * duplicate its own copies of the line and fill objects so that editing them does not change the
 * source.
 */
package com.belvovio.signature.internal.layout5;

abstract class CopyableFormat implements Cloneable
{
	private CloneableElement fill;

	private PropertyDescriptor2 line;

	abstract int getLevel();

	final CopyableFormat copy()
	{
		// The clone copies every field by reference, including subclass fields. Only line and fill
		// are replaced below, and null values stay null in the copy.
		CopyableFormat copy = (CopyableFormat) this.memberwiseClone();
		if (this.line != null)
		{
			copy.line = this.line.copy();
		}
		if (this.fill != null)
		{
			copy.fill = this.fill.copy();
		}
		return copy;
	}

	final CloneableElement getFill()
	{
		return this.fill;
	}

	final void setFill(CloneableElement value)
	{
		this.fill = value;
	}

	final PropertyDescriptor2 getLine()
	{
		return this.line;
	}

	final void setLine(PropertyDescriptor2 value)
	{
		this.line = value;
	}

	private Object memberwiseClone()
	{
		try
		{
			return this.clone();
		}
		catch (CloneNotSupportedException ex)
		{
			// Object.clone throws this only for classes that are not Cloneable, and this class
			// implements Cloneable, so the wrap is not expected to fire.
			throw new IllegalStateException(ex);
		}
	}
}
