/*
 * Adds no behaviour of its own: both constructors defer to NamespaceDeclarations, which reads from
 * the reader when one is given.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ElementContainer extends NamespaceDeclarations
{

	public ElementContainer(XmlReader reader)
	{
		super(reader);
	}

	public ElementContainer()
	{
	}
}
