package com.belvovio.signature.internal.layout5;

/**
 * An extensible element with a name and a page number.
 */
final class NamedExtensible extends ChartElement implements Cloneable
{
	private int pageNumber;
	private String name;

	final NamedExtensible copy()
	{
		NamedExtensible copy = (NamedExtensible) memberwiseClone();

		// memberwiseClone shares the extensions with the original, so they are replaced with a
		// copy. The name string stays shared.
		copy.setExtensions(getExtensionsCopy());

		return copy;
	}

	/**
	 * Gets the page number.
	 */
	final int getPageNumber()
	{
		return pageNumber;
	}

	/**
	 * Sets the page number.
	 */
	final void setPageNumber(int value)
	{
		pageNumber = value;
	}

	/**
	 * Gets a name for the object.
	 */
	final String getName()
	{
		return name;
	}

	final void setName(String value)
	{
		name = value;
	}

	private Object memberwiseClone()
	{
		try
		{
			return clone();
		}
		catch (CloneNotSupportedException ex)
		{
			// Rethrown as unchecked so copy need not declare the checked exception.
			throw new IllegalStateException(ex);
		}
	}
}
