package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Adds nothing to NamespaceDeclarations. Both constructors only delegate to it.
 */
public class TableStyleElement2 extends NamespaceDeclarations
{
	public TableStyleElement2(XmlReader reader)
	{
		super(reader);
	}
	
	public TableStyleElement2() {}
}
