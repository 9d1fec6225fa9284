/*
 * Wraps a string as an ExpressionValue together with an optional ValuePair3 extension. copy()
 * makes a shallow clone and then copies the extension, so clones share the ExpressionValue but not
 * the extension.
 */
package com.belvovio.signature.internal.layout5;

/**
 * Holds a value with an optional copyable extension.
 */
final class CopyableValue implements Cloneable
{
	CopyableValue(String value)
	{
		text = new ExpressionValue(value);
	}

	public final CopyableValue copy()
	{
		// Object.clone copies the field references, so the clone points at the same text object.
		// Only the extension is replaced with its own copy.
		CopyableValue clone = (CopyableValue) memberwiseClone();
		if (extension != null)
			clone.extension = extension.copy();
		return clone;
	}

	final ExpressionValue getRaw()
	{
		return text;
	}

	final ValuePair3 getExtension()
	{
		return extension;
	}

	final void setExtension(ValuePair3 value)
	{
		extension = value;
	}

	private Object memberwiseClone()
	{
		try
		{
			return this.clone();
		}
		catch (CloneNotSupportedException e)
		{
			// The class implements Cloneable, so this catch only turns the checked exception into
			// an unchecked one.
			throw new IllegalStateException(e);
		}
	}

	private ExpressionValue text;
	private ValuePair3 extension;
}
