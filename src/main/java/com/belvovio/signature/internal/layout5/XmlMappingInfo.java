/*
 * Holds a data-binding mapping as three plain settable values: an id, an XPath and a prefixes
 * string. duplicate makes a field copy through Object.clone. It then replaces the copy's
 * extensions with the result of getExtensionsCopy.
 */
package com.belvovio.signature.internal.layout5;

final class XmlMappingInfo extends ChartElement implements Cloneable
{
	private String id;
	private String xPath;
	private String prefixes;

	public final XmlMappingInfo duplicate()
	{
		XmlMappingInfo clone = (XmlMappingInfo) memberwiseClone();
		clone.setExtensions(clone.getExtensionsCopy());
		return clone;
	}

	public final String getId()
	{
		return id;
	}

	public final void setId(String value)
	{
		id = value;
	}

	public final String getXPath()
	{
		return xPath;
	}

	public final void setXPath(String value)
	{
		xPath = value;
	}

	public final String getPrefixes()
	{
		return prefixes;
	}

	public final void setPrefixes(String value)
	{
		prefixes = value;
	}

	private Object memberwiseClone()
	{
		try
		{
			return clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
