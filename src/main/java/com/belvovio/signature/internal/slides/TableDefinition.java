/*
 * An XML element read with its position that exposes its "ref" attribute. A nested factory lets
 * node creation produce this element type for any prefix, name and namespace it is given.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlDocument;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlElementBase;

class TableDefinition extends PositionedXmlElement
{
	static XmlNodeFactory factory()
	{
		// Each call returns a new Factory instance.
		return new Factory();
	}

	public TableDefinition(String prefix, String localName, String namespaceURI, XmlDocument doc)
	{
		super(prefix, localName, namespaceURI, doc);
	}

	final String getRef()
	{
		return this.getAttributeValue("ref", "");
	}

	static class Factory implements XmlNodeFactory
	{
		@Override
		public final XmlElementBase createNode(String prefix, String localName, String namespaceURI, XmlDocument doc)
		{
			// Builds a TableDefinition no matter which element name is passed.
			return new TableDefinition(prefix, localName, namespaceURI, doc);
		}
	}
}
