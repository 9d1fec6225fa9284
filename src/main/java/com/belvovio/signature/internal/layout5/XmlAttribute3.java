/*
 * Holds the name, value, namespace URI and prefix of an XML attribute, captured from a reader or
 * from a name and value alone. compareTo chooses how to compare based on this attribute only. A
 * namespace declaration compares by name and then value; any other attribute compares by namespace
 * URI and then name. isEqualTo and anyEqual treat a compareTo result of 0 as equal.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.SimpleXmlReader;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class XmlAttribute3
{
	private String name;
	private String value;
	private String NamespaceUri;
	private String Prefix;

	XmlAttribute3(SimpleXmlReader reader)
	{
		this.name = reader.getName();
		this.value = reader.getValue();
		this.NamespaceUri = reader.getNamespaceURI();
		this.Prefix = reader.getPrefix();

	}

	/**
	 * The namespace URI and prefix stay null here, so isNamespace is true only when the name is
	 * xmlns.
	 */
	XmlAttribute3(String name, String value)
	{
		this.name = name;
		this.value = value;

	}

	/**
	 * Returns at the first match; an empty iterable gives false.
	 */
	final boolean anyEqual(Iterable<XmlAttribute3> other)
	{
		for(XmlAttribute3 a : other)
		{
			if (  isEqualTo(a) ) return true;
		}
		return false;
	}

	final boolean isEqualTo(XmlAttribute3 other)
	{
		if (compareTo(other) == 0) return true;
		return false;
	}

	final int compareTo(XmlAttribute3 other)
	{
		if (isNamespace()) return compareNamespaces(other); else return compareUris(other);
	}

	private int compareNamespaces(XmlAttribute3 other)
	{
		int num;
		if ((num = ( StringUtil.compare(this.name, other.name) )) != 0) return num;
		return  StringUtil.compare(this.value, other.value);
	}

	private int compareUris(XmlAttribute3 other)
	{
		// Equal URIs fall back to the names. If only one side has URI text, that side sorts after
		// the other. If the URIs differ but neither has text, the result is 0 and the names are
		// not compared.
		if ( StringUtil.equals(this.NamespaceUri, other.NamespaceUri))
		{
			return  StringUtil.compare(this.name, other.name);
		}
		else if ( StringUtil2.hasText(this.NamespaceUri))
		{
			if ( StringUtil2.hasText(other.NamespaceUri))
				return  StringUtil.compare(this.NamespaceUri, other.NamespaceUri);
			else
				return 1;
		}
		else if ( StringUtil2.hasText(other.NamespaceUri))
		{
			return -1;
		}
		else
		{
			return 0;
		}
	}

	final String getName()
	{
		return this.name;
	}

	final String getValue()
	{
		return this.value;
	}

	final boolean isNamespace()
	{
		// A prefix of xmlns marks a prefixed declaration; the name xmlns marks the default one.
		return "xmlns".equals(this.Prefix) || "xmlns".equals(this.name);
	}
}
