/*
 * Adds nothing to NamespaceDeclarations; its reader constructor just passes the reader to the
 * superclass.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.adapter.slides.ms.System.Xml.XmlReader;

public class SimpleElement3 extends NamespaceDeclarations
{
	public SimpleElement3(XmlReader reader)
	{
		super(reader);
	}
	
	public SimpleElement3()
	{
	}
}
