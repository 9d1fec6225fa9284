/*
 * Defines an element type from PositionedXmlElement that is built from a local name, a namespace
 * URI, a prefix and the owning document. Its nested factory creates such elements wherever an
 * XmlNodeFactory is accepted.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.Xml.XmlDocument;
import com.belvovio.signature.internal.slides.ms.System.Xml.XmlNode;

class XmlDocumentElement extends PositionedXmlElement
{
	public XmlDocumentElement(String localName, String namespaceURI, String prefix, XmlDocument doc)
	{
		super(localName, namespaceURI, prefix, doc);
	}

	static XmlNodeFactory factory()
	{
		// A new factory is returned on every call; it holds no state.
		return new XmlDocumentElement.Factory();
	}

	static class Factory implements XmlNodeFactory
	{
		@Override
		public final XmlNode createNode(String localName, String namespaceURI, String prefix, XmlDocument doc)
		{
			return new XmlDocumentElement(localName, namespaceURI, prefix, doc);
		}
	}
}
