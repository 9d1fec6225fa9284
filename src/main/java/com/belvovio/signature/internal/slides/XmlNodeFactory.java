/*
 * Creates an XmlNode from a prefix, local name and namespace URI for a given owning document.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlDocument;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlNode;

interface XmlNodeFactory
{
	XmlNode createNode(String prefix, String localName, String namespaceURI, XmlDocument document);
}
